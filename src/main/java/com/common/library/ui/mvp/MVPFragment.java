/*
 * Base fragment that builds its presenter in initData through the abstract createPresenter and
 * fills the common view contract with ToastUtils messages. The presenter's onDestroy runs when the
 * fragment's view is destroyed and runs again when the fragment itself is destroyed. A fragment
 * with no activity counts as finished.
 */
package com.common.library.ui.mvp;

import com.common.library.ui.base.BaseFragment;
import com.common.library.utils.ToastUtils;

public abstract class MVPFragment<V extends MvpContract.View2, P extends MvpContract.Presenter<V>>
        extends BaseFragment implements MvpContract.View2 {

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

    @Override
    public void toast(CharSequence msg) {
        ToastUtils.show(msg);
    }

    /**
     * 是否在销毁
     */
    @Override
    public boolean isFinished() {
        // A null activity means the fragment is detached, so it is reported as finished; checking
        // it first also avoids calling isFinishing on null.
        return getActivity() == null || getActivity().isFinishing();
    }

    protected P getPresenter() {
        return mPresenter;
    }

    /**
     * 创建 Presenter
     */
    protected abstract P createPresenter();

    @Override
    public void onDestroyView() {
        // The presenter is released here before the view goes away, and onDestroy calls it a
        // second time. BasePresenter tolerates the repeat because its disposables are already
        // null.
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
        super.onDestroyView();
    }
}
