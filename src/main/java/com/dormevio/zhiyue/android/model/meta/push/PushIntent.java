/*
 * SplashActivity compares type with PushTypeEnum.article.ordinal(), which is 0, and only then uses
 * info as the article JSON.
 */
package com.dormevio.zhiyue.android.model.meta.push;

/**
 * What a notification hands to the launcher: the push, its PushTypeEnum ordinal and its info.
 */
public class PushIntent {
	PushVO pushMsg;
	int type;
	String info;

	public PushVO getPushMsg() {
		return pushMsg;
	}

	public void setPushMsg(PushVO pushMsg) {
		this.pushMsg = pushMsg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
