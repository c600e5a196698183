package com.common.library.ui.update.listener;

import com.common.library.ui.update.model.UpdateInfo;

/**
 * 版本更新检查时的监听设置
 */
public interface OnUpdateCheckListener {

	/**
	 * 开始检测版本
	 */
	public void onPreCheck();

	/**
	 * 检测版本后
	 */
	public boolean onPostCheck(UpdateInfo updateInfo, boolean isUpdate);

}
