// Stand-in for the Umeng push service (com.umeng.message.PushAgent): registering answers success with a
// device token of its own, aliases are kept in memory, and deliver() is the service's part of a push: it
// hands the message to the app's message handler and, when the user taps it, to the click handler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Set<String> aliases = new HashSet<>();
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(deviceToken);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A pushed message arrives (its notification is built by the message handler); tapped, it goes to the click handler. */
    public void deliver(Context context, UMessage msg, boolean tapped) {
        messageHandler.getNotification(context, msg);
        if (tapped) clickHandler.dealWithCustomAction(context, msg);
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean added = aliases.add(type + ":" + alias);
        if (callback != null) callback.onMessage(added, alias);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed = aliases.remove(type + ":" + alias);
        if (callback != null) callback.onMessage(removed, alias);
    }
}
