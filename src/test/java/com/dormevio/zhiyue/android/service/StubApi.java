/*
 * Base for Robolectric tests that talk to the stub API server. Before each test it starts the
 * server with stubs/api-data.json, clears PushServiceMonitor.instance and deletes the notify cache
 * file, and after each test it stops the server.
 */
package com.dormevio.zhiyue.android.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.net.Uri;
import android.os.Looper;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/** Starts the stub API server of stubs/ where the app's api_url setting points, with a fresh push registration. */
public abstract class StubApi {
	protected ZhiyueApplication app;
	protected ApiServer api;

	@Before
	public void startApi() throws Exception {
		app = (ZhiyueApplication) RuntimeEnvironment.getApplication();
		// The port comes from the api_url string, so that URL needs an explicit port. Without one,
		// getPort gives -1 and the server can't bind.
		api = new ApiServer(Uri.parse(app.getString(R.string.api_url)).getPort(), new File("stubs/api-data.json"));
		PushServiceMonitor.instance = null;
		app.getSystemManager().getNotifyCacheFile().delete();
	}

	@After
	public void stopApi() {
		api.stop();
	}

	protected ShadowNotificationManager notifications() {
		return shadowOf(app.getSystemService(NotificationManager.class));
	}

	/** Runs the main looper until the condition holds, for work done off the main thread. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// The loop runs at most 100 rounds of 50 ms, about 5 seconds. After each sleep it idles
		// the main looper so that posted work runs. On timeout, the assert below fails the test.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
