/*
 * Reads and writes a single boolean under one key in the preferences it is given.
 */
package com.dormevio.zhiyue.android.model;

import android.content.SharedPreferences;

/**
 * The user's own settings, kept in SharedPreferences.
 */
public class UserSettings {
	private static final String RECEIVE_NOTIFICATION = "receiveNotification";
	final SharedPreferences preferences;

	public UserSettings(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/** 默认接收推送通知 */
	public boolean isReceiveNotification() {
		return preferences.getBoolean(RECEIVE_NOTIFICATION, true);
	}

	public void setReceiveNotification(boolean receive) {
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a read right after sees the new value.
		preferences.edit().putBoolean(RECEIVE_NOTIFICATION, receive).apply();
	}
}
