/*
 * Keeps a persisted registry of app packages bound to push notifications and decides whether this
 * app may start the notify service. The constructor reads the registry from the notify cache file.
 * bindService and unbindService change it and write it back. startService refuses to start when
 * another bound package has a higher version code.
 */
package com.dormevio.zhiyue.android.service;

import android.content.Intent;

import com.dormevio.zhiyue.android.AppContext;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.Log;

import java.io.IOException;

@Deprecated
public class PushServiceOperator {

    private static final String TAG = "ZhiyuePushService";
    AppContext zhiyueApplication;
    SystemManagers systemManagers;
    ServicePackageSuit servicePackageSuit;

    /**
     * Read once at construction. startService compares it against the registry's highest bound
     * version.
     */
    int currentVersionCode;

    public PushServiceOperator(AppContext zhiyueApplication) throws IOException {
        this.zhiyueApplication = zhiyueApplication;
        currentVersionCode = zhiyueApplication.getVersionCode();
        systemManagers = zhiyueApplication.getSystemManager();
        // The registry is loaded once, so later changes written to the file by other instances are
        // not seen by this operator.
        servicePackageSuit = ServiceUtils.read(systemManagers);
    }

    public Boolean execute(boolean isStart) throws IOException {
        String appId = zhiyueApplication.getAppId();
        if (isStart) {
            return bindService(appId);
        } else {
            return unbindService(appId);
        }
    }

    /**
     * Adds or replaces this app's entry and always writes the whole registry back to the file.
     */
    private Boolean bindService(String appId) throws IOException {
        // 将绑定的service信息放到servicePackageSuit中
        Boolean isStart = false;
        String appName = zhiyueApplication.getAppChName();
        String package_name = zhiyueApplication.getContext().getPackageName();
        servicePackageSuit.put(appId, package_name, appName, currentVersionCode);
        Log.i(TAG, "binded appId " + appId);
        Log.i(TAG, "current servicePackageSuit size() " + servicePackageSuit.size());
        // The put just above means the size is at least 1 here, so a normal return yields true.
        if (servicePackageSuit.size() > 0) {
            isStart = true;
        }
        ServiceUtils.write(systemManagers, servicePackageSuit);
        return isStart;
    }

    /**
     * Returns true whether or not the app id was bound. The file is rewritten only when an entry
     * is actually removed.
     */
    private Boolean unbindService(String appId) throws IOException {
        // 将解绑的service信息从servicePackageSuit中删除
        Boolean isStop = false;
        if (!servicePackageSuit.containAppId(appId)) {
            isStop = true;
        } else {
            servicePackageSuit.remove(appId);
            Log.i(TAG, "unbinded appId " + appId);
            isStop = true;
            ServiceUtils.write(systemManagers, servicePackageSuit);
        }
        return isStop;
    }

    /** 启动push服务 */
    public boolean startService() {
        // Only the highest-version bound package starts the service. For example, current code 12
        // against a maximum of 15 returns false, and nothing is started.
        if (currentVersionCode < servicePackageSuit.maxVersionCode.get()) {
            Log.d(TAG, "current versionCode:" + currentVersionCode + " less than maxVersionCode:" + servicePackageSuit.maxVersionCode);
            return false;
        }
        // The service is started through an intent whose action is the IArticleNotifyService
        // class name, limited to this app's package, as a service intent must be explicit.
        Intent notifyServiceIntent = new Intent(IArticleNotifyService.class.getName());
        notifyServiceIntent.setPackage(zhiyueApplication.getContext().getPackageName());
        zhiyueApplication.getContext().startService(notifyServiceIntent);
        return true;
    }

}
