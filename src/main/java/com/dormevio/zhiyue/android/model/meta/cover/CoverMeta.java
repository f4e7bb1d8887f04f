package com.dormevio.zhiyue.android.model.meta.cover;

/**
 * The app's cover; the start passes none.
 */
public class CoverMeta {
}
