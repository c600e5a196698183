// Stand-in for the Umeng push service (com.umeng.message.PushAgent): a plain stand-in with no push channel; aliases are kept in memory.
package com.umeng.message;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;
    private final Set<String> aliases = new HashSet<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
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
