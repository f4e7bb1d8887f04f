package com.dormevio.zhiyue.android.view.activity.square;

import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;

/**
 * The PORTAL app type's entry: nothing says more of it, so it is the app's home article page.
 */
public class AppSquareActivity extends MainFrameActivity {
}
