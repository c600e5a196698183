package com.evletix.life.tpbb.ui.module.wechatshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.app.base.R;
import com.app.base.share.WeChatHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The page's part, as this host runs no page script: calls the bridge object the screen registered
 * with the page's arguments and reads the URL the screen loads back. Also a WeChat app that takes shares.
 */
public final class JsPage {
    public static final List<SendMessageToWX.Req> SHARED = new ArrayList<>();

    private JsPage() {
    }

    public static WebView web(Activity a) {
        return (WebView) ((ViewGroup) a.findViewById(R.id.ll_web_container)).getChildAt(0);
    }

    public static String url(Activity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    /** Calls the bridge's method as the page script would, lets the app run, and returns the last loaded URL. */
    public static String call(Activity a, String object, String method, String... args) throws Exception {
        Object bridge = shadowOf(web(a)).getJavascriptInterface(object);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                m.invoke(bridge, (Object[]) args);
            }
        }
        settle(1500);
        return url(a);
    }

    /** Lets time pass on the main looper while answers arrive off it. */
    public static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /** The screen the activity started for a result (waits for the route's interceptors). */
    public static ShadowActivity.IntentForResult started(Activity a) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
            if (started != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started;
            }
            settle(50);
        }
        throw new AssertionError("nothing started");
    }

    /** That screen answers with the result; returns the URL the screen loads back. */
    public static String answer(Activity a, ShadowActivity.IntentForResult started, int code, Intent result) throws Exception {
        shadowOf(a).receiveResult(started.intent, code, result);
        settle(1000);
        return url(a);
    }

    /** A WeChat app on the device that records what it is asked to share. */
    public static void wechatInstalled() throws Exception {
        SHARED.clear();
        Field api = WeChatHelper.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(WeChatHelper.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, args) -> {
            if (m.getName().equals("sendReq")) SHARED.add((SendMessageToWX.Req) args[0]);
            return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null;
        }));
    }
}
