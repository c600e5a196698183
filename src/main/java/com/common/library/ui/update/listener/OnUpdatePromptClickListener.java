package com.common.library.ui.update.listener;

import com.common.library.ui.update.model.UpdateInfo;

/**
 * 更新版本时，弹窗的事件处理
 */
public interface OnUpdatePromptClickListener {

	/**
	 * 更新
	 */
	public void onUpdate(UpdateInfo updateInfo);
	
	/**
	 * 稍后
	 */
	public void cancel(UpdateInfo updateInfo);
	
	/**
	 * 忽略此版
	 */
	public void ignore(UpdateInfo updateInfo);
	
}
