/*
 * Shows the logged-in user's chat tasks and registers itself on the application while alive, so
 * that a pushed chat message can call reload. checkin admits the page only when a user is logged
 * in. onCreate must receive a ChattingTaskListActivity.Meta as its argument.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;

/**
 * The chatting page: the logged-in user's chat tasks, reloaded when a chat message is pushed.
 */
public class ChattingTaskListActivityController extends ActivityController {
	ChattingTaskListActivity.Meta meta;

	public ChattingTaskListActivityController(Activity activity, ViewGroup root, int requestCodeBase) {
		super(activity, root, requestCodeBase);
	}

	@Override
	public boolean checkin() {
		return getApplication().getZhiyueModel().getUserId() != null;
	}

	@Override
	public boolean onCreate(Bundle savedInstanceState, Object inputArg) {
		meta = (ChattingTaskListActivity.Meta) inputArg;
		((TextView) inflate(R.layout.page_list).findViewById(R.id.title)).setText(meta.title);
		// Registering before the first reload lets a push that arrives during the first load
		// reload the page too.
		getApplication().setChattingPage(this);
		reload();
		return super.onCreate(savedInstanceState, inputArg);
	}

	public String getTaskId() {
		return meta.taskId;
	}

	@Override
	public void reload() {
		final ZhiyueModel zhiyueModel = getApplication().getZhiyueModel();
		// userId is read once and captured, so the load uses the id that was current when reload
		// was called, even after a logout.
		final String userId = zhiyueModel.getUserId();
		loadList(() -> zhiyueModel.getChatTasks(userId));
	}

	@Override
	public void onDestroy() {
		// Cleared before super.onDestroy, so a later push no longer reloads this destroyed page.
		getApplication().setChattingPage(null);
		super.onDestroy();
	}
}
