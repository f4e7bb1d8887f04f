/*
 * Loads the clip list once from the raw clips resource and caches it; every other call becomes one
 * HTTP request to apiUrl plus a path. request() POSTs when given a form and GETs otherwise, and
 * returns the body as a UTF-8 string, or null on a 404. It always disconnects. The public methods
 * parse that string into a JsonNode with the shared mapper. login keeps the returned user id in a
 * volatile field that the pages read through getUserId.
 */
package com.dormevio.zhiyue.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.utils.FileUtils;
import com.dormevio.zhiyue.android.utils.json.JsonObjectMapper;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;

/**
 * The app's data: its clips from res/raw and everything else from the API. The API calls block,
 * so they are made off the main thread.
 */
public class ZhiyueModel {
	final Context context;
	final String apiUrl;
	/**
	 * Null until getAppClips first succeeds; only touched under that method's lock.
	 */
	ClipMetaList appClips;
	/**
	 * volatile so that a login finished on a background thread is seen by readers on the UI
	 * thread.
	 */
	volatile String userId;

	public ZhiyueModel(Context context, String apiUrl) {
		this.context = context;
		this.apiUrl = apiUrl;
	}

	public synchronized ClipMetaList getAppClips() {
		// A failed read or parse only prints the trace and leaves appClips null, so callers may
		// get null and the next call tries again.
		if (appClips == null) {
			try (InputStream in = context.getResources().openRawResource(R.raw.clips)) {
				appClips = JsonParser.getValue(JsonObjectMapper.getObjectMapper(), FileUtils.readStream(in), ClipMetaList.class);
			} catch (IOException | DataParserException e) {
				e.printStackTrace();
			}
		}
		return appClips;
	}

	/** null until a user logs in */
	public String getUserId() {
		return userId;
	}

	public boolean login(String name, String password) throws IOException {
		// Form values are URL-encoded, so a password "a&b" is sent as "a%26b" and can't split into
		// an extra field.
		String json = request("login", "name=" + encode(name) + "&password=" + encode(password));
		// A 404 answer or a body without userId both leave userId null, replacing any earlier
		// login; path("userId").asText(null) gives null for a missing field.
		userId = json == null ? null : getJson(json).path("userId").asText(null);
		return userId != null;
	}

	public void logout() {
		userId = null;
	}

	/** null when the API has no such article */
	public String getArticleJson(String articleId) throws IOException {
		// request returns null on a 404, and this method passes it through as the raw string.
		return request("article?id=" + encode(articleId), null);
	}

	/** The clip's articles; without a clip, the whole feed. */
	public JsonNode getArticles(String clipId) throws IOException {
		// URLEncoder turns a space into a plus, so clipId "c 1" becomes the path
		// articles?clip=c+1.
		return getJson(request(clipId == null ? "articles" : "articles?clip=" + encode(clipId), null));
	}

	/** The pushes waiting for these app ids; the API hands each out once. */
	public JsonNode getPushMessages(Collection<String> appIds) throws IOException {
		// The ids are joined with commas before encoding, so ids a and b go out as appIds=a%2Cb.
		return getJson(request("push?appIds=" + encode(TextUtils.join(",", appIds)), null));
	}

	public JsonNode getContribs(String type, String userId) throws IOException {
		// type is appended without encoding, while userId is encoded and left out entirely when
		// null.
		return getJson(request("contribs?type=" + type + (userId == null ? "" : "&user=" + encode(userId)), null));
	}

	public JsonNode getChatTasks(String userId) throws IOException {
		return getJson(request("tasks?user=" + encode(userId), null));
	}

	private static JsonNode getJson(String json) throws IOException {
		return JsonObjectMapper.getObjectMapper().readTree(json);
	}

	private static String encode(String value) throws IOException {
		// UnsupportedEncodingException is a subclass of IOException, which is why this declares
		// IOException.
		return URLEncoder.encode(value, "UTF-8");
	}

	/** GETs the path, or POSTs the form when there is one; null when the API answers 404. */
	private String request(String path, String form) throws IOException {
		// apiUrl is used as a plain prefix, so it must end where a path can follow, for example
		// with a slash.
		HttpURLConnection connection = (HttpURLConnection) new URL(apiUrl + path).openConnection();
		try {
			if (form != null) {
				// Enabling output before writing makes HttpURLConnection send a POST.
				connection.setDoOutput(true);
				connection.getOutputStream().write(form.getBytes("UTF-8"));
			}
			// getResponseCode sends the request; only 404 is special-cased, and other error codes
			// make getInputStream throw IOException.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
				return null;
			return FileUtils.readStream(connection.getInputStream());
		} finally {
			// Runs on every path, including the 404 return and thrown exceptions, so each call
			// releases its connection.
			connection.disconnect();
		}
	}
}
