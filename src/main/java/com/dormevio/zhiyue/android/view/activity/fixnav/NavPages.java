/*
 * Manages the page controllers behind the fixed navigation bar, one per NavType, each bound to its
 * own container view inside the host activity. The constructor creates every controller hidden and
 * records the argument it will be created with. show then lazily creates or resumes the requested
 * page, makes it the only visible one and remembers it as curShowType. Pages whose checkin fails
 * are redirected to the LOGIN page, which returns to the requested page after a successful login.
 */
package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.utils.Notice;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingTaskListActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingTaskListActivityController;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivityController;
import com.dormevio.zhiyue.android.view.activity.fixnav.more.MoreActivityController;
import com.dormevio.zhiyue.android.view.activity.main.MainActivityController;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.dormevio.zhiyue.android.view.activity.vip.VipCenterActivityController;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivityController;

public class NavPages {

	/**
	 * Request-code bases handed to the page controllers, one per page and 100 apart;
	 * MoreActivityController is constructed without one.
	 */
	final static int ARTICLE_REQUEST_CODE_BASE = 100;
	final static int COMMUNITY_REQUEST_CODE_BASE = 200;
	final static int MYPAGE_REQUEST_CODE_BASE = 300;
	final static int CHATTING_REQUEST_CODE_BASE = 400;
	final static int MORE_REQUEST_CODE_BASE = 500;
	final static int LOGIN_REQUEST_CODE_BASE = 600;

	/**
	 * Sized by the MAX ordinal, so MAX itself has no slot and show ignores it; any slot the
	 * constructor does not fill stays null.
	 */
	ActivityController[] pages = new ActivityController[Navigation.NavType.MAX.ordinal()];
	Object[] inputArgs = new Object[Navigation.NavType.MAX.ordinal()];// indexed by NavType ordinal

	/**
	 * Null until the first show. It is set before the page is created, so it names the requested
	 * page even if creation fails.
	 */
	Navigation.NavType curShowType;

	final Context context;

