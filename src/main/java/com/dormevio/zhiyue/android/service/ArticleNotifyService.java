/*
 * Polls the API for the pushes of every app registered in the shared notify cache, and hands each
 * push to MessageNotifyServiceImpl as a JSON string. With no registered app it makes no request at
 * all. A network failure is logged, traced under "push" and ends this round.
 */
package com.dormevio.zhiyue.android.service;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class ArticleNotifyService implements IArticleNotifyService {
	private static final String TAG = "ZhiyuePushService";
	final ZhiyueModel zhiyueModel;
	final SystemManagers systemManagers;
	final Context context;

	public ArticleNotifyService(ZhiyueModel zhiyueModel, SystemManagers systemManagers, Context context) {
		this.zhiyueModel = zhiyueModel;
		this.systemManagers = systemManagers;
		this.context = context;
	}

	/** 取回登记在案的所有应用的推送，逐条交给通知服务 */
	@Override
	public void run() {
		try {
			ServicePackageSuit servicePackageSuit = ServiceUtils.read(systemManagers);
			// Returning before the request means an empty appIds query is never sent.
			if (servicePackageSuit.size() == 0)
				return;
			// The cast needs the application context of this process to be a ZhiyueApplication.
			MessageNotifyServiceImpl notifyService = new MessageNotifyServiceImpl((ZhiyueApplication) context.getApplicationContext());
			// The keys of binded are the app ids; iterating a JsonNode walks an array's elements,
			// so each element is one push.
			for (JsonNode push : zhiyueModel.getPushMessages(servicePackageSuit.binded.keySet())) {
				// toString serializes the element back to compact JSON for the notify service.
				notifyService.start(push.toString());
			}
		} catch (IOException e) {
			Log.d(TAG, "fetch push messages failed: " + e);
			ZhiyueEventTrace.foundReadProviderIOException("push");
		}
	}
}
