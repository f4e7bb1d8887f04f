/*
 * Builds the app-wide state once in onCreate: the settings strings, the enums parsed from them,
 * the API model, the system managers and the user settings. Everything else reads that state
 * through getters. The class also answers push questions: whether an app id is its own, whether it
 * is in the foreground, and which AppPackage to post notifications with. It tracks the open
 * chatting page so that a pushed chat message can reload it; each reader copies the volatile field
 * to a local before the null check, so the check and the use see the same page.
 */
package com.dormevio.zhiyue.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dormevio.zhiyue.android.model.UserSettings;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.service.AppPackage;
import com.dormevio.zhiyue.android.service.RunningQuerier;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingTaskListActivityController;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;

public class ZhiyueApplication extends Application implements AppContext {
	private static final String TAG = "ZhiyueApplication";

	// 应用的设置，见 res/values/strings.xml
	String appId;
	String appChName;
	String feedTitle;
	AppParams.AppType appType;
	AppParams.NavType navType;
	AppParams.NavBlockType blockType;
	IReLoadableMainActivity.DataType mainDefaultDataType;
	int defaultShowType;

	ZhiyueModel zhiyueModel;
	SystemManagers systemManagers;
	UserSettings userSettings;
	String pushServer;
	/** the chatting page, while it is created */
	volatile ChattingTaskListActivityController chattingPage;

	@Override
	public void onCreate() {
		super.onCreate();
		appId = getString(R.string.app_id);
		appChName = getString(R.string.app_ch_name);
		feedTitle = getString(R.string.feed_title);
		// valueOf needs the resource string to match a constant name exactly, case included; any
		// other value throws IllegalArgumentException and onCreate does not finish.
		appType = AppParams.AppType.valueOf(getString(R.string.app_type));
		navType = AppParams.NavType.valueOf(getString(R.string.nav_type));
		blockType = AppParams.NavBlockType.valueOf(getString(R.string.block_type));
		mainDefaultDataType = IReLoadableMainActivity.DataType.valueOf(getString(R.string.default_data_type));
		// parseInt throws NumberFormatException unless default_show_type holds a plain integer
		// such as "1".
		defaultShowType = Integer.parseInt(getString(R.string.default_show_type));
		// The model gets the application as its Context and api_url as the prefix that every
		// request path is appended to.
		zhiyueModel = new ZhiyueModel(this, getString(R.string.api_url));
		systemManagers = new SystemManagers(this);
		// The "settings" preferences file is private to this app; UserSettings reads and writes
		// the notification flag through it.
		userSettings = new UserSettings(getSharedPreferences("settings", MODE_PRIVATE));
	}

	/**
	 * The same object as this, typed as AppContext for callers such as PushServiceMonitor.
	 */
	public AppContext getAppContext() {
		return this;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public int getVersionCode() {
		// Reads versionCode from this app's installed package info on each call; 0 comes back only
		// if the package manager can't find its own package.
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	@Override
	public SystemManagers getSystemManager() {
		return systemManagers;
	}

	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public String getAppChName() {
		return appChName;
	}

	public String getFeedTitle() {
		return feedTitle;
	}

	public AppParams.AppType getAppType() {
		return appType;
	}

	public AppParams.NavType getNavType() {
		return navType;
	}

	public AppParams.NavBlockType getBlockType() {
		return blockType;
	}

	public IReLoadableMainActivity.DataType getMainDefaultDataType() {
		return mainDefaultDataType;
	}

	public int getDefaultShowType() {
		return defaultShowType;
	}

	public ZhiyueModel getZhiyueModel() {
		return zhiyueModel;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public AppPackage getAppPackage() {
		// Builds a new AppPackage on each call, pairing the app id, package and name with the
		// notification layout and its icon, title, text and time view ids.
		return new AppPackage(appId, getPackageName(), appChName, R.layout.notification, R.id.icon, R.id.title, R.id.text,
				R.id.time, getVersionCode());
	}

	/** This app handles the pushes of its own app id only. */
	public boolean inchargeAppId(String appId) {
		// Calls equals on this app's own id, which onCreate sets, so a null argument simply gives
		// false.
		return this.appId.equals(appId);
	}

	public boolean isAppInUse() {
		// A new RunningQuerier is made per call to ask whether this package is in the foreground.
		return new RunningQuerier(this).isForeground(getPackageName());
	}

	public void setChattingPage(ChattingTaskListActivityController chattingPage) {
		// ChattingTaskListActivityController sets itself here in onCreate and sets null in
		// onDestroy.
		this.chattingPage = chattingPage;
	}

	public boolean isChattingWith(String taskId) {
		// Reading the field once means getTaskId runs on the page that passed the null check even
		// if it is cleared meanwhile; the taskId argument must be non-null.
		ChattingTaskListActivityController page = chattingPage;
		return page != null && taskId.equals(page.getTaskId());
	}

	public void onNewChattingMessage() {
		// Same single read as above; with no chatting page open the message is ignored here.
		ChattingTaskListActivityController page = chattingPage;
		if (page != null)
			page.reload();
	}

	/** 通知聊天页有新消息，让它重新加载 */
	public void wakeUpNewMessageChecker() {
		onNewChattingMessage();
	}

	/** Marks this process as the one that polls for pushes. */
	public void setAsPushServer(String name) {
		pushServer = name;
		Log.d(TAG, "push server: " + name);
	}

	/** This project keeps no image cache, so there is nothing to close. */
	public void closeImageCache() {
	}
}
