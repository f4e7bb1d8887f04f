/*
 * Shows the More page with one switch bound to the receive-notification flag in UserSettings.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.UserSettings;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;

/**
 * The More page: the switch for receiving push notifications.
 */
public class MoreActivityController extends ActivityController {

	public MoreActivityController(Activity activity, ViewGroup root) {
		super(activity, root, 0);
	}

	@Override
	public boolean onCreate(Bundle savedInstanceState, Object inputArg) {
		final UserSettings userSettings = getApplication().getUserSettings();
		CompoundButton receiveNotification = (CompoundButton) inflate(R.layout.more).findViewById(R.id.receive_notification);
		// setChecked runs before the listener is attached, so showing the stored value does not
		// write it back.
		receiveNotification.setChecked(userSettings.isReceiveNotification());
		// Each toggle is saved at once through apply, so nothing needs saving when the page
		// closes.
		receiveNotification.setOnCheckedChangeListener((button, checked) -> userSettings.setReceiveNotification(checked));
		return super.onCreate(savedInstanceState, inputArg);
	}
}
