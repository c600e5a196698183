/*
 * Pairs the circle presenter, which loads the link chain for a user id, with the view that
 * receives the result, a success flag, an error code and a message.
 */
package com.evletix.life.tpbb.ui.module.my.team.circle;

import com.app.base.data.model.CircleInfo;
import com.common.library.ui.mvp.MvpContract;

public interface CircleContract {
    interface CirclePresenter<V extends MvpContract.View2> extends MvpContract.Presenter<V> {
        void loadCircle(int id);
    }

    interface CircleView extends MvpContract.View2 {
        void showCircleInfo(CircleInfo info, boolean success, int errCode, String errMsg);
    }
}
