/*
 * On launch, starts push monitoring, then opens the main screen through MainActivityFactory and
 * finishes itself. A notification tap puts push intent JSON in the launching intent under
 * ZhiyueNotification.PUSH_INTENT. readArticleJson parses it and passes the article JSON on only
 * for an article push, so any other launch opens the main screen with no article.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.push.PushIntent;
import com.dormevio.zhiyue.android.model.meta.push.PushTypeEnum;
import com.dormevio.zhiyue.android.service.PushServiceMonitor;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.json.JsonObjectMapper;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.dormevio.zhiyue.android.view.activity.factory.MainActivityFactory;
import com.dormevio.zhiyue.android.view.utils.notification.ZhiyueNotification;

import java.io.IOException;

/**
 * The launcher: binds push, then opens the app's entry screen, with the article of a tapped
 * notification if there is one.
 */
public class SplashActivity extends ZhiyueActivity {
	private static final String TAG = "SplashActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhiyueApplication application = (ZhiyueApplication) getApplication();
		try {
			// An IOException here is logged and traced as "notify", but it does not stop the
			// launch.
			PushServiceMonitor.getInstance(application.getAppContext()).execute(true);
		} catch (IOException e) {
			Log.d(TAG, "PushServiceMonitor initialize failed");
			ZhiyueEventTrace.foundReadProviderIOException("notify");
		}
		MainActivityFactory.supperStart(this, application, null, false, readArticleJson(), null);
		// Finishing after the next screen has been started keeps Back from returning to this
		// launcher.
		finish();
	}

	/** 通知带来的文章推送的文章JSON，别的情况为null */
	private String readArticleJson() {
		String json = getIntent().getStringExtra(ZhiyueNotification.PUSH_INTENT);
		if (json == null)
			return null;
		try {
			PushIntent pushIntent = JsonParser.getValue(JsonObjectMapper.getObjectMapper(), json, PushIntent.class);
			// A qmid push gives null here, so the main screen opens without an article.
			return pushIntent.getType() == PushTypeEnum.article.ordinal() ? pushIntent.getInfo() : null;
		} catch (DataParserException e) {
			// Malformed extra JSON only prints its trace; the app still opens, just without the
			// article.
			e.printStackTrace();
			return null;
		}
	}
}
