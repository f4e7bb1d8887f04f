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
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.service.StubApi;
import com.dormevio.zhiyue.android.utils.json.JsonObjectMapper;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;
import com.dormevio.zhiyue.android.view.activity.factory.CommunityActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.MainActivityFactory;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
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

	Intent launch(AppType appType, NavType navType, NavBlockType blockType) {
		app.appType = appType;
		app.navType = navType;
		app.blockType = blockType;
		assertTrue(Robolectric.buildActivity(SplashActivity.class).create().get().isFinishing());
		return shadowOf(app).getNextStartedActivity();
	}

	static Class<?> target(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName());
	}

	static int listed(View page) {
		return ((ListView) page.findViewById(R.id.list)).getCount();
	}

	@Test
	public void launcherRoutesByAppSettings() throws Exception {
		Intent menu = launch(AppType.MEDIA, NavType.MENU, NavBlockType.NORMAL);
		assertEquals(MainFrameActivity.class, target(menu));
		assertTrue(JsonParser.getValue(JsonObjectMapper.getObjectMapper(), menu.getStringExtra(MainActivityFactory.MAIN_META), MainMeta.class).isMain());
		assertEquals(GridMenuActivity.class, target(launch(AppType.VIP, NavType.CUBE, NavBlockType.NORMAL)));
		assertEquals(VerticalMenuActivity.class, target(launch(AppType.VIP, NavType.CUBE, NavBlockType.VERTICAL)));
		assertEquals(SplitMenuActivity.class, target(launch(AppType.MEDIA, NavType.CUBE, NavBlockType.HORIZONTAL)));
		assertEquals(FixNavActivity.class, target(launch(AppType.MEDIA, NavType.FIX, NavBlockType.NORMAL)));
		assertEquals(MommyActivity.class, target(launch(AppType.MOMMY, NavType.FIX, NavBlockType.NORMAL)));
		assertEquals(AppSquareActivity.class, target(launch(AppType.PORTAL, NavType.FIX, NavBlockType.NORMAL)));
	}

	@Test
	public void readMetaTakesSavedStateThenIntentElseUserFeed() {
		MainMeta intentMeta = new MainMeta("1002", "社区", IReLoadableMainActivity.DataType.CLIP_FEED, 0, true, false, null);
		MainActivityFactory.startMainFrameNotOnlyPush(app, intentMeta);
		Intent intent = shadowOf(app).getNextStartedActivity();
		Bundle saved = new Bundle();
		MainActivityFactory.onSaveInstanceState(new MainMeta("1003", "生活", null, 0, true, false, null), saved);

		Activity activity = Robolectric.buildActivity(MainFrameActivity.class, intent).get();
		assertEquals("生活", MainActivityFactory.readMeta(activity, saved, app).getName());
		assertEquals("社区", MainActivityFactory.readMeta(activity, null, app).getName());
		MainMeta fallback = MainActivityFactory.readMeta(Robolectric.buildActivity(MainFrameActivity.class).get(), null, app);
		assertNull(fallback.getId());
		assertEquals(app.getFeedTitle(), fallback.getName());

		ActivityController<MainFrameActivity> frame = Robolectric.buildActivity(MainFrameActivity.class, intent).setup();
		frame.recreate();
		assertEquals("社区", ((TextView) frame.get().findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void menuOpensChosenClipWithItsArticles() throws Exception {
		Intent grid = launch(AppType.VIP, NavType.CUBE, NavBlockType.NORMAL);
		GridView clips = (GridView) ((ViewGroup) Robolectric.buildActivity(GridMenuActivity.class, grid).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, clips.getCount());
		clips.performItemClick(clips.getChildAt(1), 1, 1);

		MainFrameActivity frame = Robolectric.buildActivity(MainFrameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("社区", ((TextView) frame.findViewById(R.id.title)).getText().toString());
		waitUntil(() -> listed(frame.findViewById(android.R.id.content)) == 1);
		assertEquals("社区义诊周六举行", ((ListView) frame.findViewById(R.id.list)).getItemAtPosition(0));
	}

	FixNavActivity openFixNav() {
		return Robolectric.buildActivity(FixNavActivity.class, launch(AppType.MEDIA, NavType.FIX, NavBlockType.NORMAL)).setup().get();
	}

	@Test
	public void fixNavShowsArticlePageThenEachTab() throws Exception {
		FixNavActivity fixNav = openFixNav();
		View article = fixNav.findViewById(R.id.main_frame_manager);
		assertEquals("要闻 | 本地 | 民生", ((TextView) article.findViewById(R.id.menu)).getText().toString());
		waitUntil(() -> listed(article) == 2);

		ViewGroup tabs = (ViewGroup) fixNav.findViewById(R.id.nav_bar);
		tabs.getChildAt(1).performClick();
		View community = fixNav.findViewById(R.id.community_manager);
		assertEquals(View.GONE, article.getVisibility());
		assertEquals(View.VISIBLE, community.getVisibility());
		waitUntil(() -> listed(community) == 2);

		tabs.getChildAt(4).performClick();
		View more = fixNav.findViewById(R.id.receive_notification);
		more.performClick();
		assertFalse(app.getUserSettings().isReceiveNotification());
		more.performClick();
		assertTrue(app.getUserSettings().isReceiveNotification());
	}

	@Test
	public void loginGateReturnsToAskedPage() throws Exception {
		FixNavActivity fixNav = openFixNav();
		ViewGroup tabs = (ViewGroup) fixNav.findViewById(R.id.nav_bar);
		View login = fixNav.findViewById(R.id.login_manager);
		View vip = fixNav.findViewById(R.id.vip_profile_manager);
		tabs.getChildAt(2).performClick();
		assertEquals(View.VISIBLE, login.getVisibility());
		assertEquals(View.GONE, vip.getVisibility());

		fixNav.findViewById(R.id.login).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		assertNull(app.getZhiyueModel().getUserId());

		((TextView) fixNav.findViewById(R.id.name)).setText("lili");
		fixNav.findViewById(R.id.login).performClick();
		waitUntil(() -> vip.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, login.getVisibility());
		assertEquals("lili", ((TextView) fixNav.findViewById(R.id.user_id)).getText().toString());

		fixNav.findViewById(R.id.logout).performClick();
		assertEquals(View.VISIBLE, login.getVisibility());
		assertNull(app.getZhiyueModel().getUserId());
	}

	@Test
	public void keysReachArticlePageAndResultsThePageShown() throws Exception {
		FixNavActivity fixNav = openFixNav();
		View menu = fixNav.findViewById(R.id.main_frame_manager).findViewById(R.id.menu);
		assertTrue(fixNav.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertEquals(View.GONE, menu.getVisibility());
		assertTrue(fixNav.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertEquals(View.VISIBLE, menu.getVisibility());

		((ViewGroup) fixNav.findViewById(R.id.nav_bar)).getChildAt(1).performClick();
		View community = fixNav.findViewById(R.id.community_manager);
		waitUntil(() -> listed(community) == 2);
		api.data.withArray("contribs").addObject().put("title", "新帖");
		shadowOf(fixNav).callOnActivityResult(101, Activity.RESULT_OK, null);
		shadowOf(fixNav).callOnActivityResult(201, Activity.RESULT_CANCELED, null);
		Thread.sleep(300);
		assertEquals(2, listed(community));
		shadowOf(fixNav).callOnActivityResult(201, Activity.RESULT_OK, null);
		waitUntil(() -> listed(community) == 3);
	}

	@Test
	public void communityFactoryOpensCommunityPage() throws Exception {
		CommunityActivityFactory.start(app, "讨论区", false, true, false, "lili", ContribProvider.ContribType.USER);
		CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("讨论区", ((TextView) community.findViewById(R.id.title)).getText().toString());
		waitUntil(() -> listed(community.findViewById(android.R.id.content)) == 1);
		assertEquals("谁知道附近哪里修自行车？", ((ListView) community.findViewById(R.id.list)).getItemAtPosition(0));
	}

	@Test
	public void communityExtrasDefaults() {
		Intent none = new Intent();
		assertTrue(CommunityActivityFactory.getArgNeedPost(none));
		assertEquals(ContribProvider.ContribType.ALL, CommunityActivityFactory.getContribType(none));
		assertEquals(ContribProvider.ContribType.ALL, CommunityActivityFactory.getContribType(none.putExtra(CommunityActivityFactory.ARG_CONTRIB_TYPE, 9)));
		assertNull(CommunityActivityFactory.getArgTitle(none));
	}
}
