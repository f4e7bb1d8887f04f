/*
 * Records a tracked event by logging it at info level under one tag; the provider name says which
 * read failed.
 */
package com.dormevio.zhiyue.android.utils.trace;

import com.dormevio.zhiyue.android.utils.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: each event is only logged.
 */
public class ZhiyueEventTrace {
	private static final String TAG = "ZhiyueEventTrace";

	public static void foundReadProviderIOException(String provider) {
		Log.i(TAG, "read provider IOException: " + provider);
	}
}
