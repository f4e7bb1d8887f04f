/*
 * Jackson fills this clip field by field from the clips JSON; the getters expose everything but
 * fix, which ClipMetaList reads directly.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import java.util.List;

/**
 * One of the app's clips (columns), as listed in res/raw/clips.json.
 */
public class ClipMeta {
	String id;
	String name;
	List<String> tags;
	/** 是否放在固定导航里 */
	boolean fix;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<String> getTags() {
		return tags;
	}

	@Override
	public String toString() {
		return name;
	}
}
