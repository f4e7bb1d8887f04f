/*
 * Builds one equal-width button per title of R.array.nav_tabs inside the activity's nav_bar
 * layout, and the i-th title maps to the i-th NavType. A tap marks that button selected, unselects
 * the rest, then tells the listener which tab to switch to, with the activity as the context.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.R;

/**
 * The tab bar of the fixed navigation: one tab per entry of R.array.nav_tabs, in NavType order.
 */
public class Navigation {
	/** MAX stays last: NavPages sizes its arrays by it. */
	public enum NavType {
		ARTICLE, COMMUNITY, VIPCENTER, CHATTING, MORE, LOGIN, MAX
	}

	public static class NavData {
		public final NavType type;

		NavData(NavType type) {
			this.type = type;
		}
	}

	public interface SwitchListener {
		void swithTo(NavData data, Context contextArg);
	}

	final LinearLayout navBar;

	public Navigation(final Activity activity, final SwitchListener switchListener) {
		navBar = (LinearLayout) activity.findViewById(R.id.nav_bar);
		String[] titles = activity.getResources().getStringArray(R.array.nav_tabs);
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			// The titles must not outnumber the NavType constants, or values()[i] throws
			// ArrayIndexOutOfBoundsException.
			final NavData data = new NavData(NavType.values()[i]);
			Button tab = new Button(activity);
			tab.setText(titles[i]);
			tab.setBackgroundResource(R.drawable.tab);
			tab.setOnClickListener(v -> {
				setSelected(index);
				switchListener.swithTo(data, activity);
			});
			// Width 0 with weight 1 splits the bar evenly, so four tabs each take a quarter.
			navBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setSelected(int index) {
		for (int i = 0; i < navBar.getChildCount(); i++) {
			// An index outside the range, such as -1, unselects every tab.
			navBar.getChildAt(i).setSelected(i == index);
		}
	}
}
