/*
 * Turns Umeng push messages into system notifications. onMessage reads the JSON string in the
 * "body" extra, parses it into a UMessage and passes its title and text to getNotification.
 * getNotification builds a notification with the launcher icon and posts it under a fresh id from
 * the shared static counter. On API 26 and above it first registers a high-importance channel,
 * because notifications there must name a channel. Any parsing failure is caught and printed, so a
 * malformed message shows nothing.
 */
package com.sollenia.art.exam.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.inpor.manager.util.LogUtil;
import com.sollenia.art.exam.R;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 接收友盟推送消息，并以系统通知的形式显示
 */
public class PushIntentService extends UmengMessageService {

    /**
     * Seeded with the current time in seconds, cast to int, so each process starts from a
     * different base. incrementAndGet is atomic, so messages handled at the same time still get
     * distinct ids.
     */
    private static final AtomicInteger sNextNotificationId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    public void getNotification(Context context, String title, String text) {
        LogUtil.e("YouMengPushIntentService", "getNotification");
        Log.e("注册失败：-------->  ", "YouMengPushIntentService");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each message takes the next id from a counter, so messages in the same second do not
        // replace each other.
        int notificationId = sNextNotificationId.incrementAndGet();
        // Registering the channel on every message is harmless, because the system keeps an
        // existing channel with the same id instead of duplicating it.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }

            Notification.Builder builder = new Notification.Builder(context, "channel_id");
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true);

            manager.notify(notificationId, builder.build());

        } else {
            //兼容旧的通知方式
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true);

            // Builder.build() exists only from API 16, so on older devices the message is dropped
            // without posting anything.
            if (Build.VERSION.SDK_INT >= 16) {
                manager.notify(notificationId, builder.build());
            }
        }
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        // Catches JSONException from the parse as well as any other runtime error, so one bad push
        // cannot crash the service.
        try {
            Intent intentNew = new Intent(intent);
            LogUtil.e("YouMengPushIntentService", "onMessage");
            // A missing or empty body ends the call before parsing, and no notification appears.
            String message = intent.getStringExtra("body");
            if (TextUtils.isEmpty(message)){
                return;
            }
            UMessage msg = new UMessage(new JSONObject(message));
            getNotification(context, msg.title, msg.text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
