/*
 * Drives an identity form for a policy holder and an insured person, keeping both in one shared
 * request object. showOrderDetail seeds that request from an existing order, or from empty
 * records, and hands it to the view. The view reads fields through the boolean-selected getters
 * and writes them back through the matching setters. refreshConfirmInfo validates both people and
 * posts the request; a reply flagging similarity goes back to the view, and any other reply
 * reaches handleSaveResult. That method merges the request into the order detail, opens the plan
 * screen and copies front identity photos into the order's path.
 */
package com.evletix.life.tpbb.longinsurance.basic;

import android.text.TextUtils;

import com.app.base.account.InsuredInfoValidator;
import com.app.base.data.enums.IdentityType;
import com.app.base.data.enums.ImageInfoType;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.model.ConfirmInfo;
import com.app.base.data.model.HolderInsuredBasicInfo;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.Router;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.BasicResponseInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceSchemeInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.HolderInsuredBasicRequestInfo;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.DateUtils;
import com.common.library.utils.FileUtils;
import com.common.library.utils.GsonUtils;
import com.common.library.utils.idcard.ValidationException;

import java.io.File;
import java.util.ArrayList;

/**
 * Presenter whose boolean-taking methods all use the same rule: true selects the holder record of
 * basicRequest and false the insured record. showOrderDetail must be called before any of them,
 * because basicRequest stays null until then.
 */
public class HolderInsuredBasicPresenter extends BasePresenter<BasicContract.BasicView> implements BasicContract.BasicPresenter<BasicContract.BasicView> {

    /**
     * Order passed in by showOrderDetail, or created by handleSaveResult after a first save; it is
     * the object sent to the plan screen.
     */
    private LongInsuranceOrderDetailInfo orderDetail;
    /**
     * Request sent to the server; after showOrderDetail both its holder and insured records are
     * non-null, so the getters and setters below skip null checks.
     */
    private HolderInsuredBasicRequestInfo basicRequest;
    /**
     * Holder kinship as loaded or as last saved (0 when the order had no holder); handleSaveResult
     * compares against it to decide whether the stored insured data is stale.
     */
    private int originalKinship;

    public HolderInsuredBasicPresenter(BasicContract.BasicView view) {
        super(view);
    }

    @Override
    public void showOrderDetail(LongInsuranceOrderDetailInfo orderDetail, long productId) {
        this.orderDetail = orderDetail;
        // A fresh request on each call, so any edits held in the previous request are dropped.
        this.basicRequest = new HolderInsuredBasicRequestInfo();
        if (this.orderDetail != null) {
            this.basicRequest.setOrderNo(this.orderDetail.getOrderNo());
            this.basicRequest.setProductId(this.orderDetail.getProduct());
            if (this.orderDetail.getHolder() != null) {
                this.basicRequest.setHolderInfo(this.orderDetail.getHolder().toInsuredBasicInfo());
                this.originalKinship = this.basicRequest.getHolderInfo().getKinship();
            }
            if (this.orderDetail.getInsured() != null) {
                this.basicRequest.setInsuredInfo(this.orderDetail.getInsured().toInsuredBasicInfo());
            }
        }
        // The order's product id takes priority; the argument fills in only when the order gave 0.
        // Example: order product 0 and productId 12 gives 12, while productId -1 leaves it at 0.
        if (this.basicRequest.getProductId() == 0 && productId != -1) {
            this.basicRequest.setProductId(productId);
        }
        // Empty records stand in for a missing holder or insured so the form always has both to
        // edit.
        if (this.basicRequest.getHolderInfo() == null) {
            this.basicRequest.setHolderInfo(new HolderInsuredBasicInfo());
        }
        if (this.basicRequest.getInsuredInfo() == null) {
            this.basicRequest.setInsuredInfo(new HolderInsuredBasicInfo());
        }
        // Pushes the seeded request to the view, with null as the second argument.
        getView().submitInsuredInfo(this.basicRequest, null);
    }

    @Override
    public LongInsuranceOrderDetailInfo getOrderDetail() {
        return orderDetail;
    }

    @Override
    public String getOrderNo() {
        return basicRequest.getOrderNo();
    }

    /**
     * Returns the selected person's real name.
     */
    @Override
    public String getTitleText(boolean holder) {
        return (holder ? basicRequest.getHolderInfo() : basicRequest.getInsuredInfo()).getRealName();
    }

