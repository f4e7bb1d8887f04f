/*
 * Exercises push handling under Robolectric against the stubbed API from StubApi. It covers which
 * apps are bound in the shared notify cache file, when the push service starts, the alarm that
 * drives polling, and which pushes turn into notifications. This app's id is 320, and a second
 * app, 321, is written straight into the cache file. Notification ids follow the push's ct value.
 */
package com.dormevio.zhiyue.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.FileUtils;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends StubApi {
	/**
	 * One bound app with id 321, whose versionCode is filled in by String.format.
	 */
	static final String OTHER_APP = "[{\"appId\":\"321\",\"packageName\":\"com.dormevio.other\",\"appName\":\"别的应用\",\"versionCode\":%d}]";

	void registerOtherApp(int versionCode) throws Exception {
		// Binds app 321 by writing the cache file that ServiceUtils.read parses.
		FileUtils.writeStringToFile(String.format(OTHER_APP, versionCode), app.getSystemManager().getNotifyCacheFile());
	}

	static String push(long pid, long aid, long qmid, long ct) {
		// ct is used twice, as the message suffix and as ct itself, so the push with ct 4 carries
		// message text ending in 4. taskid is always 7.
		return String.format("{\"pid\":%d,\"msg\":\"消息%d\",\"aid\":%d,\"qmid\":%d,\"ct\":%d,\"taskid\":7}", pid, ct, aid, qmid, ct);
	}

	void putAppInBackground() {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		// Reports this package's only process at background importance, which makes isAppInUse
		// false.
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
	}

	@Test
	public void executeBindsAndUnbindsThisAppBesideAnother() throws Exception {
		registerOtherApp(1);
		// execute(true) adds this app (320) beside 321. execute(false) removes only this app and
		// leaves 321's version untouched.
		PushServiceMonitor.getInstance(app.getAppContext()).execute(true);
		ServicePackageSuit suit = ServiceUtils.read(app.getSystemManager());
		assertEquals(app.getPackageName(), suit.get("320").getPackageName());
		assertEquals("com.dormevio.other", suit.get("321").getPackageName());

		PushServiceMonitor.getInstance(app.getAppContext()).execute(false);
		suit = ServiceUtils.read(app.getSystemManager());
		assertFalse(suit.containAppId("320"));
		assertEquals(1, suit.get("321").getVersionCode());
	}

	@Test
	public void suitRules() throws Exception {
		// With nothing written yet, the cache reads as an empty suit.
		assertEquals(0, ServiceUtils.read(app.getSystemManager()).size());

		ServicePackageSuit suit = new ServicePackageSuit();
		suit.put("1", "a", "A", 5);
		suit.put("2", "b", "B", 3);
		suit.remove("1");
		// After the version-5 entry is removed, the maximum is recomputed from what remains: 3.
		assertEquals(3, suit.maxVersionCode.get());

		registerOtherApp(2);
		// With app 321 at version 2, startSync declines and starts no service.
		assertFalse(PushServiceMonitor.getInstance(app.getAppContext()).startSync());
		assertNull(shadowOf(app).getNextStartedService());
		// Clears the singleton so the next getInstance rereads the cache. With 321 at version 1,
		// startSync succeeds.
		PushServiceMonitor.instance = null;
		registerOtherApp(1);
		assertTrue(PushServiceMonitor.getInstance(app.getAppContext()).startSync());
	}

	@Test
	public void startSyncReachesServiceWhoseAlarmReachesReceiver() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).create();
		Intent started = shadowOf(app).getNextStartedService();
		// The launcher's create starts an Intent that resolves to PushService.
		assertEquals(PushService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);

		ServiceController<PushService> service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Adding 500 before dividing by 1000 rounds to the nearest second, so the alarm fires 300
		// seconds out.
		assertEquals(300, (alarm.getTriggerAtMs() - System.currentTimeMillis() + 500) / 1000);

		// Broadcasting the alarm's saved Intent triggers the receiver, which leads to notification
		// 1001.
		app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		waitUntil(() -> notifications().getNotification(1001) != null);
		service.destroy();
		// Destroying the service cancels its alarm.
		assertNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void pollingAsksForEveryBoundAppAndKeepsOwnPushes() throws Exception {
		registerOtherApp(1);
		PushServiceMonitor.getInstance(app.getAppContext()).execute(true);
		// One polling run with both apps bound. The sleep gives any extra notification time to
		// appear before counting.
		new ArticleNotifyService(app.getZhiyueModel(), app.getSystemManager(), app).run();
		waitUntil(() -> notifications().getNotification(1001) != null);
		Thread.sleep(300);
		assertEquals(1, notifications().size());
		// The stub no longer holds pushes for app 321, so that app was asked for as well.
		assertFalse(api.data.path("pushes").has("321"));
	}

	@Test
	public void articlePushNotifiesWhenSettingOnAndArticleFound() throws Exception {
		MessageNotifyServiceImpl notifyService = new MessageNotifyServiceImpl(app);
		// These three pushes must not notify: one for app 321, one whose article id 404 is not
		// found, and one sent with notifications switched off.
		notifyService.start(push(321, 9, 0, 1));
		notifyService.start(push(320, 404, 0, 2));
		app.getUserSettings().setReceiveNotification(false);
		notifyService.start(push(320, 9, 0, 3));
		Thread.sleep(300);
		app.getUserSettings().setReceiveNotification(true);
		// Only this push, sent with the setting back on, should produce notification 4.
		notifyService.start(push(320, 9, 0, 4));
		waitUntil(() -> notifications().getNotification(4) != null);
		Thread.sleep(300);
		assertEquals(1, notifications().size());
		assertEquals("消息4", notifications().getNotification(4).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void chatPushNotifiesOnlyWhenAppNotInUse() throws Exception {
		FixNavActivity fixNav = Robolectric.buildActivity(FixNavActivity.class).setup().get();
		app.getZhiyueModel().login("lili", "");
		((ViewGroup) fixNav.findViewById(R.id.nav_bar)).getChildAt(3).performClick();
		ListView tasks = (ListView) fixNav.findViewById(R.id.chatting_manager).findViewById(R.id.list);
		waitUntil(() -> tasks.getCount() == 1);

		api.data.withArray("tasks").addObject().put("user", "lili").put("title", "新任务");
		new MessageNotifyServiceImpl(app).start(push(320, 0, 5, 5));
		// While the app is in use, a chat push with qmid 5 reloads the open task list instead of
		// notifying.
		waitUntil(() -> tasks.getCount() == 2);
		assertEquals(0, notifications().size());

		putAppInBackground();
		new MessageNotifyServiceImpl(app).start(push(320, 0, 5, 6));
		// In the background, the same kind of push posts notification 6.
		waitUntil(() -> notifications().getNotification(6) != null);
	}

	@Test
	public void notificationOpensLauncherThatShowsTheArticle() throws Exception {
		new MessageNotifyServiceImpl(app).start(push(320, 9, 0, 8));
		waitUntil(() -> notifications().getNotification(8) != null);
		Intent tapped = shadowOf(notifications().getNotification(8).contentIntent).getSavedIntent();
		// The notification opens the launcher, not the article screen, with the push attached.
		assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());

		Robolectric.buildActivity(SplashActivity.class, tapped).create();
		Intent next = shadowOf(app).getNextStartedActivity();
		FixNavActivity fixNav = Robolectric.buildActivity(FixNavActivity.class, next).setup().get();
		// The launcher forwards the push to FixNavActivity, which shows the pushed article.
		String shown = ((TextView) fixNav.findViewById(R.id.article)).getText().toString();
		assertTrue(shown.startsWith("市图书馆延长开放时间"));
	}

	@Test
	public void connectivityChangeStartsPushService() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling runs the broadcast receiver, which starts a service whose action is
		// IArticleNotifyService's class name.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(IArticleNotifyService.class.getName(), shadowOf(app).getNextStartedService().getAction());
	}

	@Test
	public void runningQuerierAnswersFromActivityManager() {
		ShadowActivityManager activityManager = shadowOf(app.getSystemService(ActivityManager.class));
		ActivityManager.RunningServiceInfo other = new ActivityManager.RunningServiceInfo();
		other.service = new ComponentName("com.dormevio.other", PushService.class.getName());
		ActivityManager.RunningServiceInfo mine = new ActivityManager.RunningServiceInfo();
		mine.service = new ComponentName(app.getPackageName(), PushService.class.getName());
		activityManager.setServices(Arrays.asList(other, mine));
		// The answer depends on list order: the other package's PushService before this app's
		// gives TRUE, the reverse gives FALSE, and an empty list gives UNKNOWN.
		assertEquals(RunningQuerier.TRUE, RunningQuerier.getCode(app, app.getPackageName()));
		activityManager.setServices(Arrays.asList(mine, other));
		assertEquals(RunningQuerier.FALSE, RunningQuerier.getCode(app, app.getPackageName()));
		activityManager.setServices(Collections.emptyList());
		assertEquals(RunningQuerier.UNKNOWN, RunningQuerier.getCode(app, app.getPackageName()));

		// Robolectric's default process counts as in use until putAppInBackground runs.
		assertTrue(app.isAppInUse());
		putAppInBackground();
		assertFalse(app.isAppInUse());
	}
}
