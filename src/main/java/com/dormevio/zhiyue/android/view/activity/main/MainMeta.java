/*
 * Holds one article page's settings. The constructor sets what a menu or the launcher chooses, and
 * the setters add the draft, a pushed article, and the main and remote flags afterwards.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import java.util.List;

/**
 * What the article page shows: a clip (or the user's feed when id is null), its tags as the menu,
 * and a pushed article when there is one. Travels as JSON.
 */
public class MainMeta {
	String id;
	String name;
	IReLoadableMainActivity.DataType dataType;
	int showType;
	boolean refreshable;
	boolean editable;
	List<String> tags;
	String draft;
	String articleJson;
	/**
	 * True for the page the launcher opens directly, as the routing test asserts.
	 */
	boolean main;
	boolean remote;

	/**
	 * Leaves every field at its Java default: null strings and lists, false flags, and show type
	 * 0.
	 */
	MainMeta() {
	}

	public MainMeta(String id, String name, IReLoadableMainActivity.DataType dataType, int showType,
			boolean refreshable, boolean editable, List<String> tags) {
		this.id = id;
		this.name = name;
		this.dataType = dataType;
		this.showType = showType;
		this.refreshable = refreshable;
		this.editable = editable;
		this.tags = tags;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public String getArticleJson() {
		return articleJson;
	}

	public void setArticleJson(String articleJson) {
		this.articleJson = articleJson;
	}

	public boolean isMain() {
		return main;
	}

	public void setMain(boolean main) {
		this.main = main;
	}

	public void setRemote(boolean remote) {
		this.remote = remote;
	}
}
