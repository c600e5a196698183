/*
 * Holds the holder record being edited on the start screen, together with the order number and
 * product id, then validates it and sends it to the server. loadDetail must run before any update
 * call or getter, because only it creates holderInfo; the activity calls it first in initData.
 * submit checks name, gender, birthday and age in that order and stops at the first failure with a
 * toast. After a successful post, the returned order number goes into the detail and the common
 * questionnaire screen opens with it.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.start;

import android.text.TextUtils;

import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.IdentityType;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.Router;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireHolderInfo;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireHolderRequestInfo;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.DateUtils;
import com.common.library.utils.GsonUtils;
import com.common.library.utils.idcard.ValidationException;

public class StartPresenter extends BasePresenter<StartContract.View2> implements StartContract.Presenter<StartContract.View2> {

    private QuestionnaireDetailInfo detail;
    private QuestionnaireHolderInfo holderInfo;
    /**
     * Stays null until a detail carrying an order number is loaded; the activity reads it to
     * decide whether close-all needs confirmation.
     */
    private String orderNo = null;
    /**
     * -1 means no product id is known yet.
     */
    private long productId = -1;

    public StartPresenter(StartContract.View2 view) {
        super(view);
    }

    @Override
    public void loadDetail(QuestionnaireDetailInfo q, boolean showHolder) {
        // A null q still replaces the previous detail. Every branch leaves holderInfo non-null.
        this.detail = q;
        if (detail != null) {
            orderNo = detail.getOrderNo();
            // Each load overwrites both values from the detail, including any product id set
            // earlier through setProductId.
            productId = detail.getProductId();
            if (detail.getHolder() != null) {
                holderInfo = detail.getHolder();
                if (showHolder) {
                    getView().setHolderInfo(holderInfo);
                }
            } else {
                holderInfo = new QuestionnaireHolderInfo();
            }
        } else {
            holderInfo = new QuestionnaireHolderInfo();
        }
    }

    @Override
    public void setProductId(long productId) {
        this.productId = productId;
    }

    @Override
    public void updateRealName(String realName) {
        holderInfo.setRealName(realName);
    }

    @Override
    public void updateGender(int gender) {
        holderInfo.setGender(gender);
    }

    @Override
    public void updateBirthday(String birthday) {
        holderInfo.setBirthday(birthday);
    }

    @Override
    public String getBirthday() {
        return holderInfo.getBirthday();
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public void submit() {
        String name;
        try {
            // The name is normalised for the holder identity with the residence-permit certificate
            // type; a ValidationException's message becomes the toast.
            name = InsuredInfoValidator.normalizeName(holderInfo.getRealName(), CertificateType.HKMTWResidencePermit.getValue(), IdentityType.Holder);
        } catch (ValidationException e) {
            getView().toast(e.getMessage());
            return;
        }
        // The normalised name replaces the typed one, so the request carries the normalised form.
        holderInfo.setRealName(name);
        if (holderInfo.getGender() == Gender.Unknown.getValue()) {
            getView().toast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(holderInfo.getBirthday())) {
            getView().toast("请选择出生日期");
            return;
        }
        // Holders whose computed age is under 18 are rejected before any request is made.
        if (DateUtils.getAge(holderInfo.getBirthday()) < 18) {
            getView().toast("投保人在投保当天必须满18周岁!");
            return;
        }
        // On a first submit the order number may still be null; the request pairs it with the
        // product id and the edited holder.
        QuestionnaireHolderRequestInfo req = new QuestionnaireHolderRequestInfo(orderNo, productId, holderInfo);
        String reqStr = GsonUtils.toJson(req);
        LongInsuranceApi.service.submitQuestionnaireHolder(ImageUtils.createJsonBody(reqStr))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<String>(disposables, 0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return StartPresenter.this.getView().createLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String orderNo) {
                        // The server's response body is the order number passed on to the next
                        // screen.
                        super.onSuccess(orderNo);
                        openDetail(orderNo);
                    }
                });
    }

    private void openDetail(String orderNo) {
        // The detail is null when the screen was opened with only a product id.
        if (detail == null) {
            detail = new QuestionnaireDetailInfo();
        }
        // The detail is sent under the same "detail_question" key that the start activity reads.
        detail.setOrderNo(orderNo);
        detail.setProductId(productId);
        detail.setHolder(holderInfo);
        Router.build("/longinsurance/questionnaire/common")
                .withParcelable("detail_question", detail)
                .navigation();
    }
}
