package com.common.library.ui.update.listener;

import com.common.library.ui.update.model.UpdateInfo;

/**
 * 移动网络，更新版本时，弹窗的事件处理
 */
public interface OnMobileNetworkPromptClickListener {

    /**
     * 稍后
     */
    public void cancel(UpdateInfo updateInfo);

    /**
     * 更新
     */
    public boolean down(UpdateInfo updateInfo);

}