    /**
     * Returns the selected person's certificate type.
     */
    @Override
    public int getTitleColor(boolean holder) {
        return (holder ? basicRequest.getHolderInfo() : basicRequest.getInsuredInfo()).getCertiType();
    }

    /**
     * Returns the selected person's certificate number.
     */
    @Override
    public String getSubtitleText(boolean holder) {
        return (holder ? basicRequest.getHolderInfo() : basicRequest.getInsuredInfo()).getCertiNo();
    }

    /**
     * Returns the selected person's birthday string.
     */
    @Override
    public String getButtonText(boolean holder) {
        return (holder ? basicRequest.getHolderInfo() : basicRequest.getInsuredInfo()).getBirthday();
    }

    /**
     * Returns the selected person's gender value.
     */
    @Override
    public int getButtonColor(boolean holder) {
        return (holder ? basicRequest.getHolderInfo() : basicRequest.getInsuredInfo()).getGender();
    }

    /**
     * Returns the selected person's occupation text; the next getter returns its code.
     */
    @Override
    public String getHintText(boolean holder) {
        return (holder ? basicRequest.getHolderInfo() : basicRequest.getInsuredInfo()).getOccupation();
    }

    @Override
    public String getTipText(boolean holder) {
        return (holder ? basicRequest.getHolderInfo() : basicRequest.getInsuredInfo()).getOccupationCode();
    }

    /**
     * Kinship lives only on the holder record, so no person is selected here.
     */
    @Override
    public int getOrderStatus() {
        return basicRequest.getHolderInfo().getKinship();
    }

    @Override
    public boolean isConfirmEnabled(boolean holder) {
        // Returns whether the selected person's record reports an ID card.
        return (holder ? basicRequest.getHolderInfo() : basicRequest.getInsuredInfo()).isIdCard();
    }

    @Override
    public ArrayList<ConfirmInfo> getConfirmInfos(boolean holder) {
        if (holder) {
            return basicRequest.getHolderInfo().getConfirmInfo();
        }
        return basicRequest.getInsuredInfo().getConfirmInfo();
    }

    /**
     * Stores the flag as ignoreSimilarity on the selected person, which is serialized into the
     * next submit.
     */
    @Override
    public void setButtonEnabled(boolean holder, boolean enabled) {
        if (holder) {
            basicRequest.getHolderInfo().setIgnoreSimilarity(enabled);
        } else {
            basicRequest.getInsuredInfo().setIgnoreSimilarity(enabled);
        }
    }

    /**
     * The setters from here on only write one field of the selected record; nothing is validated
     * until refreshConfirmInfo.
     */
    @Override
    public void showTextError(boolean holder, String realName) {
        if (holder) {
            basicRequest.getHolderInfo().setRealName(realName);
        } else {
            basicRequest.getInsuredInfo().setRealName(realName);
        }
    }

    @Override
    public void setItemVisibility(boolean holder, int certiType) {
        if (holder) {
            basicRequest.getHolderInfo().setCertiType(certiType);
        } else {
            basicRequest.getInsuredInfo().setCertiType(certiType);
        }
    }

    @Override
    public void showHintText(boolean holder, String certiNo) {
        if (holder) {
            basicRequest.getHolderInfo().setCertiNo(certiNo);
        } else {
            basicRequest.getInsuredInfo().setCertiNo(certiNo);
        }
    }

    @Override
    public void showWarning(boolean holder, String birthday) {
        if (holder) {
            basicRequest.getHolderInfo().setBirthday(birthday);
        } else {
            basicRequest.getInsuredInfo().setBirthday(birthday);
        }
    }

    @Override
    public void setCountVisibility(boolean holder, int gender) {
        if (holder) {
            basicRequest.getHolderInfo().setGender(gender);
        } else {
            basicRequest.getInsuredInfo().setGender(gender);
        }
    }

    /**
     * Occupation text and code are written together, matching the check in refreshConfirmInfo that
     * rejects either one being empty.
     */
    @Override
    public void showNameInfo(boolean holder, String occupation, String occupationCode) {
        if (holder) {
            basicRequest.getHolderInfo().setOccupation(occupation);
            basicRequest.getHolderInfo().setOccupationCode(occupationCode);
        } else {
            basicRequest.getInsuredInfo().setOccupation(occupation);
            basicRequest.getInsuredInfo().setOccupationCode(occupationCode);
        }
    }

