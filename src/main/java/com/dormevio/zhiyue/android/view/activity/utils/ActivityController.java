/*
 * Gives every page the same lifecycle. The host calls onCreate once the root is ready, onResume
 * each time the page is shown again, onActivityResult for every result, and onDestroy at the end.
 * Subclasses override checkin, reload and onCreate. requestCodeBase lets several pages in one host
 * share onActivityResult without reloading each other.
 */
package com.dormevio.zhiyue.android.view.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.Log;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A page shown inside a root view of its host activity, with the host's lifecycle handed on to it.
 */
public class ActivityController {
	private static final String TAG = "ActivityController";
	protected final Activity activity;
	protected final ViewGroup root;
	/**
	 * First of the 100 request codes this page owns: with base 200, codes 200 through 299 belong
	 * to it.
	 */
	protected final int requestCodeBase;
	/** whether finishing the page finishes its host */
	boolean needFinish = true;
	/** this project has no slide menu; the flag is only kept */
	boolean needSlideMenu = true;
	/**
	 * True from the base onCreate until onDestroy. Subclasses that call super last are marked
	 * created only once their views exist.
	 */
	boolean created;

	public ActivityController(Activity activity, ViewGroup root, int requestCodeBase) {
		this.activity = activity;
		this.root = root;
		this.requestCodeBase = requestCodeBase;
	}

	public void setNeedFinish(boolean needFinish) {
		this.needFinish = needFinish;
	}

	public void setNeedSlideMenu(boolean needSlideMenu) {
		this.needSlideMenu = needSlideMenu;
	}

	public void setVisible(boolean visible) {
		// Uses GONE rather than INVISIBLE, so a hidden page takes no space in the host's layout.
		root.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean getVisible() {
		return root.getVisibility() == View.VISIBLE;
	}

	public boolean isCreated() {
		return created;
	}

	/** Pages inflate their views first, then call this. Returns false when the page can't be shown. */
	public boolean onCreate(Bundle savedInstanceState, Object inputArg) {
		created = true;
		return true;
	}

	/** Pages whose content changes while hidden refresh it here. */
	public void onResume() {
	}

	/** A result of a request this page made (its request code base and the 99 after it) reloads it. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example with base 200: code 201 with RESULT_OK reloads the page. Code 201 with
		// RESULT_CANCELED, or code 101 with RESULT_OK, does nothing.
		if (requestCode >= requestCodeBase && requestCode < requestCodeBase + 100 && resultCode == Activity.RESULT_OK)
			reload();
	}

	public void onDestroy() {
		created = false;
	}

	public void finish() {
		if (needFinish)
			activity.finish();
	}

	/** Whether the current user may open this page. */
	public boolean checkin() {
		return true;
	}

	/** Loads the page's data again; pages without data have nothing to load. */
	public void reload() {
	}

	protected ZhiyueApplication getApplication() {
		return (ZhiyueApplication) activity.getApplication();
	}

	protected View inflate(int layoutId) {
		// Clears the root first, so a second inflate replaces the page. With attachToRoot true,
		// the returned view is the root itself.
		root.removeAllViews();
		return LayoutInflater.from(activity).inflate(layoutId, root, true);
	}

	/** Loads items off the main thread, then lists their titles in the page's list. */
	protected void loadList(final Callable<JsonNode> source) {
		new Thread(() -> {
			final List<String> titles = new ArrayList<String>();
			try {
				// A missing title becomes an empty string. A source that throws or returns null is
				// caught below, and whatever titles were gathered so far are still shown.
				for (JsonNode item : source.call())
					titles.add(item.path("title").asText());
			} catch (Exception e) {
				Log.i(TAG, "load failed: " + e);
			}
			// The adapter is set on the UI thread. The page's layout must contain a ListView with
			// id list.
			activity.runOnUiThread(() -> ((ListView) root.findViewById(R.id.list))
					.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles)));
		}).start();
	}
}
