/*
 * Three push states, declared here as plain enum constants.
 */
package com.dormevio.zhiyue.android.service;

@Deprecated
public enum PushStat {
    INIT, READY, SKIP
}
