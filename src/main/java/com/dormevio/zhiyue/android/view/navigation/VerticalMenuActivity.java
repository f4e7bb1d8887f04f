/*
 * Gives the grid a single column, so each clip takes a full row.
 */
package com.dormevio.zhiyue.android.view.navigation;

/**
 * The app's clips as a vertical list.
 */
public class VerticalMenuActivity extends GridMenuActivity {
	@Override
	protected int getNumColumns(int clipCount) {
		return 1;
	}
}