    /**
     * Sets kinship on the holder record only; the insured copy is filled from it in
     * handleSaveResult.
     */
    @Override
    public void scrollToItem(int kinship) {
        basicRequest.getHolderInfo().setKinship(kinship);
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: holder name,
     * certificate, details, occupation and relation, then the insured's, then cross-person rules.
     * The holder flag affects only whether collected warnings stop the submit.
     */
    @Override
    public void refreshConfirmInfo(boolean holder) {
        ArrayList<String> list = new ArrayList<>();
        // Today's date in yyyy-MM-dd is the reference date every validator below receives.
        String today = DateUtils.formatNow("yyyy-MM-dd");
        try {
            // The normalized name is written back, so the equality checks further down and the
            // submitted JSON use it.
            String realName = InsuredInfoValidator.normalizeName(basicRequest.getHolderInfo().getRealName(),
                    basicRequest.getHolderInfo().getCertiType(), IdentityType.Holder);
            basicRequest.getHolderInfo().setRealName(realName);
        } catch (ValidationException e) {
            toast(e.getMessage());
            return;
        }
        try {
            InsuredInfoValidator.validateCertificateNo(basicRequest.getHolderInfo().getCertiType(), basicRequest.getHolderInfo().getCertiNo(),
                    today, IdentityType.Holder);
        } catch (ValidationException e) {
            toast(e.getMessage());
            return;
        }
        try {
            InsuredInfoValidator.validatePersonDetails(basicRequest.getHolderInfo().getCertiType(), basicRequest.getHolderInfo().getCertiNo()
                    , basicRequest.getHolderInfo().getBirthday(), basicRequest.getHolderInfo().getGender(), today, IdentityType.Holder);
        } catch (ValidationException e) {
            toast(e.getMessage());
            return;
        }
        if (TextUtils.isEmpty(basicRequest.getHolderInfo().getOccupationCode()) || TextUtils.isEmpty(basicRequest.getHolderInfo().getOccupation())) {
            toast("请选择投保人职业");
            return;
        }
        // A holder relation still at Unknown blocks the submit.
        if (basicRequest.getHolderInfo().getKinship() == RelationShip.Unknown.getValue()) {
            toast("请选择投保人是被保人的(关系)");
            return;
        }
        try {
            String realName = InsuredInfoValidator.normalizeName(basicRequest.getInsuredInfo().getRealName(),
                    basicRequest.getInsuredInfo().getCertiType(), IdentityType.Insured);
            basicRequest.getInsuredInfo().setRealName(realName);
        } catch (ValidationException e) {
            toast(e.getMessage());
            return;
        }
        try {
            InsuredInfoValidator.validateCertificateNo(basicRequest.getInsuredInfo().getCertiType(), basicRequest.getInsuredInfo().getCertiNo(),
                    today, IdentityType.Insured);
        } catch (ValidationException e) {
            toast(e.getMessage());
            return;
        }
        try {
            InsuredInfoValidator.validatePersonDetails(basicRequest.getInsuredInfo().getCertiType(), basicRequest.getInsuredInfo().getCertiNo()
                    , basicRequest.getInsuredInfo().getBirthday(), basicRequest.getInsuredInfo().getGender(), today, IdentityType.Insured);
        } catch (ValidationException e) {
            toast(e.getMessage());
            return;
        }

        if (TextUtils.isEmpty(basicRequest.getInsuredInfo().getOccupation()) || TextUtils.isEmpty(basicRequest.getInsuredInfo().getOccupationCode())) {
            toast("请选择被保险人职业");
            return;
        }
        // For a self relation the name, certificate type, number, birthday and gender must all
        // match, checked in that order, so the first mismatch decides the message shown.
        if (basicRequest.getHolderInfo().isSelf()) {
            if (!TextUtils.equals(basicRequest.getHolderInfo().getRealName(), basicRequest.getInsuredInfo().getRealName())) {
                toast("关系为本人时，投、被保险人姓名必须相同");
                return;
            }
            if (basicRequest.getHolderInfo().getCertiType() != basicRequest.getInsuredInfo().getCertiType()) {
                toast("关系为本人时，投、被保险人证件类型必须相同");
                return;
            }
            if (!TextUtils.equals(basicRequest.getHolderInfo().getCertiNo(), basicRequest.getInsuredInfo().getCertiNo())) {
                toast("关系为本人时，投、被保险人证件号码必须相同");
                return;
            }
            if (!TextUtils.equals(basicRequest.getHolderInfo().getBirthday(), basicRequest.getInsuredInfo().getBirthday())) {
                toast("关系为本人时，投、被保险人出生日期必须相同");
                return;
            }
            if (basicRequest.getHolderInfo().getGender() != basicRequest.getInsuredInfo().getGender()) {
                toast("关系为本人时，投、被保险人性别必须相同");
                return;
            }
        } else {
            // For any other relation the certificate numbers and the names must differ; for
            // example, equal ID numbers trigger the first toast even when the names differ.
            if (TextUtils.equals(basicRequest.getHolderInfo().getCertiNo(), basicRequest.getInsuredInfo().getCertiNo())) {
                toast("关系非本人，投、被保险人证件号必须不同，请确认。");
                return;
            }
            if (TextUtils.equals(basicRequest.getHolderInfo().getRealName(), basicRequest.getInsuredInfo().getRealName())) {
                toast("关系非本人，投、被保险人姓名必须不同，请确认。");
                return;
            }
        }
        try {
            // Checks the relation against the insured's certificate type and both people's
            // birthdays and genders.
            InsuredInfoValidator.validateHolderRelation(basicRequest.getHolderInfo().getKinship(), basicRequest.getInsuredInfo().getCertiType()
                    , basicRequest.getInsuredInfo().getBirthday(), basicRequest.getHolderInfo().getBirthday()
                    , basicRequest.getInsuredInfo().getGender(), basicRequest.getHolderInfo().getGender(), IdentityType.Insured);
        } catch (ValidationException e) {
            // Code 1 is a warning that is collected instead of blocking the submit
            if (e.getCode() != 1) {
                toast(e.getMessage());
                return;
            }
            // This is the only place the list gains an entry, so it holds at most one warning.
            list.add(e.getMessage());
        }

        // With holder true a warning is shown as a list and nothing is sent; with holder false the
        // request is submitted despite it.
        if (holder && !list.isEmpty()) {
            getView().showErrorList(list);
            return;
        }

        // The whole request is serialized to JSON, sent on an IO thread and handled on the main
        // thread; the subscription is registered with disposables.
        LongInsuranceApi.service.submitIdentity(ImageUtils.createJsonBody(GsonUtils.toJson(basicRequest)))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<BasicResponseInfo>(disposables, 0) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        // The loading dialog comes from the view, using the saving-in-progress
                        // string.
                        return HolderInsuredBasicPresenter.this.getView().createLoadingDialog(R.string.saveing_waiting);
                    }

                    @Override
                    public void onSuccess(BasicResponseInfo response) {
                        handleResponse(response);
                    }

                    // Calls super.onSuccess before deciding between the save path and the
                    // similarity prompt.
                    public void handleResponse(BasicResponseInfo response) {
                        super.onSuccess(response);
                        // A null reply or one with neither similarity flag takes the save path;
                        // handleSaveResult returns at once on null.
                        if (response == null || (!response.isHolderSimilar() && !response.isInsuredSimilar())) {
                            handleSaveResult(response);
                            return;
                        }
                        // A similarity flag sends the result to the view instead of navigating, so
                        // the user can respond and submit again.
                        HolderInsuredBasicPresenter.this.getView().showValidationResult(response.isHolderSimilar(), response.isHolderSimilar(), response.isInsuredSimilar());
                    }
                });
    }

    /**
     * Guards against a detached view, since the submit reply can arrive after the screen has gone.
     */
    private void toast(String message) {
        if (isViewAttached()) {
            getView().toast(message);
        }
    }

    private void handleSaveResult(BasicResponseInfo response) {
        if (response == null) {
            return;
        }
        // An empty order number in the reply keeps the one already on the request.
        if (!TextUtils.isEmpty(response.getOrderNo())) {
            basicRequest.setOrderNo(response.getOrderNo());
        }
        if (orderDetail == null) {
            orderDetail = new LongInsuranceOrderDetailInfo();
        }
        // A changed relation discards the stored insured so it is rebuilt from the request below.
        // For example, kinship loaded as 1 and saved as 2 clears the insured.
        if (basicRequest.getHolderInfo().getKinship() != originalKinship) {
            orderDetail.setInsured(null);
        }
        // Reuses the order's scheme or starts a new one, then stamps it with the current order
        // number.
        InsuranceSchemeInfo schemeInfo = orderDetail.getScheme();
        if (schemeInfo == null) {
            schemeInfo = new InsuranceSchemeInfo();
        }
        schemeInfo.setOrderNo(basicRequest.getOrderNo());
        // Moves the baseline forward after the comparison, so a later save with the same relation
        // keeps the insured.
        originalKinship = basicRequest.getHolderInfo().getKinship();
        orderDetail.setProduct(basicRequest.getProductId());
        orderDetail.setOrderNo(basicRequest.getOrderNo());
        orderDetail.setScheme(schemeInfo);
        orderDetail.setHolderExistInfo(response.getHolderExistInfo());
        orderDetail.setInsuredExistInfo(response.getInsuredExistInfo());
        // A missing holder is built from the request; an existing one gets eight fields
        // overwritten, and its other fields are kept.
        if (orderDetail.getHolder() == null) {
            orderDetail.setHolder(basicRequest.getHolderInfo().toInsuredInfo());
        } else {
            orderDetail.getHolder().setRealName(basicRequest.getHolderInfo().getRealName());
            orderDetail.getHolder().setCertiType(basicRequest.getHolderInfo().getCertiType());
            orderDetail.getHolder().setCertiNo(basicRequest.getHolderInfo().getCertiNo());
            orderDetail.getHolder().setBirthday(basicRequest.getHolderInfo().getBirthday());
            orderDetail.getHolder().setGender(basicRequest.getHolderInfo().getGender());
            orderDetail.getHolder().setKinship(basicRequest.getHolderInfo().getKinship());
            orderDetail.getHolder().setOccupation(basicRequest.getHolderInfo().getOccupation());
            orderDetail.getHolder().setOccupationCode(basicRequest.getHolderInfo().getOccupationCode());
        }
        // The insured's kinship always comes from the holder record, since only the holder record
        // stores the relation.
        if (orderDetail.getInsured() == null) {
            orderDetail.setInsured(basicRequest.getInsuredInfo().toInsuredInfo());
            orderDetail.getInsured().setKinship(basicRequest.getHolderInfo().getKinship());
        } else {
            orderDetail.getInsured().setRealName(basicRequest.getInsuredInfo().getRealName());
            orderDetail.getInsured().setCertiType(basicRequest.getInsuredInfo().getCertiType());
            orderDetail.getInsured().setCertiNo(basicRequest.getInsuredInfo().getCertiNo());
            orderDetail.getInsured().setBirthday(basicRequest.getInsuredInfo().getBirthday());
            orderDetail.getInsured().setGender(basicRequest.getInsuredInfo().getGender());
            orderDetail.getInsured().setKinship(basicRequest.getHolderInfo().getKinship());
            orderDetail.getInsured().setOccupation(basicRequest.getInsuredInfo().getOccupation());
            orderDetail.getInsured().setOccupationCode(basicRequest.getInsuredInfo().getOccupationCode());
        }
        // Navigation is started before the photo copy below.
        Router.build("/longinsurance/plan").withParcelable("detail", orderDetail).navigation();
        // Copy identity photos saved without an order number into the order's own path
        String holderSrc = ImageUtils.buildImagePath(null, basicRequest.getHolderInfo().getCertiNo(), ImageInfoType.Identity_front.getType());
        // getOrderNo already returns the number updated above, so the destination sits under the
        // saved order.
        String holderDes = ImageUtils.buildImagePath(getOrderNo(), basicRequest.getHolderInfo().getCertiNo(), ImageInfoType.Identity_front.getType());
        File srcFile = new File(holderSrc);
        File desFile = new File(holderDes);
        // Copies only when the source exists and the destination does not, so an existing file in
        // the order path is never overwritten.
        if (srcFile.exists() && !desFile.exists()) {
            FileUtils.copyFile(holderSrc, holderDes);
        }
        // For a self relation the certificate numbers are equal, so these paths match the holder's
        // and the existence check normally skips a second copy.
        String insuredSrc = ImageUtils.buildImagePath(null, basicRequest.getInsuredInfo().getCertiNo(), ImageInfoType.Identity_front.getType());
        String insuredDes = ImageUtils.buildImagePath(getOrderNo(), basicRequest.getInsuredInfo().getCertiNo(), ImageInfoType.Identity_front.getType());
        File srcFile2 = new File(insuredSrc);
        File desFile2 = new File(insuredDes);
        if (srcFile2.exists() && !desFile2.exists()) {
            FileUtils.copyFile(insuredSrc, insuredDes);
        }
    }
}
