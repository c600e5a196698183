/*
 * MVP contract for a tabbed flow: the view shows a tab by position, and the presenter selects,
 * reports and advances tabs.
 */
package com.evletix.life.tpbb.quickclaim.collect;

import com.common.library.ui.mvp.MvpContract;

public interface CollectContract {

    interface View extends MvpContract.View2 {
        void showTab(int position);
    }

    interface Presenter extends MvpContract.Presenter<View> {
        void selectTab(int position);

        int getCurrentIndex();

        /** 下一步: 切到下一个标签 */
        void next();
    }
}
