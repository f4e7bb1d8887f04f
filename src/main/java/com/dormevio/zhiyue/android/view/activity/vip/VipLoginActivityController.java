/*
 * Reads the name and password when the button is pressed and checks the name. It then asks the
 * model to log in on a worker thread and reports back on the UI thread, with either a failure
 * notice or the success callback the host sets.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;

import java.io.IOException;

/**
 * The login page: name, password and a login button.
 */
public class VipLoginActivityController extends ActivityController {
	public interface LoginSuccessCallback {
		void onSuccess();
	}

	LoginSuccessCallback loginSuccessCallback;

	public VipLoginActivityController(Activity activity, ViewGroup root, int requestCodeBase) {
		super(activity, root, requestCodeBase);
	}

	public void setLoginSuccessCallback(LoginSuccessCallback loginSuccessCallback) {
		this.loginSuccessCallback = loginSuccessCallback;
	}

	@Override
	public boolean onCreate(Bundle savedInstanceState, Object inputArg) {
		final View view = inflate(R.layout.vip_login);
		// Both fields are read at click time, not at creation. The name is trimmed; the password
		// is passed exactly as typed.
		view.findViewById(R.id.login).setOnClickListener(v -> login(
				((TextView) view.findViewById(R.id.name)).getText().toString().trim(),
				((TextView) view.findViewById(R.id.password)).getText().toString()));
		return super.onCreate(savedInstanceState, inputArg);
	}

	/** Logs in off the main thread; an empty name gets a notice and no login. */
	private void login(final String name, final String password) {
		if (!StringUtils.isNotBlank(name)) {
			Notice.notice(activity, "请输入用户名");
			return;
		}
		// Fetched on the UI thread before the worker starts.
		final ZhiyueModel zhiyueModel = getApplication().getZhiyueModel();
		new Thread(() -> {
			boolean loggedIn;
			try {
				loggedIn = zhiyueModel.login(name, password);
			} catch (IOException e) {
				// A network error counts as a failed login instead of escaping the thread.
				loggedIn = false;
			}
			final boolean success = loggedIn;
			// Switches back to the UI thread, since both the notice and the callback touch views.
			activity.runOnUiThread(() -> {
				if (!success)
					Notice.notice(activity, "登录失败");
				else if (loginSuccessCallback != null)
					loginSuccessCallback.onSuccess();
			});
		}).start();
	}
}
