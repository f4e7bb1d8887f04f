/*
 * The mapper reads this list straight from a JSON array of clips.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import java.util.ArrayList;

public class ClipMetaList extends ArrayList<ClipMeta> {
	/** The clips flagged for fixed navigation. */
	public ArrayList<ClipMeta> getFixClip() {
		// A new list on each call, in the original order; it is empty when no clip has fix set.
		ArrayList<ClipMeta> fixClips = new ArrayList<ClipMeta>();
		for (ClipMeta clip : this) {
			if (clip.fix)
				fixClips.add(clip);
		}
		return fixClips;
	}
}
