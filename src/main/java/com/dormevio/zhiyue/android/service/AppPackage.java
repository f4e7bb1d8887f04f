/*
 * ZhiyueApplication builds one of these from its own notification layout and view ids, and
 * MetaParser builds a list of them from JSON.
 */
package com.dormevio.zhiyue.android.service;

/**
 * One app bound for push: who it is and the notification layout and view ids it posts with.
 */
public class AppPackage {
	String appId;
	String packageName;
	String appName;
	int layoutId;
	int iconId;
	int titleId;
	int textId;
	int timeId;
	int versionCode;

	/**
	 * No-argument constructor for the mapper, which then sets the fields directly.
	 */
	AppPackage() {
	}

	public AppPackage(String appId, String packageName, String appName, int layoutId, int iconId, int titleId,
			int textId, int timeId, int versionCode) {
		this.appId = appId;
		this.packageName = packageName;
		this.appName = appName;
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.textId = textId;
		this.timeId = timeId;
		this.versionCode = versionCode;
	}

	public String getAppId() {
		return appId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppName() {
		return appName;
	}

	public int getVersionCode() {
		return versionCode;
	}
}
