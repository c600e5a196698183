package com.app.base.ui;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 路由导航：构建路由、按路径获取 Fragment 实例
 */
public class RouteNavigator {

    private RouteNavigator() {}

    public static Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    /**
     * For a FRAGMENT route navigation() returns a new instance of the fragment.
     */
    public static Object getFragment(String path) {
        return build(path).navigation();
    }
}
