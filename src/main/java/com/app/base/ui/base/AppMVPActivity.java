/*
 * Activity base that owns one presenter: the subclass's createPresenter runs during initView after
 * the base setup, and the presenter gets onDestroy before the base activity dismisses its dialogs
 * and tears down.
 */
package com.app.base.ui.base;

import android.text.TextUtils;

import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.ToastUtils;

/**
 * @description 包含 presenter 的 Activity
 */
public abstract class AppMVPActivity<P extends MvpContract.Presenter> extends AppBaseActivity
        implements MvpContract.View2 {

    private P mPresenter;

    @Override
    protected void initView() {
        super.initView();
        mPresenter = createPresenter();
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public void toast(CharSequence msg) {
        // Null or empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public boolean isFinished() {
        return isFinishing();
    }

    protected P getPresenter() {
        return mPresenter;
    }
}
