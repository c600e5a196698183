/*
 * Shows a read-only summary of an insurance order and then submits it. `initData` reads the
 * `InsuredAllInfo` passed under the intent key "info" and fills each row through `setItemValue`,
 * which hides any row whose value is empty. Tapping submit asks the presenter for a token.
 * `onTokenReceived` then builds the order parameter map from the same `insuredInfo` and calls
 * `submitPurchase`. `onPurchaseSuccess` opens the payment screen and closes this one.
 * `insuredInfo` is the shared state for all of these steps, so `initData` has to run before the
 * callbacks can use it.
 */
package com.evletix.life.tpbb.ui.module.product.insurance.preview;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.CoverYearType;
import com.app.base.data.enums.Gender;
import com.app.base.data.enums.RelationShip;
import com.app.base.data.model.InsuredAllInfo;
import com.app.base.data.model.PurchaseResponseInfo;
import com.app.base.util.MoneyFormatter;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.SpanUtils;
import com.common.library.utils.DateUtils;

import java.util.HashMap;

/**
 * Route path under which other screens navigate to this activity.
 */
@Route(path = "/ui/module/product/insurance/preview")
public class InsuredPreviewActivity extends AppMVPActivity
        implements InsuredPreviewContract.InsuredPreviewView {

    /**
     * The bound `ItemView` fields are package-visible so the binding class in the same package can
     * assign them and clear them on unbind.
     */
    @BindView(R.id.view_insurance_name)
    ItemView viewInsuranceName;
    @BindView(R.id.view_insurance_time_limit)
    ItemView viewInsuranceTimeLimit;
    @BindView(R.id.view_insurance_effect_date)
    ItemView viewInsuranceEffectDate;
    @BindView(R.id.view_insurance_terminate_date)
    ItemView viewInsuranceTerminateDate;
    @BindView(R.id.view_insurance_beneficiary)
    ItemView viewInsuranceBeneficiary;
    @BindView(R.id.view_insurance_price)
    ItemView viewInsurancePrice;
    @BindView(R.id.view_applicant_name)
    ItemView viewApplicantName;
    @BindView(R.id.view_applicant_credentials_type)
    ItemView viewApplicantCredentialsType;
    @BindView(R.id.view_applicant_credentials_num)
    ItemView viewApplicantCredentialsNum;
    @BindView(R.id.view_applicant_birthday)
    ItemView viewApplicantBirthday;
    @BindView(R.id.view_applicant_sex)
    ItemView viewApplicantSex;
    @BindView(R.id.view_applicant_phone_num)
    ItemView viewApplicantPhoneNum;
    @BindView(R.id.view_applicant_address)
    ItemView viewApplicantAddress;
    @BindView(R.id.view_applicant_address_detail)
    ItemView viewApplicantAddressDetail;
    @BindView(R.id.view_applicant_postcode)
    ItemView viewApplicantPostcode;
    @BindView(R.id.view_applicant_email)
    ItemView viewApplicantEmail;
    @BindView(R.id.view_relationship_with_applicant)
    ItemView viewRelationShipWithApplicant;
    @BindView(R.id.view_recognizee_name)
    ItemView viewRecognizeeName;
    @BindView(R.id.view_recognizee_credentials_type)
    ItemView viewRecognizeeCredentialsType;
    @BindView(R.id.view_recognizee_credentials_num)
    ItemView viewRecognizeeCredentialsNum;
    @BindView(R.id.view_recognizee_birthday)
    ItemView viewRecognizeeBirthday;
    @BindView(R.id.view_recognizee_sex)
    ItemView viewRecognizeeSex;
    @BindView(R.id.view_recognizee_social_security)
    ItemView viewRecognizeeSocialSecurity;

    /**
     * Set once in `initData` from the intent extra. Later read by `onTokenReceived` and
     * `onPurchaseSuccess`, and normalized in place for the email.
     */
    private InsuredAllInfo insuredInfo;

    @Override
    protected MvpContract.Presenter createPresenter() {
        // Delegates to `createInsuredPresenter` so a subclass can supply a different presenter.
        return createInsuredPresenter();
    }

    @Override
    protected void initData() {
        super.initData();

        // If the "info" extra is missing, the activity finishes and returns before touching any
        // view.
        insuredInfo = getIntent().getParcelableExtra("info");
        if (insuredInfo == null) {
            finish();
            return;
        }

        // Emphasis colour applied only to the numeric part of the price row.
        final int highlightColor = ContextCompat.getColor(this, R.color.default_color_emphasize);

        // 投保信息
        setItemValue(viewInsuranceName, insuredInfo.getProductName());
        // Price row text is the amount from `MoneyFormatter.formatYuan` in the highlight colour,
        // followed by an uncoloured "元" suffix.
        setItemValue(viewInsurancePrice, new SpanUtils()
                .append(MoneyFormatter.formatYuan(insuredInfo.getPrice())).setForegroundColor(highlightColor)
                .append("元").create());
        // Order check info is optional. When it is absent, the period, date and beneficiary rows
        // are not set here.
        if (insuredInfo.getOrderCheckInfo() != null) {
            // This overwrites the product name set above. If the order check name is empty,
            // `setItemValue` hides the name row even though the first call had shown it.
            setItemValue(viewInsuranceName, insuredInfo.getOrderCheckInfo().getProductName());
            // The cover period text is built from the cover year type and the cover year count
            // together.
            setItemValue(viewInsuranceTimeLimit, CoverYearType.generateDisplayStr(insuredInfo.getOrderCheckInfo().getCoverYearType(), insuredInfo.getOrderCheckInfo().getCoverYear()));
            setItemValue(viewInsuranceEffectDate, insuredInfo.getOrderCheckInfo().getValidStart());
            setItemValue(viewInsuranceTerminateDate, insuredInfo.getOrderCheckInfo().getValidEnd());
            setItemValue(viewInsuranceBeneficiary, insuredInfo.getOrderCheckInfo().getBeneficiaries());
        }
        // 投保人
        setItemValue(viewApplicantName, insuredInfo.getHolderName());
        // The stored integer codes are turned into display names via the enums'
        // `fromValue(...).getName()`. An empty name hides the row.
        setItemValue(viewApplicantCredentialsType, CertificateType.fromValue(insuredInfo.getHolderCredentialsType()).getName());
        setItemValue(viewApplicantCredentialsNum, insuredInfo.getHolderCredentialsNum());
        // Birthday display text comes from `insuredInfo.getBirthday` applied to the stored holder
        // birthday value.
        setItemValue(viewApplicantBirthday, insuredInfo.getBirthday(insuredInfo.getHolderBirthday()));
        setItemValue(viewApplicantSex, Gender.fromValue(insuredInfo.getHolderGender()).getName());
        setItemValue(viewApplicantPhoneNum, insuredInfo.getHolderPhoneNum());
        setItemValue(viewApplicantAddress, insuredInfo.getHolderAddr());
        setItemValue(viewApplicantAddressDetail, insuredInfo.getHolderAddrDetail());
        setItemValue(viewApplicantPostcode, insuredInfo.getHolderPostCode());
        setItemValue(viewRelationShipWithApplicant, RelationShip.fromValue(insuredInfo.getInsuredRelationShip()).getName());
        setItemValue(viewRecognizeeSocialSecurity, insuredInfo.getSocialSecurityStr());

        // Unlike the other rows, an empty or null email shows "-" so the row stays visible. The
        // stored email is also set to "", so the later "holderEmail" parameter is an empty string
        // rather than null.
        String email = insuredInfo.getHolderEmail();
        if (TextUtils.isEmpty(email)) {
            email = "-";
            insuredInfo.setHolderEmail("");
        }
        setItemValue(viewApplicantEmail, email);

        // 投保人：被保人是否为同一个人
        if (insuredInfo.isSelf()) {
            viewRecognizeeName.setVisibility(View.GONE);
            viewRecognizeeCredentialsType.setVisibility(View.GONE);
            viewRecognizeeCredentialsNum.setVisibility(View.GONE);
            viewRecognizeeBirthday.setVisibility(View.GONE);
            viewRecognizeeSex.setVisibility(View.GONE);
        } else {
            // 被保人
            setItemValue(viewRecognizeeName, insuredInfo.getInsuredName());
            setItemValue(viewRecognizeeCredentialsType, CertificateType.fromValue(insuredInfo.getInsuredCredentialsType()).getName());
            setItemValue(viewRecognizeeCredentialsNum, insuredInfo.getInsuredCredentialsNum());
            setItemValue(viewRecognizeeBirthday, insuredInfo.getBirthday(insuredInfo.getInsuredBirthday()));
            setItemValue(viewRecognizeeSex, Gender.fromValue(insuredInfo.getInsuredGender()).getName());
        }
    }

    /**
     * Controls visibility as well as text. A null or empty value hides the row, and a non-empty
     * one sets it VISIBLE before setting its right text. Because of this, a later call with a
     * value can show a row again.
     */
    private void setItemValue(ItemView itemView, CharSequence value) {
        if (!TextUtils.isEmpty(value)) {
            itemView.setVisibility(View.VISIBLE);
            itemView.setRightText(value);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * The click only requests a token. The order itself is sent from `onTokenReceived` once the
     * token arrives.
     */
    @OnClick(R.id.tv_submit)
    public void onSubmitClick(View view) {
        ((InsuredPreviewContract.InsuredPreviewPresenter) getPresenter()).requestToken();
    }

    @Override
    public void onTokenReceived(String token) {
        // An empty token stops the flow silently, with no submission and nothing shown.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Keys are the field names sent with the order. "linkId" is always sent as an empty
        // string.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("productId", String.valueOf(insuredInfo.getProductId()));
        params.put("linkId", "");

        params.put("holderRealName", insuredInfo.getHolderName());
        params.put("holderCertiType", String.valueOf(insuredInfo.getHolderCredentialsType()));
        params.put("holderCertiNo", insuredInfo.getHolderCredentialsNum());
        // The birthday value is passed to `DateUtils.formatTimeMillis` as a millisecond time and
        // sent as yyyy-MM-dd.
        params.put("holderBirth", DateUtils.formatTimeMillis(insuredInfo.getHolderBirthday(), "yyyy-MM-dd"));
        params.put("holderGender", String.valueOf(insuredInfo.getHolderGender()));
        params.put("holderPhone", insuredInfo.getHolderPhoneNum());
        params.put("holderAddrArea", insuredInfo.getHolderAddr());
        params.put("holderAddrDetail", insuredInfo.getHolderAddrDetail());
        // The area code is sent but is never shown on this screen.
        params.put("holderAddrCode", insuredInfo.getHolderAddrAreaCode());
        params.put("holderPostCode", insuredInfo.getHolderPostCode());
        params.put("holderEmail", insuredInfo.getHolderEmail());

        // Insured-person fields are sent whether or not `isSelf` hid their rows.
        params.put("insuredRelation", String.valueOf(insuredInfo.getInsuredRelationShip()));
        params.put("insuredRealName", insuredInfo.getInsuredName());
        params.put("insuredCertiType", String.valueOf(insuredInfo.getInsuredCredentialsType()));
        params.put("insuredCertiNo", insuredInfo.getInsuredCredentialsNum());
        params.put("insuredBirth", DateUtils.formatTimeMillis(insuredInfo.getInsuredBirthday(), "yyyy-MM-dd"));
        params.put("insuredGender", String.valueOf(insuredInfo.getInsuredGender()));

        // The social security value is sent only when `isShowSocialSecurity` is true. Otherwise
        // the key is left out of the map.
        if (insuredInfo.isShowSocialSecurity()) {
            params.put("insuredSociSecurity", String.valueOf(insuredInfo.getInsuredSocialSecurity()));
        }

        // Cover period keys are added only when order check info exists, matching the condition
        // used for display in `initData`.
        if (insuredInfo.getOrderCheckInfo() != null) {
            params.put("coverYear", String.valueOf(insuredInfo.getOrderCheckInfo().getCoverYear()));
            params.put("coverYearType", String.valueOf(insuredInfo.getOrderCheckInfo().getCoverYearType()));
        }

        ((InsuredPreviewContract.InsuredPreviewPresenter) getPresenter()).submitPurchase(params);
    }

    @Override
    public void onPurchaseSuccess(PurchaseResponseInfo info) {
        // Nothing happens if the activity has already finished, the order info is missing, or the
        // server returned no response.
        if (isFinished() || insuredInfo == null || info == null) {
            return;
        }

        // The payment screen receives the product id, the purchase response, the holder name and
        // phone, the product name, and the price. `longValue()` drops any fractional part of the
        // price, so for example 12.5 becomes 12.
        Router.build("/ui/module/product/pay/pay")
                .withLong("id", insuredInfo.getProductId())
                .withParcelable("info", info)
                .withString("name", insuredInfo.getHolderName())
                .withString("title", insuredInfo.getProductName())
                .withLong("price", insuredInfo.getPrice().longValue())
                .withString("phone_num", insuredInfo.getHolderPhoneNum())
                .navigation();
        // Posts the "order_success" event without a payload before finishing, so subscribers to
        // that key can react to the placed order.
        EventBus.getInstance().postEmpty("order_success");
        finish();
    }

    /**
     * Protected factory that `createPresenter` calls. A subclass can override it to return another
     * `InsuredPreviewPresenter`.
     */
    protected InsuredPreviewContract.InsuredPreviewPresenter createInsuredPresenter() {
        return new InsuredPreviewPresenterImpl(this);
    }

    @Override
    protected int getContentViewResId() {
        // Layout containing every row and the submit button that the binding class looks up.
        return R.layout.activity_insured_preview;
    }
}
