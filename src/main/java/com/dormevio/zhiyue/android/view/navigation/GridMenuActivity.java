/*
 * Lists the model's clips in a GridView. A tap starts the article page with a MainMeta built from
 * that clip plus the application's default data type and show type. Subclasses change only the
 * column count.
 */
package com.dormevio.zhiyue.android.view.navigation;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.factory.MainActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

/**
 * The app's clips as a grid; choosing one opens its article page.
 */
public class GridMenuActivity extends ZhiyueActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ZhiyueApplication application = (ZhiyueApplication) getApplication();
		final ClipMetaList clips = application.getZhiyueModel().getAppClips();
		GridView grid = new GridView(this);
		// Subclasses receive the clip count so their layout can depend on it.
		grid.setNumColumns(getNumColumns(clips.size()));
		grid.setAdapter(new ArrayAdapter<ClipMeta>(this, android.R.layout.simple_list_item_1, clips));
		grid.setOnItemClickListener((parent, view, position, id) -> {
			// The position indexes the same list the adapter shows.
			ClipMeta clip = clips.get(position);
			// The new page is refreshable and not editable, and the clip's tags become its menu.
			MainActivityFactory.startMainFrameNotOnlyPush(this, new MainMeta(clip.getId(), clip.getName(),
					application.getMainDefaultDataType(), application.getDefaultShowType(), true, false, clip.getTags()));
		});
		setContentView(grid);
	}

	/** 九宫格，每行三个 */
	protected int getNumColumns(int clipCount) {
		return 3;
	}
}
