/*
 * Decides which top-level screen to launch for the app and hands it a MainMeta serialized as JSON
 * under the MAIN_META extra. supperStart builds a MainMeta from application settings, then
 * dispatches on app type and, for MEDIA and VIP apps, on navigation type and block type to choose
 * the target activity. The receiving activity calls readMeta to parse the meta back, preferring
 * the state bundle written by onSaveInstanceState over the launch Intent, and gets a default feed
 * meta when neither yields one. The startMainFrame methods are direct entry points to
 * MainFrameActivity.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.AppParams;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.cover.CoverMeta;
import com.dormevio.zhiyue.android.utils.json.JsonObjectMapper;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.mommy.MommyActivity;
import com.dormevio.zhiyue.android.view.activity.square.AppSquareActivity;
import com.dormevio.zhiyue.android.view.navigation.GridMenuActivity;
import com.dormevio.zhiyue.android.view.navigation.SplitMenuActivity;
import com.dormevio.zhiyue.android.view.navigation.VerticalMenuActivity;

public class MainActivityFactory {
	public static void startMainFrameOnlyPush(Context context, MainMeta mainMeta) {
		Intent intent = buildMainFrameIntent(context, mainMeta, true);
		context.startActivity(intent);
	}

	public static void startMainFrameNotOnlyPush(Context context, MainMeta mainMeta) {
		Intent intent = buildMainFrameIntent(context, mainMeta, false);
		context.startActivity(intent);
	}

	/**
	 * Unlike the other two starters, this one sets the remote flag on the caller's MainMeta before
	 * serializing it, so the caller sees the change afterwards.
	 */
	public static void startMainFrameNotOnlyPush(Context context, MainMeta mainMeta,boolean isRemote) {
		Intent intent = buildMainFrameIntent(context, mainMeta, false,isRemote);
		context.startActivity(intent);
	}

	public static void supperStart(Context context,
			ZhiyueApplication application, CoverMeta coverMeta, boolean subApp,
			String articleJson, String draft) {
		ClipMetaList appClips = application.getZhiyueModel().getAppClips();
		// The tags of the first app clip seed the MainMeta when the model has any clips; with a
		// null or empty clip list the meta gets null tags. Both branches set the same draft and
		// article JSON before dispatching.
		if (appClips != null && appClips.size() != 0) {
			ClipMeta clip = appClips.get(0);
			MainMeta mainMeta = new MainMeta(
					"1001",
					application.getAppChName(),
					application.getMainDefaultDataType(),
					application.getDefaultShowType(),
					true,
					false, clip.getTags());
			mainMeta.setDraft(draft);
			mainMeta.setArticleJson(articleJson);
			supperStart(context, application, mainMeta);
		} else {

			MainMeta mainMeta = new MainMeta(
					"1001",
					application.getAppChName(),
					application.getMainDefaultDataType(),
					application.getDefaultShowType(),
					true,
					false, null);
			mainMeta.setDraft(draft);
			mainMeta.setArticleJson(articleJson);
			supperStart(context, application, mainMeta);
		}

	}

	private static void supperStart(Context context,
			ZhiyueApplication application, MainMeta meta) {
		// App type selects the target: MEDIA and VIP go on to choose by navigation style and
		// receive the meta, MOMMY and PORTAL open fixed activities without it, and any other type
		// starts nothing.
		switch (application.getAppType()) {
		case MEDIA:
		case VIP: {
			AppParams.NavType navType = application.getNavType();
			switch (navType) {
			case MENU:
				// Only the MENU path marks the meta as main before it is serialized into the
				// MainFrameActivity intent.
				meta.setMain(true);
				MainActivityFactory.startMainFrameOnlyPush(context, meta);
				break;

			case CUBE:
				// CUBE picks one of three menu activities from the application's block type
				// through buildCubeNavIntent.
				Intent intent = buildCubeNavIntent(context, meta,
						application.getBlockType());
				context.startActivity(intent);
				break;
			case FIX:
				Intent fixIntent = buildFixNavIntent(context, meta);
				context.startActivity(fixIntent);
				break;
			default:
				break;
			}
			break;
		}

		case MOMMY:
			context.startActivity(new Intent(context, MommyActivity.class));
			break;
		case PORTAL:
			context.startActivity(new Intent(context, AppSquareActivity.class));
			break;
		default:
			break;
		}
	}

	public static final String MAIN_META = "MAIN_META";

	public static void onSaveInstanceState(MainMeta metaData, Bundle outState) {
		if (metaData != null)
			try {
				// Writes the same JSON form that buildIntent puts into the launch Intent, so
				// readMeta can parse either source the same way. If serialization throws, the
				// bundle is left without the entry and readMeta falls back to its default.
				String mainMetaStr = JsonWriter.writeValue(metaData);
				outState.putString(MAIN_META, mainMetaStr);
			} catch (JsonFormaterException e) {

			}
	}

	public static MainMeta readMeta(Activity activity, Bundle savedInstanceState, ZhiyueApplication application) {
		String json = null;
		// A non-null state bundle takes precedence, and the Intent is then not consulted at all,
		// even if the bundle lacks MAIN_META.
		if (savedInstanceState != null) {
			json = savedInstanceState.getString(MAIN_META);
		} else {
			Intent intent = activity.getIntent();
			json = intent.getStringExtra(MAIN_META);
		}
		MainMeta metaData = null;
		if (json != null)
			try {
				metaData = JsonParser.getValue(JsonObjectMapper.getObjectMapper(), json, MainMeta.class);
			} catch (DataParserException e) {
				e.printStackTrace();
			}
		// Reached when no JSON was found or parsing failed. The fallback has no id and uses the
		// application's feed title with the USER_FEED data type, so this method never returns
		// null.
		if (metaData == null) {
			String title = application.getFeedTitle();

			metaData = new MainMeta(null, title, IReLoadableMainActivity.DataType.USER_FEED, application.getDefaultShowType(), true, false, null);
		}
		return metaData;
	}

	private static Intent buildFixNavIntent(Context packageContext, MainMeta meta) {
		return buildIntent(FixNavActivity.class, packageContext, meta, true);
	}

	private static Intent buildCubeNavIntent(Context packageContext,
			MainMeta meta, AppParams.NavBlockType navBlockType) {
		Intent intent = null;
		// NORMAL, VERTICAL and HORIZONTAL each map to one menu activity; any other block type
		// returns null.
		switch (navBlockType) {
		case NORMAL:
			intent = buildIntent(GridMenuActivity.class, packageContext, meta, true);
			break;
		case VERTICAL:
			intent = buildIntent(VerticalMenuActivity.class, packageContext, meta, true);
			break;
		case HORIZONTAL:
			intent = buildIntent(SplitMenuActivity.class, packageContext, meta, true);
			break;
		default:
			break;
		}

		return intent;
	}

	@SuppressWarnings("rawtypes")
	private static Intent buildIntent(Class mainActivityClass,
			Context packageContext, MainMeta meta, boolean onlyPush) {
		Intent intent = new Intent(packageContext, mainActivityClass);

		// A serialization failure yields an Intent with no MAIN_META extra, and the receiving
		// activity then gets readMeta's default meta.
		try {
			String mainMetaStr = JsonWriter.writeValue(meta);
			intent.putExtra(MAIN_META, mainMetaStr);
		} catch (JsonFormaterException e) {

		}

		return intent;
	}

	private static Intent buildMainFrameIntent(Context packageContext,
			MainMeta meta, boolean onlyPush) {

		return buildIntent(MainFrameActivity.class, packageContext, meta,
				onlyPush);
	}

	private static Intent buildMainFrameIntent(Context packageContext, MainMeta meta, boolean onlyPush,boolean isRemote) {
		return buildIntent(MainFrameActivity.class, packageContext, meta, onlyPush,isRemote);
	}
	
	@SuppressWarnings("rawtypes")
	private static Intent buildIntent(Class mainActivityClass, Context packageContext, MainMeta meta, boolean onlyPush,boolean isRemote) {
		Intent intent = new Intent(packageContext, mainActivityClass);

		try {
			// The flag is set on the caller's object before writing, so it is included in the JSON
			// and also stays on the passed MainMeta.
			meta.setRemote(isRemote);
			String mainMetaStr = JsonWriter.writeValue(meta);
			intent.putExtra(MAIN_META, mainMetaStr);
		} catch (JsonFormaterException e) {

		}

		return intent;
	}

}
