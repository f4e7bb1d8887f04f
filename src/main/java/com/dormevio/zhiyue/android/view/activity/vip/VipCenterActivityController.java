/*
 * Shows the logged-in user's id and a logout button. checkin keeps out anyone without a user id,
 * and the host learns of a logout through the callback so it can swap pages.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;

/**
 * The VIP center: the logged-in user and a logout button.
 */
public class VipCenterActivityController extends ActivityController {
	public interface LogoutSuccessCallback {
		void onSuccess();
	}

	LogoutSuccessCallback logoutSuccessCallback;
	TextView userIdView;

	public VipCenterActivityController(Activity activity, ViewGroup root, int requestCodeBase) {
		super(activity, root, requestCodeBase);
	}

	public void setLogoutSuccessCallback(LogoutSuccessCallback logoutSuccessCallback) {
		this.logoutSuccessCallback = logoutSuccessCallback;
	}

	@Override
	public boolean checkin() {
		// True only when the model holds a user id.
		return getApplication().getZhiyueModel().getUserId() != null;
	}

	@Override
	public boolean onCreate(Bundle savedInstanceState, Object inputArg) {
		final ZhiyueModel zhiyueModel = getApplication().getZhiyueModel();
		View view = inflate(R.layout.vip_center);
		userIdView = (TextView) view.findViewById(R.id.user_id);
		// Logout runs on the UI thread. With no callback set, the model is logged out but the page
		// stays.
		view.findViewById(R.id.logout).setOnClickListener(v -> {
			zhiyueModel.logout();
			if (logoutSuccessCallback != null)
				logoutSuccessCallback.onSuccess();
		});
		return super.onCreate(savedInstanceState, inputArg);
	}

	/** 每次显示时换成当前登录的用户 */
	@Override
	public void onResume() {
		// Needs onCreate to have run first, since userIdView is set only there.
		userIdView.setText(getApplication().getZhiyueModel().getUserId());
	}
}
