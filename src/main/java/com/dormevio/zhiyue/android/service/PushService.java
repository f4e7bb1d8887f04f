/*
 * A sticky service whose start command schedules a single wake-up alarm that broadcasts to
 * PushAlarmReceiver. The alarm manager and pending intent are held statically, so setupAlarm can
 * cancel a previous alarm before setting a new one, and onDestroy can cancel whatever is pending.
 */
package com.dormevio.zhiyue.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.Log;

/**
 * @see PushServiceOperator
 */
@Deprecated
public class PushService extends Service {
	public static final String TAG = "ZhiyuePushService";
	/** 300秒之后开始启动定时器 */
	private static final long START_SECONDS = 300;
	/** 8秒的时候马上启动推送 */
	public static final long IMM_START_SECONDS = 8;
	/**
	 * Static and shared by every caller of setupAlarm and cancelSchedule. Both stay null until
	 * setupAlarm has run once.
	 */
	static AlarmManager alarmManager;
	static PendingIntent pendingIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ZhiyueApplication zhiyueApplication = (ZhiyueApplication) this.getApplicationContext();
		zhiyueApplication.setAsPushServer("push");
		zhiyueApplication.closeImageCache();
		Log.d(TAG, "PushService-->onAbstractCreate");
	}

	/** 触发此方法之后交由Android服务自动管理，到 onDestroy 为止 */
	@Override
	public int onStartCommand(Intent intent, int flagId, int startId) {
		Log.d(TAG, "PushService-->onStartCommand");
		// Each start command replaces any pending alarm with a fresh one 300 seconds ahead.
		setupAlarm(this, START_SECONDS);
		return Service.START_STICKY;
	}

	/**
	 * Schedules a single RTC_WAKEUP alarm, not a repeating one, so the receiver fires once per
	 * call. For example, seconds 8 schedules it 8000 ms from now.
	 */
	public static void setupAlarm(Context context, long seconds) {
		// 首先取消已经设置过的时钟
		cancelSchedule();
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, PushAlarmReceiver.class);
		// Request code 0 and flags 0 are fixed, so every call targets the same PendingIntent
		// identity for PushAlarmReceiver.
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		// 设置时钟
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ seconds * 1000, pendingIntent);
		// The message gives seconds below 60 and whole minutes otherwise. For example, 300 logs
		// "5分" and 90 logs "1分".
		Log.d(TAG, "准备" + (seconds < 60 ? seconds + "秒" : seconds / 60 + "分")
				+ "后启动push");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "PushService-->onDestroy");
		cancelSchedule();
	}

	/**
	 * Does nothing until setupAlarm has stored both the manager and the intent.
	 */
	private static void cancelSchedule() {
		if (alarmManager != null && pendingIntent != null) {
			alarmManager.cancel(pendingIntent);
			Log.d(TAG, "取消预设的alarm");
		}
	}
}
