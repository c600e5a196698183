package com.common.library.ui.mvp;

/**
 * The V on Presenter only ties a presenter to its view type. None of the declared methods use it.
 */
public interface MvpContract {

    /**
     * 通用 View 接口
     */
    interface View2 {
        /**
         * 使用Toast显示消息
         */
        void toast(CharSequence msg);

        /**
         * 是否在销毁
         */
        public boolean isFinished();

    }

    /**
     * 通用 Presenter 接口
     */
    interface Presenter<V extends View2> {

        /**
         * 销毁时调用
         */
        void onDestroy();
    }

    /**
     * 接口标记
     */
    interface Marker {

    }
}
