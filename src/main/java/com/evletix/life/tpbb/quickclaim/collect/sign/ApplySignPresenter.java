/*
 * Drives the sign-and-submit steps. loadConfigParam copies the server's SignConfigParam into a
 * ConfigParam for the view; uploadSignature and apply send the signature and the claim; a
 * successful apply starts resubmit, which polls the application status. Outcomes reach the view
 * through onSubmitResult with a code: 1 after a successful upload, 2 upload failed, 4 apply
 * failed, 5 status neither submitting nor failed, 6 submit failed with the server message, 7
 * polling ran out or a status query failed.
 */
package com.evletix.life.tpbb.quickclaim.collect.sign;

import com.app.base.data.enums.ClaimStatus;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.data.api.QuickClaimApi;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicationStatus;
import com.sdk.anysign.ConfigParam;
import com.sdk.anysign.SignConfigParam;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 签名提交(SignContract.View): 取签名配置, 上传电子签名, 提交理赔并查询受理结果
 */
public class ApplySignPresenter extends BasePresenter<SignContract.View> implements SignContract.Presenter<SignContract.View> {
    /**
     * Cap on status queries per apply. The first query is immediate and each later one waits 2
     * seconds, so 30 queries span about 58 seconds plus request time.
     */
    private static final int POLL_TIMES = 30;
    /**
     * Reset to 0 only on apply's success path; resubmit never resets it, so a direct resubmit call
     * continues the earlier count.
     */
    private int polls;
    /**
     * Set by hold just before each Callback's super constructor runs, so it holds the text of the
     * most recently created Callback.
     */
    private String loadingText;

    public ApplySignPresenter(SignContract.View view) {
        super(view);
    }

    @Override
    public void loadConfigParam(final boolean isShowSignDialog) {
        QuickClaimApi.SERVICE.getConfig(SignContract.SignView.SIGN_TYPE_APPLY)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new Callback<SignConfigParam>(isShowSignDialog ? "数据获取中..." : null) {
                    @Override
                    public void onSuccess(SignConfigParam data) {
                        // A null config or a detached view ends here without any onSubmitResult.
                        if (data == null || !isViewAttached()) return;
                        ConfigParam param = new ConfigParam();
                        param.setBusinessId(data.getBusinessId());
                        param.setDocStyleTid(data.getDocStyleTid());
                        param.setTid(data.getTid());
                        param.setScale(data.getScale());
                        param.setSignImageHeight(data.getSignImageHeight());
                        param.setSignImageWidth(data.getSignImageWidth());
                        param.setNeedVerifyFace(data.isNeedVerifyFace());
                        getView().onConfigParamLoaded(param, isShowSignDialog);
                    }
                });
    }

    @Override
    public void uploadSignature(String signature) {
        QuickClaimApi.SERVICE.genESignature(signature, SignContract.SignView.SIGN_TYPE_APPLY)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new Callback<Object>("提交中...") {
                    @Override
                    public void onSuccess(Object data) {
                        result(1, null);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        result(2, msg);
                    }
                });
    }

    @Override
    public void apply() {
        QuickClaimApi.SERVICE.applyClaim()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new Callback<Object>("提交中...") {
                    @Override
                    public void onSuccess(Object data) {
                        // The counter is reset before the first status query, so that query runs
                        // without delay.
                        polls = 0;
                        resubmit(QuickClaimManager.getInstance().getClaimInfo().getApplicationNo());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        result(4, msg);
                    }
                });
    }

    /** 受理中时每2秒查询一次, 最多查询60秒 */
    @Override
    public void resubmit(final String applicationNo) {
        QuickClaimApi.SERVICE.getApplicationStatus(applicationNo)
                .delaySubscription(polls == 0 ? 0 : 2, TimeUnit.SECONDS)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new Callback<ApplicationStatus>("提交中...") {
                    @Override
                    public void onSuccess(ApplicationStatus status) {
                        // A null status counts as still submitting. The 30th such response raises
                        // polls to 30, which fails the check and ends with code 7 instead of
                        // another query.
                        if (status == null || status.getStatus() == ClaimStatus.Submitting.getValue()) {
                            if (++polls < POLL_TIMES) {
                                resubmit(applicationNo);
                            } else {
                                result(7, null);
                            }
                        } else if (status.getStatus() == ClaimStatus.SubmitFail.getValue()) {
                            result(6, status.getErrMsg());
                        } else {
                            result(5, null);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        result(7, msg);
                    }
                });
    }

    /**
     * Called inside the super(...) argument list, so loadingText is set before SimpleCallBack's
     * constructor runs; the 0L it returns is what that constructor receives as its second
     * argument.
     */
    private long hold(String loading) {
        loadingText = loading;
        return 0L;
    }

    /**
     * Single path to the view; results arriving after detach are dropped.
     */
    private void result(int code, String msg) {
        if (isViewAttached()) {
            getView().onSubmitResult(code, msg);
        }
    }

    /** getLoadingDialog runs in the super constructor, so the text is handed over through a presenter field */
    private abstract class Callback<T> extends SimpleCallBack<T> {
        Callback(String loading) {
            super(ApplySignPresenter.this.disposables, ApplySignPresenter.this.hold(loading));
        }

        @Override
        protected LoadingDialog getLoadingDialog() {
            // Reads the shared presenter field rather than a per-callback value, and returns null
            // when the text is null or the view has detached.
            return loadingText != null && isViewAttached() ? getView().createLoadingDialog(loadingText) : null;
        }
    }
}
