/*
 * Ordinals matter: article is 0 and qmid is 1, and PushIntent.type is matched against them.
 */
package com.dormevio.zhiyue.android.model.meta.push;

public enum PushTypeEnum {
	article, qmid
}
