/*
 * Drives the app's screens under Robolectric against the stubbed API inherited from StubApi. Each
 * test sets the app type and navigation settings, lets the launcher pick a screen, builds that
 * screen from the started Intent and checks its views. Data loads run on worker threads and post
 * back to the UI, so list checks wait with waitUntil.
 */
package com.dormevio.zhiyue.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.AppParams.AppType;
import com.dormevio.zhiyue.android.AppParams.NavBlockType;
import com.dormevio.zhiyue.android.AppParams.NavType;
import com.dormevio.zhiyue.android.api.provider.ContribProvider.ContribType;
import com.dormevio.zhiyue.android.service.StubApi;
import com.dormevio.zhiyue.android.utils.json.JsonObjectMapper;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;
import com.dormevio.zhiyue.android.view.activity.factory.CommunityActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.MainActivityFactory;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.mommy.MommyActivity;
import com.dormevio.zhiyue.android.view.activity.square.AppSquareActivity;
import com.dormevio.zhiyue.android.view.navigation.GridMenuActivity;
import com.dormevio.zhiyue.android.view.navigation.SplitMenuActivity;
import com.dormevio.zhiyue.android.view.navigation.VerticalMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends StubApi {

	/**
	 * Sets the three app fields the launcher routes on and runs the launcher's create, which must
	 * finish it. Returns the Intent the launcher started.
	 */
	Intent launch(AppType appType, NavType navType, NavBlockType blockType) {
		app.appType = appType;
		app.navType = navType;
		app.blockType = blockType;
		assertTrue(Robolectric.buildActivity(SplashActivity.class).create().get().isFinishing());
		// Takes the Intent off the started-activity queue, so each launch can be read only once.
		return shadowOf(app).getNextStartedActivity();
	}

	void assertRoute(Class<?> expected, AppType appType, NavType navType, NavBlockType blockType) {
		assertEquals(expected.getName(), launch(appType, navType, blockType).getComponent().getClassName());
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static ListView list(View page) {
		return (ListView) page.findViewById(R.id.list);
	}

	/**
	 * Builds a meta with no data type, show type 0, refreshable, not editable and no tags; only
	 * the id and name matter to these tests.
	 */
	static MainMeta meta(String id, String name) {
		return new MainMeta(id, name, null, 0, true, false, null);
	}

	@Test
	public void launcherRoutesByAppSettings() throws Exception {
		Intent menu = launch(AppType.MEDIA, NavType.MENU, NavBlockType.NORMAL);
		assertEquals(MainFrameActivity.class.getName(), menu.getComponent().getClassName());
		// The MENU route carries the meta as JSON in the MAIN_META extra, flagged as the main
		// page.
		assertTrue(JsonParser.getValue(JsonObjectMapper.getObjectMapper(), menu.getStringExtra(MainActivityFactory.MAIN_META), MainMeta.class).isMain());
		// CUBE navigation picks the menu screen by block type: NORMAL gives a grid, VERTICAL one
		// column, HORIZONTAL one row.
		assertRoute(GridMenuActivity.class, AppType.VIP, NavType.CUBE, NavBlockType.NORMAL);
		assertRoute(VerticalMenuActivity.class, AppType.VIP, NavType.CUBE, NavBlockType.VERTICAL);
		assertRoute(SplitMenuActivity.class, AppType.MEDIA, NavType.CUBE, NavBlockType.HORIZONTAL);
		assertRoute(FixNavActivity.class, AppType.MEDIA, NavType.FIX, NavBlockType.NORMAL);
		// MOMMY and PORTAL apps go to their own entry screens even with FIX navigation.
		assertRoute(MommyActivity.class, AppType.MOMMY, NavType.FIX, NavBlockType.NORMAL);
		assertRoute(AppSquareActivity.class, AppType.PORTAL, NavType.FIX, NavBlockType.NORMAL);
	}

	@Test
	public void readMetaTakesSavedStateThenIntentElseUserFeed() {
		// Writes the first meta into a start Intent. The saved Bundle below holds a second meta,
		// so each source can be told apart by name.
		MainActivityFactory.startMainFrameNotOnlyPush(app, meta("1002", "社区"));
		Intent intent = shadowOf(app).getNextStartedActivity();
		Bundle saved = new Bundle();
		MainActivityFactory.onSaveInstanceState(meta("1003", "生活"), saved);
		Activity activity = Robolectric.buildActivity(MainFrameActivity.class, intent).get();
		assertEquals("生活", MainActivityFactory.readMeta(activity, saved, app).getName());
		assertEquals("社区", MainActivityFactory.readMeta(activity, null, app).getName());
		// An activity built with no Intent extras and no saved state falls back to the user's
		// feed: no id, and the feed title as its name.
		MainMeta fallback = MainActivityFactory.readMeta(Robolectric.buildActivity(MainFrameActivity.class).get(), null, app);
		assertNull(fallback.getId());
		assertEquals(app.getFeedTitle(), fallback.getName());

		ActivityController<MainFrameActivity> frame = Robolectric.buildActivity(MainFrameActivity.class, intent).setup();
		// Recreation passes through onSaveInstanceState, so the title must still be the Intent's
		// clip name afterwards.
		frame.recreate();
		assertEquals("社区", text(frame.get().getWindow().getDecorView(), R.id.title));
	}

	@Test
	public void menuOpensChosenClipWithItsArticles() throws Exception {
		Activity menu = Robolectric.buildActivity(GridMenuActivity.class, launch(AppType.VIP, NavType.CUBE, NavBlockType.NORMAL)).setup().get();
		GridView clips = (GridView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		// The stub offers three clips. Clicking position 1 starts the article page for the second
		// one.
		assertEquals(3, clips.getCount());
		clips.performItemClick(null, 1, 1);

		View frame = Robolectric.buildActivity(MainFrameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().getWindow().getDecorView();
		assertEquals("社区", text(frame, R.id.title));
		// The article list loads on a worker thread, hence the wait before reading it.
		waitUntil(() -> list(frame).getCount() == 1);
		assertEquals("社区义诊周六举行", list(frame).getItemAtPosition(0));
	}

	ActivityController<FixNavActivity> openFixNav() {
		// MEDIA with FIX navigation routes to FixNavActivity, whose first page is the article
		// page.
		return Robolectric.buildActivity(FixNavActivity.class, launch(AppType.MEDIA, NavType.FIX, NavBlockType.NORMAL)).setup();
	}

	/**
	 * Tabs are the nav bar's children in order, counted from 0.
	 */
	static void tab(Activity fixNav, int index) {
		((ViewGroup) fixNav.findViewById(R.id.nav_bar)).getChildAt(index).performClick();
	}

	@Test
	public void fixNavShowsArticlePageThenEachTab() throws Exception {
		FixNavActivity fixNav = openFixNav().get();
		View article = fixNav.findViewById(R.id.main_frame_manager);
		// The article page's menu shows the clip's tags joined by a spaced bar.
		assertEquals("要闻 | 本地 | 民生", text(article, R.id.menu));
		waitUntil(() -> list(article).getCount() == 2);

		tab(fixNav, 1);
		View community = fixNav.findViewById(R.id.community_manager);
		// Switching tabs hides the previous page with GONE and shows the new one.
		assertEquals(View.GONE, article.getVisibility());
		assertEquals(View.VISIBLE, community.getVisibility());
		waitUntil(() -> list(community).getCount() == 2);

		tab(fixNav, 4);
		View receiveNotification = fixNav.findViewById(R.id.receive_notification);
		// Each click flips the setting: first off, then back on.
		receiveNotification.performClick();
		assertFalse(app.getUserSettings().isReceiveNotification());
		receiveNotification.performClick();
		assertTrue(app.getUserSettings().isReceiveNotification());
	}

	@Test
	public void loginGateReturnsToAskedPage() throws Exception {
		ActivityController<FixNavActivity> nav = openFixNav();
		FixNavActivity fixNav = nav.get();
		View login = fixNav.findViewById(R.id.login_manager);
		View vip = fixNav.findViewById(R.id.vip_profile_manager);
		// Tab 2 requires a login, so the login page shows instead of the profile.
		tab(fixNav, 2);
		assertEquals(View.VISIBLE, login.getVisibility());
		assertEquals(View.GONE, vip.getVisibility());

		fixNav.findViewById(R.id.login).performClick();
		// An empty name gets the notice and never reaches the model.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		assertNull(app.getZhiyueModel().getUserId());

		((TextView) fixNav.findViewById(R.id.name)).setText("lili");
		fixNav.findViewById(R.id.login).performClick();
		// Login finishes on a worker thread. Success swaps the login page for the profile, which
		// shows the typed name.
		waitUntil(() -> vip.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, login.getVisibility());
		assertEquals("lili", text(vip, R.id.user_id));
		tab(fixNav, 3);

		// Logging out brings the login page back and clears the user id.
		fixNav.findViewById(R.id.logout).performClick();
		assertEquals(View.VISIBLE, login.getVisibility());
		assertNull(app.getZhiyueModel().getUserId());
		nav.destroy();
		// Destroying the host must also clear the application's chattingPage reference.
		assertNull(app.chattingPage);
	}

	@Test
	public void keysReachArticlePageAndResultsThePageShown() throws Exception {
		FixNavActivity fixNav = openFixNav().get();
		View menu = fixNav.findViewById(R.id.main_frame_manager).findViewById(R.id.menu);
		KeyEvent menuKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		// The article page consumes the MENU key, which toggles its menu: hidden, then shown
		// again.
		assertTrue(fixNav.onKeyDown(KeyEvent.KEYCODE_MENU, menuKey));
		assertEquals(View.GONE, menu.getVisibility());
		assertTrue(fixNav.onKeyDown(KeyEvent.KEYCODE_MENU, menuKey));
		assertEquals(View.VISIBLE, menu.getVisibility());

		tab(fixNav, 1);
		View community = fixNav.findViewById(R.id.community_manager);
		waitUntil(() -> list(community).getCount() == 2);
		api.data.withArray("contribs").addObject().put("title", "新帖");
		// Code 101 falls outside the community page's request codes and the 201 result was
		// cancelled, so neither reloads the page. The sleep gives any wrong reload time to show.
		shadowOf(fixNav).callOnActivityResult(101, Activity.RESULT_OK, null);
		shadowOf(fixNav).callOnActivityResult(201, Activity.RESULT_CANCELED, null);
		Thread.sleep(300);
		assertEquals(2, list(community).getCount());
		// An OK result with the community page's code reloads it, and the new contribution
		// appears.
		shadowOf(fixNav).callOnActivityResult(201, Activity.RESULT_OK, null);
		waitUntil(() -> list(community).getCount() == 3);
	}

	@Test
	public void communityFactoryOpensCommunityPage() throws Exception {
		CommunityActivityFactory.start(app, "讨论区", false, true, false, "lili", ContribType.USER);
		View community = Robolectric.buildActivity(CommunityActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().getWindow().getDecorView();
		assertEquals("讨论区", text(community, R.id.title));
		waitUntil(() -> list(community).getCount() == 1);
		assertEquals("谁知道附近哪里修自行车？", list(community).getItemAtPosition(0));

		Intent none = new Intent();
		// An Intent without extras defaults need-post to true, and an unknown contrib type number
		// falls back to ALL.
		assertTrue(CommunityActivityFactory.getArgNeedPost(none));
		assertEquals(ContribType.ALL, CommunityActivityFactory.getContribType(none.putExtra(CommunityActivityFactory.ARG_CONTRIB_TYPE, 9)));
	}
}
