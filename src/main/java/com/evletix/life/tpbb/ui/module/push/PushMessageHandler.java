/*
 * Builds the notification for an incoming Umeng push and records the push locally. getNotification
 * reads PushInfo JSON from the "pushMessage" extra. When that extra is absent, empty or
 * unparsable, it returns null instead of a notification. A parsed message is saved to
 * PushInfoRepository and raises one of two PushEventCounter counts, chosen by its group.
 * builder_id then chooses between the app's own builder and the SDK default. Custom messages are
 * only logged.
 */
package com.evletix.life.tpbb.ui.module.push;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.app.base.account.PushEventCounter;
import com.app.base.account.PushInfoRepository;
import com.app.base.data.model.PushInfo;
import com.common.library.appinfo.Logger;
import com.common.library.ui.notification.BuiltNotification;
import com.common.library.utils.GsonUtils;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.Random;

public class PushMessageHandler extends UmengMessageHandler {
    private static final String TAG = "UMENG";
    /**
     * Context given at construction; the custom builder below uses it rather than the context
     * passed to getNotification.
     */
    private Context mContext;

    public PushMessageHandler(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        Logger.error(TAG + " getNotification msg : " + msg.getRaw().toString());
        PushInfo message = null;
        if (msg != null && msg.extra != null) {
            String stringMessage = msg.extra.get("pushMessage");
            if (!TextUtils.isEmpty(stringMessage)) {
                try {
                    // A parse failure is printed and swallowed, leaving message null so the method
                    // returns null.
                    message = GsonUtils.fromJson(stringMessage, PushInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (message == null) {
            return null;
        }
        Logger.error(TAG + " getNotification push title : " + message.getTitle());
        // Kept for the message list; the counters drive the red dots.
        PushInfoRepository.getInstance().save(message);
        // Messages in the income group raise the pending count; a message in any other group
        // raises the active count.
        if (PushInfoRepository.groupOf(message) == PushInfoRepository.GROUP_INCOME) {
            PushEventCounter.getInstance().incrementPending();
        } else {
            PushEventCounter.getInstance().incrementActive();
        }
        // The builder's second argument is a random int from a Random seeded with the current time
        // in milliseconds.
        BuiltNotification.NotificationBuilder builder = new BuiltNotification.NotificationBuilder(mContext, new Random(System.currentTimeMillis()).nextInt());
        // For builder_id 1, ticker, title and text come from the UMessage itself, not from the
        // parsed PushInfo, and the notification cancels itself when tapped. Any other id uses the
        // SDK default.
        if (msg.builder_id == 1) {
            Notification notification = builder.setTicker(msg.ticker)
                    .setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setAutoCancel(true)
                    .setSmallIcon(getSmallIconId(context, msg))
                    .setLargeIcon(getLargeIcon(context, msg))
                    .build().getNotification();
            return notification;
        } else {
            return super.getNotification(context, msg);
        }
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        // Custom messages are logged only; they are neither saved nor counted.
        Logger.error(TAG + " dealWithCustomMessage msg : " + msg.getRaw().toString());
    }
}
