/*
 * Fetches article JSON through ZhiyueModel and turns a network failure into a logged null.
 */
package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.Log;

import java.io.IOException;

public class ArticleInfoLoader {
	private static final String TAG = "ArticleInfoLoader";
	final ZhiyueModel zhiyueModel;

	public ArticleInfoLoader(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	/** The article's JSON from the API, or null when it can't be had. */
	public String getArticleJson(String articleId) {
		try {
			// Null also comes back when the API answers 404, so a caller can't tell a missing
			// article from a failed fetch.
			return zhiyueModel.getArticleJson(articleId);
		} catch (IOException e) {
			Log.i(TAG, "fetch article " + articleId + " failed: " + e);
			return null;
		}
	}
}
