/*
 * Base activity for the app's screens; getActivity returns the activity itself.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

public class ZhiyueActivity extends Activity {
	public Activity getActivity() {
		return this;
	}
}
