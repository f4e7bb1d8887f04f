/*
 * Uses the given Context to look up the notification manager and to locate the notify cache file.
 */
package com.dormevio.zhiyue.android.system;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SystemManagers {
	final Context context;

	public SystemManagers(Context context) {
		this.context = context;
	}

	public NotificationManager getNotificationManager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** 推送登记文件，放在外部存储上，由同一开发者的各个应用共用 */
	public File getNotifyCacheFile() {
		// The path sits under the external storage root, so reading or writing it needs external
		// storage access.
		return new File(Environment.getExternalStorageDirectory(), ".dormevio/notify_cache.json");
	}
}
