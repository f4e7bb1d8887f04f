/*
 * ArticleNotifyService implements run to poll once for pushes.
 */
package com.dormevio.zhiyue.android.service;

/**
 * The push polling work; its class name is also the action that starts PushService.
 */
public interface IArticleNotifyService {
	void run();
}
