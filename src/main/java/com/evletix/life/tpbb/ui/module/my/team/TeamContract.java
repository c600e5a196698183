/*
 * Pairs the team presenter, which loads team data, with the view that receives the result, a
 * success flag and a message.
 */
package com.evletix.life.tpbb.ui.module.my.team;

import com.app.base.data.model.TeamInfo;
import com.common.library.ui.mvp.MvpContract;

public interface TeamContract {
    interface TeamPresenter<V extends MvpContract.View2> extends MvpContract.Presenter<V> {
        void loadTeamInfo();
    }

    interface TeamView extends MvpContract.View2 {
        void showTeamInfo(TeamInfo info, boolean success, String message);
    }
}
