/*
 * Fetches the current user's team data through TeamApi and reports it to the view as one
 * showTeamInfo call per response.
 */
package com.evletix.life.tpbb.ui.module.my.team;

import com.app.base.data.api.TeamApi;
import com.app.base.data.model.TeamInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

public class TeamPresenterImpl extends BasePresenter<TeamContract.TeamView> implements TeamContract.TeamPresenter<TeamContract.TeamView> {
    public TeamPresenterImpl(TeamContract.TeamView view) {
        super(view);
    }

    @Override
    public void loadTeamInfo() {
        TeamApi.instance.getMyTeamData()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {
                    @Override
                    public void onSuccess(Object data) {
                        // Throws ClassCastException if the response payload is not a TeamInfo.
                        TeamInfo res = (TeamInfo) data;
                        onTeamInfo(res);
                    }

                    public void onTeamInfo(TeamInfo res) {
                        // Success always carries the fixed message "OK".
                        TeamPresenterImpl.this.getView().showTeamInfo(res, true, "OK");
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // The error code is dropped; the view only gets null info, false and the
                        // message to display.
                        TeamPresenterImpl.this.getView().showTeamInfo(null, false, errMsg);

                    }
                });
    }
}
