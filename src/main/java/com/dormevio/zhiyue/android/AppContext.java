/*
 * ZhiyueApplication implements these getters, answering the version code from the package manager
 * and the rest from fields set in onCreate.
 */
package com.dormevio.zhiyue.android;

import android.content.Context;

import com.dormevio.zhiyue.android.system.SystemManagers;

/**
 * What push registration needs of the application.
 */
public interface AppContext {
	int getVersionCode();

	SystemManagers getSystemManager();

	String getAppId();

	String getAppChName();

	Context getContext();
}
