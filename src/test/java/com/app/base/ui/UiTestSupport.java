package com.app.base.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;

import org.robolectric.RuntimeEnvironment;

/** Opens screens through their routes and waits for the stand-in server's answers. */
public final class UiTestSupport {
    private UiTestSupport() {}

    /** Navigates the route and returns the intent it started (interceptors run off the main thread). */
    public static Intent route(Postcard postcard) throws InterruptedException {
        postcard.navigation();
        for (int i = 0; i < 100; i++) {
            idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(50);
        }
        throw new AssertionError("route started nothing");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the list shows rows (network answers arrive off the main thread). */
    public static RecyclerView.ViewHolder firstRow(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            if (row != null) return row;
            Thread.sleep(50);
        }
        throw new AssertionError("no rows shown");
    }
}
