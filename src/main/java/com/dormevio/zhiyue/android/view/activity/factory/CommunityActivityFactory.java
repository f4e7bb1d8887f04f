/*
 * Packs the launch arguments for CommunityActivity into an Intent and reads them back on the
 * receiving side, so the extra keys and their defaults live in one place. start builds the Intent
 * through buildIntent and launches it from the given Context. The static getters are the matching
 * readers, and each applies its own default when an extra is missing.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;

/**
 * 类CommunityActivityFactory.java的实现描述：社区活动的工厂
 */
public class CommunityActivityFactory {

	public final static String ARG_TITLE = "TITLE";

	public final static String ARG_NEED_POST = "needPost";

	public final static String IS_REMOTE = "isRemote";

	public final static String ARG_FORBID_FILTER = "forbid_filter";

	public final static String ARG_CONTRIB_TYPE = "contribType";

	public final static String ARG_USER_ID = "userId";

	public static void start(Context context, String title, boolean isRemote,
			boolean needPost, boolean forbidFilter,String userId,ContribProvider.ContribType type) {
		Intent intent = buildIntent(context, title, isRemote, needPost, forbidFilter,userId,type);
		context.startActivity(intent);
	}

	private static Intent buildIntent(Context context, String title,
			boolean isRemote, boolean needPost, boolean forbidFilter,String userId,ContribProvider.ContribType type) {
		Intent intent = new Intent(context, CommunityActivity.class);
		// Title and user id are written only when not blank, so getArgTitle and getUserId return
		// null for a blank or missing argument rather than an empty string.
		if (StringUtils.isNotBlank(title)) {
			intent.putExtra(ARG_TITLE, title);
		}
		intent.putExtra(IS_REMOTE, isRemote);
		intent.putExtra(ARG_FORBID_FILTER, forbidFilter);
		intent.putExtra(ARG_NEED_POST, needPost);
		if (StringUtils.isNotBlank(userId)) {
			intent.putExtra(ARG_USER_ID, userId);
		}
		// The contribution type travels as its enum ordinal; a null type here throws
		// NullPointerException.
		intent.putExtra(ARG_CONTRIB_TYPE,type.ordinal());
		return intent;
	}
	
	public static ContribProvider.ContribType getContribType(Intent intent){
		// Reverses the ordinal encoding: an absent extra reads as 0, the first declared
		// ContribType. For example, a stored 2 yields values()[2], while any index at or beyond
		// the enum's length falls back to ALL.
		int type = intent.getIntExtra(ARG_CONTRIB_TYPE, 0);
		if(type < ContribProvider.ContribType.values().length){
			return ContribProvider.ContribType.values()[type];
		}else{
			return ContribProvider.ContribType.ALL;
		}
	}
	
	public static String getUserId(Intent intent){
		return intent.getStringExtra(ARG_USER_ID);
	}

	public static String getArgTitle(Intent intent) {
		return intent.getStringExtra(ARG_TITLE);
	}

	/**
	 * A missing extra defaults to true here, unlike the other boolean readers, which default to
	 * false.
	 */
	public static boolean getArgNeedPost(Intent intent) {
		return intent.getBooleanExtra(ARG_NEED_POST, true);
	}

	public static boolean getIsRemote(Intent intent) {
		return intent.getBooleanExtra(IS_REMOTE, false);
	}

	public static boolean isForbidFilter(Intent intent) {
		return intent.getBooleanExtra(ARG_FORBID_FILTER, false);
	}
}
