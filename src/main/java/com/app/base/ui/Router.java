/*
 * Static wrapper around the ARouter singleton: each method fetches the shared instance through
 * getRouter and forwards to it, so callers can build a route from a path or Uri, inject fields,
 * navigate, or destroy the router.
 */
package com.app.base.ui;

import android.net.Uri;

public class Router {

    private Router() {}

    public static com.alibaba.android.arouter.launcher.ARouter getRouter() {
        return com.alibaba.android.arouter.launcher.ARouter.getInstance();
    }

    public static void destroy() {
        getRouter().destroy();
    }

    public static void inject(Object thiz) {
        getRouter().inject(thiz);
    }
    public static com.alibaba.android.arouter.facade.Postcard build(String path) {
        return getRouter().build(path);
    }

    public static com.alibaba.android.arouter.facade.Postcard buildUri(Uri uri) {
        return getRouter().build(uri);
    }
    
    public static Object navigate(String path) {
        // Builds a route from the path and starts it at once, with no extras, returning whatever
        // navigation() yields.
        return build(path).navigation();
    }
}
