/*
 * Declares the calls between the share-path screen and its presenter: the presenter loads pages of
 * links and the holder header, and the view receives each result.
 */
package com.evletix.life.tpbb.ui.module.share.path;

import com.app.base.data.model.ShareLinkInfo;
import com.app.base.data.model.SharePathInfo;
import com.common.library.ui.mvp.MvpContract;

/**
 * <pre>
 *  @description 转发路径View/Presenter接口
 * </pre>
 */
public interface SharePathContract {

    /**
     * When a load fails, onLinksLoaded receives a null info, success false and the error message.
     */
    interface SharePathView extends MvpContract.View2 {
        /**
         * 转发连接回调
         *
         * @param success true-成功
         * @param errMsg  错误信息
         */
        void onLinksLoaded(ShareLinkInfo info, boolean success, String errMsg);

        /**
         * 头部信息加载回调
         *
         * @param headerInfo 数据
         */
        void onHeaderLoaded(SharePathInfo headerInfo);
    }

    interface SharePathPresenter<V extends SharePathView> extends MvpContract.Presenter<V> {

        /**
         * 请求转发信息
         */
        void loadLinks(String orderNo, String linkId);

        /**
         * 请求头部信息
         */
        void loadHeader(String orderNo);
    }
}
