/*
 * Wraps NotificationCompat.Builder in chained setters. NotificationBuilder creates the builder
 * from a context and forwards each call to it. build() then hands that same builder object and the
 * notification id to a BuiltNotification. getNotification calls build() on the shared builder each
 * time, so it reflects any change made later through getBuilder().
 */
package com.common.library.ui.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * Description：封装notificationCompat.builder
 */

public class BuiltNotification {

    /**
     * Carried alongside the builder for the caller to use when posting. Nothing here posts or
     * reads it.
     */
    private int mNotificationId;

    /**
     * The same builder object that NotificationBuilder filled, not a copy.
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Only NotificationBuilder.build() calls this.
     */
    private BuiltNotification(NotificationBuilder builder) {
        this.mBuilder = builder.mBuilder;
        this.mNotificationId = builder.mNotificationId;
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    /**
     * Each call builds a new Notification from the builder's current settings.
     */
    public Notification getNotification() {
        return mBuilder.build();
    }

    /**
     * Changes made through the returned builder show up in later getNotification calls.
     */
    public NotificationCompat.Builder getBuilder() {
        return mBuilder;
    }

    public static class NotificationBuilder {

        private Context mContext;
        private int mNotificationId;

        /**
         * Created in the constructor. Every setter below forwards to it and returns this for
         * chaining.
         */
        private NotificationCompat.Builder mBuilder;

        public NotificationBuilder(Context context, int notificationId) {
            this.mContext = context;
            this.mNotificationId = notificationId;
            mBuilder = new NotificationCompat.Builder(mContext);
        }

        public NotificationBuilder addAction(NotificationCompat.Action action) {
            mBuilder.addAction(action);
            return this;
        }

        /**
         * Uses the builder's icon, title and intent overload of addAction.
         */
        public NotificationBuilder addActionWithIntent(int icon, CharSequence title, PendingIntent intent) {
            mBuilder.addAction(icon, title, intent);
            return this;
        }

        public NotificationBuilder addExtras(Bundle extras) {
            mBuilder.addExtras(extras);
            return this;
        }

        public NotificationBuilder addPerson(String uri) {
            mBuilder.addPerson(uri);
            return this;
        }

        public NotificationBuilder extend(NotificationCompat.Extender extender) {
            mBuilder.extend(extender);
            return this;
        }

        /**
         * Returns whatever the builder reports as its extras.
         */
        public Bundle getExtras() {
            return mBuilder.getExtras();
        }

        public NotificationBuilder setAutoCancel(boolean autoCancel) {
            mBuilder.setAutoCancel(autoCancel);
            return this;
        }

        public NotificationBuilder setCategory(String category) {
            mBuilder.setCategory(category);
            return this;
        }

        public NotificationBuilder setColor(int argb) {
            mBuilder.setColor(argb);
            return this;
        }

        public NotificationBuilder setCustomContentView(RemoteViews contentView) {
            mBuilder.setCustomContentView(contentView);
            return this;
        }

        public NotificationBuilder setContentInfo(CharSequence info) {
            mBuilder.setContentInfo(info);
            return this;
        }

        public NotificationBuilder setCustomBigContentView(RemoteViews contentView) {
            mBuilder.setCustomBigContentView(contentView);
            return this;
        }

        public NotificationBuilder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        public NotificationBuilder setContentText(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        public NotificationBuilder setContentTitle(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        public NotificationBuilder setDefaults(int defaults) {
            mBuilder.setDefaults(defaults);
            return this;
        }

        public NotificationBuilder setDeleteIntent(PendingIntent intent) {
            mBuilder.setDeleteIntent(intent);
            return this;
        }

        public NotificationBuilder setExtras(Bundle extras) {
            mBuilder.setExtras(extras);
            return this;
        }

        public NotificationBuilder setFullScreenIntent(PendingIntent intent, boolean highPriority) {
            mBuilder.setFullScreenIntent(intent, highPriority);
            return this;
        }

        public NotificationBuilder setGroup(String groupKey) {
            mBuilder.setGroup(groupKey);
            return this;
        }

        public NotificationBuilder setGroupSummary(boolean b) {
            mBuilder.setGroupSummary(b);
            return this;
        }

        /**
         * Decodes the resource with the context's resources. Any exception during decoding is
         * logged, the large icon stays as it was, and the builder is still returned for chaining.
         */
        public NotificationBuilder setLargeIconResource(int resource) {
            try {
                return setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), resource));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public NotificationBuilder setLargeIcon(Bitmap icon) {
            mBuilder.setLargeIcon(icon);
            return this;
        }

        public NotificationBuilder setLights(int argb, int onMs, int offMs) {
            mBuilder.setLights(argb, onMs, offMs);
            return this;
        }

        public NotificationBuilder setLocalOnly(boolean localOnly) {
            mBuilder.setLocalOnly(localOnly);
            return this;
        }

        public NotificationBuilder setNumber(int number) {
            mBuilder.setNumber(number);
            return this;
        }

        public NotificationBuilder setOngoing(boolean ongoing) {
            mBuilder.setOngoing(ongoing);
            return this;
        }

        public NotificationBuilder setOnlyAlertOnce(boolean onlyAlertOnce) {
            mBuilder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public NotificationBuilder setPriority(int priority) {
            mBuilder.setPriority(priority);
            return this;
        }

        public NotificationBuilder setShowWhen(boolean show) {
            mBuilder.setShowWhen(show);
            return this;
        }

        public NotificationBuilder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        /**
         * Uses the two-argument setSmallIcon overload that also takes a level.
         */
        public NotificationBuilder setSmallIconWithLevel(int icon, int level) {
            mBuilder.setSmallIcon(icon, level);
            return this;
        }

        public NotificationBuilder setSound(Uri sound) {
            mBuilder.setSound(sound);
            return this;
        }

        /**
         * Uses the setSound overload that also takes a stream type.
         */
        public NotificationBuilder setSoundWithStream(Uri sound, int streamType) {
            mBuilder.setSound(sound, streamType);
            return this;
        }

        public NotificationBuilder setStyle(NotificationCompat.Style style) {
            mBuilder.setStyle(style);
            return this;
        }

        public NotificationBuilder setSubText(CharSequence text) {
            mBuilder.setSubText(text);
            return this;
        }

        public NotificationBuilder setTicker(CharSequence tickerText) {
            mBuilder.setTicker(tickerText);
            return this;
        }

        /**
         * Uses the setTicker overload that also takes RemoteViews.
         */
        public NotificationBuilder setTickerWithViews(CharSequence tickerText, RemoteViews views) {
            mBuilder.setTicker(tickerText, views);
            return this;
        }

        public NotificationBuilder setUsesChronometer(boolean b) {
            mBuilder.setUsesChronometer(b);
            return this;
        }

        public NotificationBuilder setVibrate(long[] pattern) {
            mBuilder.setVibrate(pattern);
            return this;
        }

        public NotificationBuilder setVisibility(int visibility) {
            mBuilder.setVisibility(visibility);
            return this;
        }

        public NotificationBuilder setWhen(long when) {
            mBuilder.setWhen(when);
            return this;
        }

        /**
         * Passes max, progress and the indeterminate flag straight through to the builder.
         */
        public NotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
            mBuilder.setProgress(max, progress, indeterminate);
            return this;
        }


        /**
         * Can be called more than once. Every result shares this builder, so later setter calls
         * change all of them.
         */
        public BuiltNotification build() {
            return new BuiltNotification(this);
        }

    }

}
