package com.evletix.life.tpbb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.base.ui.Router;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part under Robolectric: starts the activity an intent names, hands each intent
 * the app starts on to the next activity (singleTask activities get onNewIntent), moves the
 * covered activity to the background and destroys finished ones, while time passes on the main
 * looper and the app's background work (network, timers) runs.
 */
public final class AppHost {

    private static final List<ActivityController<? extends Activity>> STACK = new ArrayList<>();
    /** The application the stack belongs to; each test gets a new one. */
    private static Object application;

    private AppHost() {
    }

    /** Starts the launcher activity as the home screen would, and runs the app for the given time. */
    public static Activity launch(long millis) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(main, millis);
    }

    /** Starts the activity for the intent and runs the app for the given time; returns the top activity. */
    public static Activity start(Intent intent, long millis) {
        STACK.clear();
        open(intent);
        return run(millis);
    }

    /** Lets the given time pass, handing on started activities; returns the top activity. */
    public static Activity run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
            reap();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        return top();
    }

    /** Opens the intent's activity over the current ones (as another app or the system would) and runs. */
    public static Activity deliver(Intent intent, long millis) {
        open(intent);
        return run(millis);
    }

    /** Opens a route the way the app does and runs. */
    public static Activity route(String path, long millis) {
        Router.build(path).navigation();
        return run(millis);
    }

    /** WeChat's part: hands its response to the app's entry activity the way the WeChat app does. */
    public static Activity wechat(Class<? extends Activity> entry, BaseResp resp, long millis) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdk = 0x27000d00;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
        return deliver(intent, millis);
    }

    public static Activity top() {
        if (application != RuntimeEnvironment.getApplication()) return null;
        return STACK.isEmpty() ? null : STACK.get(STACK.size() - 1).get();
    }

    private static void open(Intent intent) {
        if (application != RuntimeEnvironment.getApplication()) {
            STACK.clear();
            application = RuntimeEnvironment.getApplication();
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            // the system's permission dialog, which the user answers with "allow"
            for (int i = STACK.size() - 1; i >= 0; i--) {
                Activity asker = STACK.get(i).get();
                ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
                if (request != null) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                    asker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
                    return;
                }
            }
            return;
        }
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("(no activity here for " + intent + ")");
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            if (pm.getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = 0; i < STACK.size(); i++) {
                    if (STACK.get(i).get().getClass() == type) {
                        for (int j = STACK.size() - 1; j > i; j--) STACK.get(j).get().finish();
                        reap();
                        STACK.get(i).newIntent(intent);
                        return;
                    }
                }
            }
            ActivityController<? extends Activity> previous = STACK.isEmpty() ? null : STACK.get(STACK.size() - 1);
            if (previous != null && !previous.get().isFinishing()) previous.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            STACK.add(controller);
            controller.setup();
            if (previous != null && !previous.get().isFinishing()) previous.stop();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("cannot start " + component, e);
        }
    }

    /** Destroys finished activities; the one that comes back on top is resumed. */
    private static void reap() {
        boolean topGone = false;
        for (int i = STACK.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = STACK.get(i);
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (i == STACK.size() - 1) {
                    c.pause();
                    topGone = true;
                }
                c.stop().destroy();
                STACK.remove(i);
            }
        }
        if (topGone && !STACK.isEmpty()) {
            STACK.get(STACK.size() - 1).restart().start().resume();
        }
    }

    /** The texts the user sees: the showing dialog's, else the activity's. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> into) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) into.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), into);
        }
    }
}
