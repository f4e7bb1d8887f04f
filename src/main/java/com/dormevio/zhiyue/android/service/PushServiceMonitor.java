/*
 * A process-wide singleton that wraps one PushServiceOperator. execute records the bind or unbind
 * through the operator and, on start, immediately tries to start the push service. startSync only
 * attempts the start.
 */
package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.AppContext;

import java.io.IOException;

@Deprecated
public class PushServiceMonitor {

    PushServiceOperator pushServiceOperator;

    static PushServiceMonitor instance;

    /**
     * The argument is used only on the first call. Later calls return the existing instance,
     * whatever context they pass. If the constructor throws IOException, instance stays null and
     * the next call tries again.
     */
    public static synchronized PushServiceMonitor getInstance(AppContext zhiyueApplication) throws IOException {
        if (instance != null)
            return instance;
        instance = new PushServiceMonitor(zhiyueApplication);
        return instance;
    }

    private PushServiceMonitor(AppContext zhiyueApplication) throws IOException {
        pushServiceOperator = new PushServiceOperator(zhiyueApplication);
    }

    /**
     * The result of the operator's bind or unbind is ignored. A start request also calls
     * startSync, whose boolean result is discarded here.
     */
    public void execute(boolean isStart) throws IOException {
        if (pushServiceOperator != null) {
            pushServiceOperator.execute(isStart);
            if (isStart) {
                startSync();
            }
        }
    }

    public boolean startSync() throws IOException {
        if (pushServiceOperator == null)
            return false;

        return pushServiceOperator.startService();
    }
}
