/*
 * Queries ActivityManager about running services and processes. shouldFinish reports, as a
 * three-valued int code, whether a service under the common package prefix is already running from
 * another package. isForeground checks whether the process with a given name has foreground
 * importance.
 */
package com.dormevio.zhiyue.android.service;

import android.app.ActivityManager;
import android.content.Context;

import com.dormevio.zhiyue.android.utils.Log;

import java.util.List;

@Deprecated
public class RunningQuerier {

	/**
	 * The maximum number of running services requested from ActivityManager. Services beyond this
	 * count are not examined.
	 */
	private static final int SERVICE_MAX = 500;
	private static final String COMMON_PKG_PREFIX = "com.dormevio.zhiyue.android";
	final static String TAG = "ZhiyuePushService";
	ActivityManager manager;

	public RunningQuerier(Context context) {
		manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * The first running service whose class name starts with the prefix decides the answer. For
	 * example, a matching service from another package returns TRUE, even if one from package_name
	 * appears later in the list. UNKNOWN means no matching service was found.
	 */
	public int shouldFinish(String package_name) {

		List<ActivityManager.RunningServiceInfo> serviceList = manager
				.getRunningServices(SERVICE_MAX);
		for (ActivityManager.RunningServiceInfo service : serviceList) {
			String service_name = service.service.getClassName();
			String pkgName = service.service.getPackageName();
			if (service_name.startsWith(COMMON_PKG_PREFIX)) {
				if (pkgName.equalsIgnoreCase(package_name)) {
					// the same package, prefer not finish running service
					Log.d(TAG, "service started by me, do not finish");
					return FALSE;
				} else {
					Log.d(TAG, service_name
							+ " is already running by other package, finish this");
					return TRUE;
				}
			}

		}

		Log.d(TAG, "service did not found yet, should start a new service");
		return UNKNOWN;
	}

	/**
	 * Result codes of shouldFinish: 0 means keep running, 1 means finish, and -1 means no prefixed
	 * service was found.
	 */
	static final int FALSE = 0;
	static final int TRUE = 1;
	static final int UNKNOWN = -1;

	public static int getCode(Context context, String pkg) {
		RunningQuerier runningQuerier = new RunningQuerier(context);
		return runningQuerier.shouldFinish(pkg);
	}

	/**
	 * Only the first process whose name matches, ignoring case, is checked. Any importance other
	 * than IMPORTANCE_FOREGROUND gives false, as does no match at all.
	 */
	public boolean isForeground(String pkgName) {
		// 处于前台
		boolean isForeground = false;
		List<ActivityManager.RunningAppProcessInfo> running_list = manager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo process : running_list) {

			if (process.processName.equalsIgnoreCase(pkgName)) {
				if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					isForeground = true;
				}
				break;
			}
		}
		return isForeground;
	}

}
