package com.app.base.ui.base;

import com.common.library.ui.base.BaseFragment;

/**
 * @description 应用自己的基本 Fragment。视图、监听、数据与可见性钩子都来自 BaseFragment：
 * onCreateView 依次 inflate → initView/initViews → initListener/initListeners → initData。
 */
public abstract class AppBaseFragment extends BaseFragment {

    /**
     * Set by the subclasses in their view hook, once their views exist.
     */
    protected boolean isVisible;
}
