/*
 * A deprecated broadcast receiver that tries to start the push service through the
 * PushServiceMonitor singleton. If the start is refused because a newer bound version exists, the
 * whole process exits. An IOException while building the monitor is logged and traced instead.
 */
package com.dormevio.zhiyue.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;

import java.io.IOException;

@Deprecated
public class PushWifiReceiver extends BroadcastReceiver {

	final static String TAG = PushService.TAG;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		tryStart((ZhiyueApplication) context.getApplicationContext());
	}

	private void tryStart(ZhiyueApplication zhiyueApplication) {
		try {
			PushServiceMonitor monitor = PushServiceMonitor
					.getInstance(zhiyueApplication.getAppContext());
			boolean bstart = monitor.startSync();
			// A false result here means startService found a higher bound version code.
			if (!bstart) {

				// 不应该继续
				Log.d(TAG, "exit! code is less than max");
				// System.exit ends the entire process, not only this receiver.
				System.exit(0);
			}
		} catch (IOException e) {
			Log.d(TAG, "PushServiceMonitor initialize failed");
			ZhiyueEventTrace.foundReadProviderIOException("notify");
		}
	}

}
