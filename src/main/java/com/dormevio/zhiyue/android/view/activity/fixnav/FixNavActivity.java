/*
 * Hosts the fixed bottom-navigation layout: it recovers the MainMeta through
 * MainActivityFactory.readMeta. When the app model has at least one fix clip, it builds NavPages
 * for the page controllers and a Navigation bar whose switch listener forwards the chosen type to
 * NavPages.show. Lifecycle callbacks, key presses and activity results are passed on to NavPages.
 * When there are no fix clips, navPages stays null, each forwarding method guards against that,
 * and the activity shows only the bare layout.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.factory.MainActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

import java.util.ArrayList;

public class FixNavActivity extends ZhiyueActivity {

	NavPages navPages;
	Navigation navigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nav_fix);

		ZhiyueApplication zhiyueApplication = (ZhiyueApplication) getApplication();
		MainMeta meta = MainActivityFactory.readMeta(getActivity(), savedInstanceState, zhiyueApplication);
		ClipMetaList clipMetaList = zhiyueApplication.getZhiyueModel().getAppClips();

		// Either null check failing leaves navPages and navigation unset, which every override
		// below tolerates.
		if (clipMetaList != null) {
			ArrayList<ClipMeta> clipMetas = clipMetaList.getFixClip();
			if (clipMetas != null && clipMetas.size() > 0) {
				navPages = new NavPages(getActivity(), meta);
				navigation = new Navigation(getActivity(), new Navigation.SwitchListener() {
					@Override
					public void swithTo(Navigation.NavData data, Context contextArg) {
						navPages.show(data.type, contextArg);
					}
				});
				// On start the first tab is marked selected and the ARTICLE page is shown with the
				// recovered meta.
				navigation.setSelected(0);
				navPages.show(Navigation.NavType.ARTICLE, meta);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (navPages != null)
			navPages.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// NavPages gets the first chance at every key; the default handling runs only when it
		// declines.
		if (navPages != null && navPages.onKeyDown(keyCode, event))
			return true;

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (navPages != null)
			navPages.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Page controllers are torn down before the activity's own onDestroy runs.
		if (navPages != null)
			navPages.onDestroy();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// The currently shown page is finished before the activity itself.
		if (navPages != null)
			navPages.finish();
		super.finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
