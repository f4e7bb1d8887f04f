/*
 * ZhiyueApplication parses default_data_type into a DataType by constant name.
 */
package com.dormevio.zhiyue.android.view.activity.main;

/**
 * A screen of articles; DataType says where its articles come from.
 */
public interface IReLoadableMainActivity {
	enum DataType {
		USER_FEED, CLIP_FEED
	}
}
