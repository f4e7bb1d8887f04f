/*
 * Puts every clip in one row by giving the grid one column per clip.
 */
package com.dormevio.zhiyue.android.view.navigation;

/**
 * The app's clips in one horizontal row.
 */
public class SplitMenuActivity extends GridMenuActivity {
	@Override
	protected int getNumColumns(int clipCount) {
		return clipCount;
	}
}
