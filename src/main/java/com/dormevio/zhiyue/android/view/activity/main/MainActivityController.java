/*
 * Builds the article page from a MainMeta: a title header, a refresh footer, a tag menu, an
 * optional pushed article, and the clip's article list loaded through ZhiyueModel. setNeedHeader
 * and setNeedFooter only take effect if called before onCreate, which reads them while inflating.
 * onKeyDown opens and closes the menu from the menu and back keys.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.json.JsonObjectMapper;
import com.dormevio.zhiyue.android.view.activity.utils.ActivityController;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * The article page: the meta's title, its tags as the menu, the pushed article and the clip's
 * articles.
 */
public class MainActivityController extends ActivityController {
	boolean needHeader = true;
	boolean needFooter = true;
	MainMeta meta;
	TextView menu;

	public MainActivityController(Activity activity, ViewGroup root, int requestCodeBase) {
		super(activity, root, requestCodeBase);
	}

	public void setNeedHeader(boolean needHeader) {
		this.needHeader = needHeader;
	}

	/** the footer is the refresh button */
	public void setNeedFooter(boolean needFooter) {
		this.needFooter = needFooter;
	}

	@Override
	public boolean onCreate(Bundle savedInstanceState, Object inputArg) {
		meta = (MainMeta) inputArg;
		View view = inflate(R.layout.page_list);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(meta.getName());
		// GONE rather than INVISIBLE, so a hidden header takes no space.
		title.setVisibility(needHeader ? View.VISIBLE : View.GONE);
		View footer = view.findViewById(R.id.footer);
		footer.setVisibility(needFooter ? View.VISIBLE : View.GONE);
		// The listener is set even when the footer is hidden; a hidden footer just can't be
		// tapped.
		footer.setOnClickListener(v -> reload());
		menu = (TextView) view.findViewById(R.id.menu);
		// The menu starts shown whenever the meta has tags.
		recoveMenu();
		if (meta.getArticleJson() != null) {
			try {
				// A pushed article shows as its title, a newline, then its content; a missing
				// field gives empty text through path().asText().
				JsonNode article = JsonObjectMapper.getObjectMapper().readTree(meta.getArticleJson());
				TextView articleView = (TextView) view.findViewById(R.id.article);
				articleView.setText(article.path("title").asText() + "\n" + article.path("content").asText());
				articleView.setVisibility(View.VISIBLE);
			} catch (IOException e) {
				// Unparseable JSON leaves the article view as the layout had it, and the page
				// still loads its list.
				e.printStackTrace();
			}
		}
		reload();
		return super.onCreate(savedInstanceState, inputArg);
	}

	@Override
	public void reload() {
		final ZhiyueModel zhiyueModel = getApplication().getZhiyueModel();
		// A null id loads the whole feed, as ZhiyueModel.getArticles does.
		final String clipId = meta.getId();
		loadList(() -> zhiyueModel.getArticles(clipId));
	}

	/** 菜单键开关标签菜单，返回键先关掉打开的菜单 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Before onCreate there is no menu, so every key goes to the caller's default handling.
		if (menu == null)
			return false;
		boolean menuShown = menu.getVisibility() == View.VISIBLE;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (menuShown)
				clearMenu();
			else
				recoveMenu();
			// MENU is always consumed: a second press hides what the first one showed, and with no
			// tags a hidden menu simply stays hidden.
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && menuShown) {
			clearMenu();
			return true;
		}
		// Back with the menu closed returns false, so the activity handles it normally.
		return false;
	}

	/** Shows the meta's tags as the menu. */
	public void recoveMenu() {
		// With no tags nothing changes, so a hidden menu stays hidden.
		if (menu != null && meta.getTags() != null) {
			menu.setText(TextUtils.join(" | ", meta.getTags()));
			menu.setVisibility(View.VISIBLE);
		}
	}

	public void clearMenu() {
		if (menu != null)
			menu.setVisibility(View.GONE);
	}
}
