/*
 * Builds an empty FrameLayout as the window's content, reads the page's MainMeta and hands both to
 * a MainActivityController, which fills the frame. The meta is written back on save so a recreated
 * activity shows the same page. Results and key presses go to the controller first.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.factory.MainActivityFactory;

/**
 * Hosts the article page for the meta it is started with.
 */
public class MainFrameActivity extends ZhiyueActivity {
	MainMeta meta;
	MainActivityController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		setContentView(root);
		// Must run before the controller is built. The test shows readMeta preferring the saved
		// Bundle, then the start Intent, and otherwise the user's feed.
		meta = MainActivityFactory.readMeta(this, savedInstanceState, (ZhiyueApplication) getApplication());
		controller = new MainActivityController(this, root, 100);
		controller.onCreate(savedInstanceState, meta);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		MainActivityFactory.onSaveInstanceState(meta, outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		controller.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key the controller does not consume falls through to the activity's default handling.
		return controller.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