	public NavPages(Activity activity, MainMeta mainMeta) {
		context = activity;
		final ViewGroup rootView = (ViewGroup) activity.findViewById(R.id.main_frame_manager);
		final ZhiyueApplication application = (ZhiyueApplication) activity.getApplication();

		// The ARTICLE page gets the host's MainMeta as its creation argument and runs without its
		// own header and footer.
		int id = Navigation.NavType.ARTICLE.ordinal();
		MainActivityController homePageAc = new MainActivityController(activity, rootView, ARTICLE_REQUEST_CODE_BASE);
		homePageAc.setNeedFooter(false);
		homePageAc.setNeedHeader(false);
		pages[id] = homePageAc;
		inputArgs[id] = mainMeta;

		// Community page
		id = Navigation.NavType.COMMUNITY.ordinal();
		ViewGroup root = (ViewGroup) activity.findViewById(R.id.community_manager);
		pages[id] = new CommunityActivityController(activity, root, COMMUNITY_REQUEST_CODE_BASE);
		inputArgs[id] = new CommunityActivity.Meta("讨论区", true, true, false, application.getZhiyueModel().getUserId(),
				ContribProvider.ContribType.ALL);

		// MyPage page
		id = Navigation.NavType.VIPCENTER.ordinal();
		root = (ViewGroup) activity.findViewById(R.id.vip_profile_manager);
		pages[id] = new VipCenterActivityController(activity, root, MYPAGE_REQUEST_CODE_BASE);
		inputArgs[id] = null;

		// Chatting page
		id = Navigation.NavType.CHATTING.ordinal();
		root = (ViewGroup) activity.findViewById(R.id.chatting_manager);
		pages[id] = new ChattingTaskListActivityController(activity, root, CHATTING_REQUEST_CODE_BASE);
		inputArgs[id] = new ChattingTaskListActivity.Meta(null, "消息");

		// More page
		id = Navigation.NavType.MORE.ordinal();
		root = (ViewGroup) activity.findViewById(R.id.more_manager);
		pages[id] = new MoreActivityController(activity, root);
		inputArgs[id] = null;

		// Login page
		id = Navigation.NavType.LOGIN.ordinal();
		root = (ViewGroup) activity.findViewById(R.id.login_manager);
		pages[id] = new VipLoginActivityController(activity, root, LOGIN_REQUEST_CODE_BASE);
		inputArgs[id] = null;

		// Every page starts hidden, with finishing and the slide menu disabled, so nothing is
		// visible until show picks a page.
		for (ActivityController page : pages) {
			if (page != null) {
				page.setNeedFinish(false);
				page.setNeedSlideMenu(false);
				page.setVisible(false);
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (curShowType != null) {
			ActivityController ac = pages[curShowType.ordinal()];
			// Results go only to the current page, and only if it has been created; other pages
			// never see them.
			if (ac.isCreated()) {
				ac.onActivityResult(requestCode, resultCode, data);
				return;
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys always go to the ARTICLE controller, whichever page is currently shown.
		return ((MainActivityController) pages[Navigation.NavType.ARTICLE.ordinal()]).onKeyDown(keyCode, event);
	}

	public void onResume() {
		if (curShowType != null)
			pages[curShowType.ordinal()].onResume();
	}

	public void onDestroy() {
		// Only controllers that were actually created are destroyed; pages never shown are
		// skipped.
		for (ActivityController page : pages) {
			if (page != null && page.isCreated())
				page.onDestroy();
		}
	}

	public void finish() {
		if (curShowType != null) {
			pages[curShowType.ordinal()].finish();
		}
	}

	public void show(final Navigation.NavType type, final Object contextArg) {
		int index = type.ordinal();
		if (pages.length > index) {
			curShowType = type;
			ActivityController ac = pages[index];

			// contextArg is not used to create the page, which always receives its stored
			// inputArgs entry; it is only carried through a login redirect so the original request
			// can be replayed.
			if (ac.checkin()) {
				if (ac == null || !createPage(ac, inputArgs[index])) {
					Notice.notice(context, "加载失败");
					return;
				}

				setPageVisible(ac);

				// The ARTICLE controller's menu is restored when its page is shown and cleared
				// when any other page is shown.
				if (type == Navigation.NavType.ARTICLE) {
					((MainActivityController) ac).recoveMenu();
				} else {
					((MainActivityController) pages[Navigation.NavType.ARTICLE.ordinal()]).clearMenu();
				}

				// On the LOGIN page, contextArg must be the LoginContext built by a redirect. A
				// successful login re-shows the originally requested page with its original
				// argument.
				if (type == Navigation.NavType.LOGIN) {
					final LoginContext loginContext = (LoginContext) contextArg;
					((VipLoginActivityController) ac).setLoginSuccessCallback(new VipLoginActivityController.LoginSuccessCallback() {
						@Override
						public void onSuccess() {
							show(loginContext.oldType, loginContext.context);
						}
					});
				} else if (type == Navigation.NavType.VIPCENTER) {
					((VipCenterActivityController) ac).setLogoutSuccessCallback(new VipCenterActivityController.LogoutSuccessCallback() {
						@Override
						public void onSuccess() {
							show(Navigation.NavType.LOGIN, new LoginContext(type, contextArg));
						}
					});
				}
			} else {
				// checkin refused: for example, show(VIPCENTER, x) becomes show(LOGIN,
				// LoginContext(VIPCENTER, x)), and after login the callback calls show(VIPCENTER,
				// x) again.
				show(Navigation.NavType.LOGIN, new LoginContext(type, contextArg));
			}
		}
	}

	/**
	 * An already created page is just resumed. Otherwise it is created with no saved state and its
	 * stored argument, then resumed. The method returns false only when onCreate reports failure.
	 */
	private boolean createPage(ActivityController ac, Object inputArg) {
		if (ac.isCreated()) {
			ac.onResume();
		} else {
			if (!ac.onCreate(null, inputArg))
				return false;
			ac.onResume();
		}

		return true;
	}

	private void setPageVisible(ActivityController targetAc) {
		// Hides every other page that is currently visible and shows the target, so the target
		// ends up the only visible page.
		for (ActivityController ac : pages) {
			if (ac != null) {
				if (ac != targetAc) {
					if (ac.getVisible())
						ac.setVisible(false);
				} else {
					targetAc.setVisible(true);
				}
			}
		}
	}

	/**
	 * Remembers the page and argument that a redirect to LOGIN interrupted, so the login success
	 * callback can resume them.
	 */
	private class LoginContext {
		final Navigation.NavType oldType;
		final Object context;

		private LoginContext(Navigation.NavType oldType, Object context) {
			this.oldType = oldType;
			this.context = context;
		}
	}
}
