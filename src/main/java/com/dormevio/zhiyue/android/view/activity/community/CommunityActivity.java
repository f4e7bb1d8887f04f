/*
 * Rebuilds a Meta from the intent extras through CommunityActivityFactory's getters. It then hands
 * a plain FrameLayout root to CommunityActivityController, which fills it. The activity keeps no
 * views of its own and passes activity results straight to the controller.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.factory.CommunityActivityFactory;

/**
 * Hosts the community page for what CommunityActivityFactory put in its intent.
 */
public class CommunityActivity extends ZhiyueActivity {
	public static class Meta {
		public final String title;
		public final boolean isRemote;
		public final boolean needPost;
		public final boolean forbidFilter;
		public final String userId;
		public final ContribProvider.ContribType type;

		public Meta(String title, boolean isRemote, boolean needPost, boolean forbidFilter, String userId,
				ContribProvider.ContribType type) {
			this.title = title;
			this.isRemote = isRemote;
			this.needPost = needPost;
			this.forbidFilter = forbidFilter;
			this.userId = userId;
			this.type = type;
		}
	}

	Meta meta;
	CommunityActivityController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Meta is immutable, so the controller sees exactly what the intent carried at creation.
		meta = new Meta(CommunityActivityFactory.getArgTitle(intent), CommunityActivityFactory.getIsRemote(intent),
				CommunityActivityFactory.getArgNeedPost(intent), CommunityActivityFactory.isForbidFilter(intent),
				CommunityActivityFactory.getUserId(intent), CommunityActivityFactory.getContribType(intent));
		FrameLayout root = new FrameLayout(this);
		setContentView(root);
		// 200 is passed as requestCodeBase for this controller; the results of what it launches
		// come back through onActivityResult below.
		controller = new CommunityActivityController(this, root, 200);
		controller.onCreate(savedInstanceState, meta);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super.onActivityResult is not called; every result goes straight to the controller.
		controller.onActivityResult(requestCode, resultCode, data);
	}
}
