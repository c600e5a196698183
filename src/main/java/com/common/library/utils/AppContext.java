package com.common.library.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application so helpers without a Context can reach resources and services.
 */
public class AppContext {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static void release() {
        app = null;
    }

    public static Context getContext() {
        return app;
    }

    public static Context getAppContext() {
        return app;
    }

    public static Context get() {
        return app;
    }
}
