/*
 * Requests the link chain for one user id through TeamApi and reports the outcome to the view in a
 * single showCircleInfo call.
 */
package com.evletix.life.tpbb.ui.module.my.team.circle;

import com.app.base.data.api.TeamApi;
import com.app.base.data.model.CircleInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;

public class CirclePresenterImpl extends BasePresenter<CircleContract.CircleView> implements CircleContract.CirclePresenter<CircleContract.CircleView> {
    public CirclePresenterImpl(CircleContract.CircleView view) {
        super(view);
    }

    @Override
    public void loadCircle(int id) {
        TeamApi.instance.getTeamLink(id)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack(disposables) {
                    @Override
                    public void onSuccess(Object data) {
                        // Throws ClassCastException if the payload is not a CircleInfo.
                        CircleInfo res = (CircleInfo) data;
                        onCircleInfo(res);
                    }

                    public void onCircleInfo(CircleInfo res) {
                        // Success reports error code 0 and a null message; the view copies that
                        // null into its error tip.
                        CirclePresenterImpl.this.getView().showCircleInfo(res, true, 0, null);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // The error code is passed through so the view can treat code 60001
                        // separately.
                        CirclePresenterImpl.this.getView().showCircleInfo(null, false, errCode, errMsg);
                    }
                });
    }
}
