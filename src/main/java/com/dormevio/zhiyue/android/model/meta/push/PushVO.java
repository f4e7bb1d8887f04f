/*
 * Read-only bean with no setters, so a field-visible mapper fills it; a numeric field absent from
 * the JSON stays 0.
 */
package com.dormevio.zhiyue.android.model.meta.push;

/**
 * A push message as the API sends it: app id, text, article id or chat message id, time, task.
 */
public class PushVO {
	long pid;
	String msg;
	long aid;
	long qmid;
	long ct;
	long taskid;

	public long getPid() {
		return pid;
	}

	public String getMsg() {
		return msg;
	}

	public long getAid() {
		return aid;
	}

	public long getQmid() {
		return qmid;
	}

	public long getCt() {
		return ct;
	}

	public long getTaskid() {
		return taskid;
	}
}
