/*
 * Base activity that builds its presenter in initData through the abstract createPresenter and
 * hands the presenter's onDestroy to the activity's onDestroy. It also fills the common view
 * contract: messages go through ToastUtils, and isFinished reports the activity's isFinishing
 * state.
 */
package com.common.library.ui.mvp;

import com.common.library.ui.base.BaseActivity;
import com.common.library.utils.ToastUtils;

public abstract class MVPActivity<V extends MvpContract.View2, P extends MvpContract.Presenter<V>>
        extends BaseActivity implements MvpContract.View2 {

    private P mPresenter;

    @Override
    protected void initData() {
        mPresenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter stays null if the activity is destroyed before initData ran, so the call
        // is guarded.
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }

    }

    /**
     * 创建 Presenter
     */
    protected abstract P createPresenter();

    @Override
    public void toast(CharSequence msg) {
        ToastUtils.show(msg);
    }

    /**
     * 是否在销毁
     */
    @Override
    public boolean isFinished() {
        return isFinishing();
    }

    protected P getPresenter() {
        return mPresenter;
    }
}
