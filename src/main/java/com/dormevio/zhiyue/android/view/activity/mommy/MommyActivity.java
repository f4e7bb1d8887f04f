package com.dormevio.zhiyue.android.view.activity.mommy;

import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;

/**
 * The MOMMY app type's entry: nothing says more of it, so it is the app's home article page.
 */
public class MommyActivity extends MainFrameActivity {
}
