/*
 * Posts a custom-layout notification for a push. Tapping it opens the named package's launch
 * activity with the push JSON attached.
 */
package com.dormevio.zhiyue.android.view.utils.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.system.SystemManagers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ZhiyueNotification {
	/** the PushIntent JSON that the launcher receives */
	public static final String PUSH_INTENT = "PUSH_INTENT";

	/** Posts the push under the given id; tapping it opens the package's launcher with the push. */
	public static void notify(Context context, int id, String packageName, String appName, String title,
			String intentJson) {
		// The package may be another app's. Its launch intent carries the push under PUSH_INTENT.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		intent.putExtra(PUSH_INTENT, intentJson);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification);
		views.setTextViewText(R.id.title, appName);
		views.setTextViewText(R.id.text, title);
		// The time shown is the posting time, as 24-hour hours and minutes.
		views.setTextViewText(R.id.time, new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
				.setContentTitle(appName).setContentText(title).setTicker(title).setContent(views)
				.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, id, intent, 0)).build();
		// Posting again with the same id replaces the earlier notification.
		new SystemManagers(context).getNotificationManager().notify(id, notification);
	}
}
