/*
 * A broadcast receiver fired by the alarm that PushService.setupAlarm schedules. On a background
 * thread it marks the application as the push server, closes the image cache, and then runs an
 * ArticleNotifyService synchronously on that same thread.
 */
package com.dormevio.zhiyue.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.Log;

/**
 * 启动alarm的对象
 */
@Deprecated
public class PushAlarmReceiver extends BroadcastReceiver {
	private static final String TAG = "ZhiyuePushService";

	@Override
	public void onReceive(final Context context, Intent data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "the time is up,start the alarm...");
				// The cast assumes the application context is a ZhiyueApplication; any other
				// application class throws ClassCastException inside the worker thread.
				ZhiyueApplication zhiyueApplication = (ZhiyueApplication) context
						.getApplicationContext();
				zhiyueApplication.setAsPushServer("push");
				zhiyueApplication.closeImageCache();
				ArticleNotifyService pushMessageService = new ArticleNotifyService(
						zhiyueApplication.getZhiyueModel(),
						zhiyueApplication.getSystemManager(), context);
				pushMessageService.run();
				Log.d(TAG, "after execute by the alarm...");
			}
		}).start();

	}

}
