/*
 * Runs as an ordinary Java program by handing its own class to JUnitCore, so the Robolectric
 * runner still sets up the Android environment. The launcher is created first because the stub
 * server's port is read from its api_url string resource.
 */
package com.dormevio.zhiyue.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stub.ApiServer;

/**
 * The README's start: the host's part. It starts the stub API server (stubs/) where the api_url
 * setting points, starts the launcher under Robolectric, opens the screen that it starts and prints
 * what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	public static void main(String[] args) {
		// Set before JUnitCore starts, so it is in place when Robolectric starts.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		JUnitCore.main(StartExample.class.getName());
	}

	@Test
	public void start() throws Exception {
		Activity launcher = Robolectric.buildActivity(SplashActivity.class).create().get();
		// Uri.getPort returns -1 when the URL names no port.
		ApiServer api = new ApiServer(Uri.parse(launcher.getString(R.string.api_url)).getPort(), new File("stubs/api-data.json"));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The started class is loaded by name, so whichever screen the launcher routes to is the
		// one built.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		Thread.sleep(1000);
		// The sleep lets the loader threads finish. Idling the main looper then runs the view
		// updates they posted.
		shadowOf(Looper.getMainLooper()).idle();
		api.stop();
		System.out.println(screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView(), "");
	}

	static void print(View view, String indent) {
		// Skips GONE and INVISIBLE views, along with everything under them.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof AdapterView) {
			for (int i = 0; i < ((AdapterView<?>) view).getCount(); i++)
				System.out.println(indent + "- " + ((AdapterView<?>) view).getItemAtPosition(i));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
