package com.app.base.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.app.base.account.AccountManager;
import com.app.base.account.AuthDialogs;

@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {
    public static final int LOGIN_REQUIRED_FLAG = 16;

    @Override
    public void process(Postcard postcard, final InterceptorCallback callback) {
        // 需要登录的路由在未登录时转去登录
        if ((postcard.getExtra() & LOGIN_REQUIRED_FLAG) != 0 && !AccountManager.isLoggedIn()) {
            // Only a route with the LOGIN_REQUIRED_FLAG bit set, opened while nobody is logged in,
            // ends here: it shows the login dialog and interrupts the navigation.
            AuthDialogs.showLoginDialog();
            callback.onInterrupt(new IllegalStateException("login required"));
            return;
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {}
}
