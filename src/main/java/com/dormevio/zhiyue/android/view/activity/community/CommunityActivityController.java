/*
 * Shows a community list titled from its CommunityActivity.Meta, and loads the list through
 * ContribProvider on each reload.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;

/**
 * The community page: the meta's title and its contributions.
 */
public class CommunityActivityController extends ActivityController {
	CommunityActivity.Meta meta;

	public CommunityActivityController(Activity activity, ViewGroup root, int requestCodeBase) {
		super(activity, root, requestCodeBase);
	}

	@Override
	public boolean onCreate(Bundle savedInstanceState, Object inputArg) {
		meta = (CommunityActivity.Meta) inputArg;
		((TextView) inflate(R.layout.page_list).findViewById(R.id.title)).setText(meta.title);
		// reload reads meta, so the cast above must run before it.
		reload();
		return super.onCreate(savedInstanceState, inputArg);
	}

	@Override
	public void reload() {
		final ContribProvider contribProvider = new ContribProvider(getApplication().getZhiyueModel());
		// The local copy lets the lambda keep this meta even if the field changes before the load
		// runs.
		final CommunityActivity.Meta meta = this.meta;
		loadList(() -> contribProvider.load(meta.type, meta.userId));
	}
}
