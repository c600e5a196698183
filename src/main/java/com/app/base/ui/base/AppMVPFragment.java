/*
 * Fragment counterpart that creates its presenter in initData and destroys it after the base
 * fragment's own onDestroy; the presenter is null until initData runs.
 */
package com.app.base.ui.base;

import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.ToastUtils;

/**
 * @description 包含 presenter 的 fragment
 */
public abstract class AppMVPFragment<P extends MvpContract.Presenter> extends AppBaseFragment
        implements MvpContract.View2 {

    private P mPresenter;

    @Override
    protected void initData() {
        mPresenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
    }

    protected abstract P createPresenter();

    @Override
    public void toast(CharSequence msg) {
        // Unlike the activity version, empty messages are passed straight to ToastUtils.
        ToastUtils.show(msg);
    }

    @Override
    public boolean isFinished() {
        // Counts as finished once detached from its activity or when that activity is finishing.
        return getActivity() == null || getActivity().isFinishing();
    }

    protected P getPresenter() {
        return mPresenter;
    }
}
