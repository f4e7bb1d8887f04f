/*
 * Turns a JSON push message into either a system notification or an in-app chat signal. start
 * parses the message on a new thread and passes it to addNotify. addNotify chooses the path by
 * which id the push carries: article pushes fetch the article JSON through articleInfoLoader, and
 * message pushes use the message id. Both paths build a PushIntent, serialize it with JsonWriter,
 * and hand it to ZhiyueNotification together with the package and app name taken from the
 * AppPackage.
 */
package com.dormevio.zhiyue.android.service;

import android.app.NotificationManager;
import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.push.PushIntent;
import com.dormevio.zhiyue.android.model.meta.push.PushTypeEnum;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonObjectMapper;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.utils.notification.ZhiyueNotification;

public class MessageNotifyServiceImpl {

    NotificationManager mNotificationManager;

    private static final String TAG = "MessageNotifyServiceImpl";
    ZhiyueApplication application;
    ArticleInfoLoader articleInfoLoader;

    /**
     * Everything is taken from the application once, here, so the application's model and system
     * manager must already be available when this is constructed.
     */
    public MessageNotifyServiceImpl(ZhiyueApplication application) {
        this.application = application;
        ZhiyueModel zhiyueModel = application.getZhiyueModel();
        this.articleInfoLoader = new ArticleInfoLoader(zhiyueModel);
        mNotificationManager = application.getSystemManager()
                .getNotificationManager();

    }

    /**
     * A blank or null message is ignored. Each non-blank message gets its own thread. Any
     * exception from parsing or notifying is printed and dropped, so a bad push never reaches the
     * caller.
     */
    public void start(String message) {
        if (StringUtils.isNotBlank(message)) {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    PushVO pushVO;
                    try {
                        pushVO = JsonParser.getValue(JsonObjectMapper.getObjectMapper(), message, PushVO.class);
                        if (pushVO != null) {
                            // The numeric pid is turned into a string by concatenation so it can
                            // be compared with the application's app ids. For example, pid 42
                            // becomes "42".
                            String appId = "" + pushVO.getPid();
                            AppPackage appPackage = application.getAppPackage();
                            // Pushes whose app id this application does not handle are dropped
                            // without a notification.
                            if (application.inchargeAppId(appId)) {
                                addNotify(
                                        application.getAppContext().getContext(),
                                        appId, pushVO, appPackage);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * A non-zero article id takes precedence over a non-zero message id. A push where both are 0
     * does nothing.
     */
    private void addNotify(Context context, String appId, PushVO pushVO, AppPackage appPackage) {
        String argTitle = pushVO.getMsg();
        long articleId = pushVO.getAid();
        long qapaMessageId = pushVO.getQmid();

        // The push's ct value doubles as the notification id. It is narrowed to int in the last
        // makeNotify.
        long notify_id = pushVO.getCt();
        PushIntent pushIntent = new PushIntent();
        pushIntent.setPushMsg(pushVO);

        if (articleId != 0) {
            if (application.getUserSettings().isReceiveNotification()) {
                asyncMakeArticleNotify(context, articleId + "", notify_id, appId, pushIntent, argTitle, appPackage);
            }
        } else if (qapaMessageId != 0) {
            // While the app is not in use, a message push becomes a system notification. While it
            // is in use, nothing is posted and the app is told instead.
            if (!application.isAppInUse()) {
                pushIntent.setType(PushTypeEnum.qmid.ordinal());
                pushIntent.setInfo(qapaMessageId + "");
                makeNotify(context, notify_id, appId, pushIntent, argTitle, appPackage);
            } else {
                String taskid = pushIntent.getPushMsg().getTaskid() + "";

                // 如果用户正在浏览该任务
                if (application.isChattingWith(taskid)) {
                    application.onNewChattingMessage();
                } else {
                    application.wakeUpNewMessageChecker();
                }
            }
        }
    }

    /**
     * Runs on the caller's thread, which is the thread started in start, so loading the article
     * JSON can block there. A null JSON result is logged, and no notification is posted.
     */
    private void asyncMakeArticleNotify(Context context, String articleId, long notify_id, String appId, PushIntent pushIntent, String argTitle, AppPackage appPackage) {
        String json = articleInfoLoader.getArticleJson(articleId);
        if (json == null) {
            Log.i(TAG, "fetch json of :" + articleId + " not found");
            return;
        }
        pushIntent.setType(PushTypeEnum.article.ordinal());
        pushIntent.setInfo(json);
        makeNotify(context, notify_id, appId, pushIntent, argTitle, appPackage);
    }

    /**
     * The PushIntent is written to JSON before posting. If serialization fails, the stack trace is
     * printed and no notification appears.
     */
    private void makeNotify(Context context, long notify_id, String appId, PushIntent pushIntent, String argTitle, AppPackage appPackage) {
        String intentJson;
        try {
            intentJson = JsonWriter.writeValue(pushIntent);
        } catch (JsonFormaterException e) {
            // This could not be happened. Something wrong with model(PushIntent)
            e.printStackTrace();
            return;
        }
        makeNotify(context, notify_id, appId, intentJson, argTitle, appPackage);
    }

    /**
     * The cast keeps only the low 32 bits of the id. For example, 4294967297L becomes 1, so two ct
     * values that differ only above bit 31 reuse the same notification slot.
     */
    private void makeNotify(Context context, long notify_id, String appId, String intentJson, String argTitle, AppPackage appPackage) {
        ZhiyueNotification.notify(context, (int) notify_id, appPackage.getPackageName(), appPackage.getAppName(), argTitle, intentJson);
    }


}
