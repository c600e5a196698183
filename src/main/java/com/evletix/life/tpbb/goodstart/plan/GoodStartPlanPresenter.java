/*
 * Holds the plan inputs the view reports and asks OrderService for the scheme config and the
 * premium trial. When the inputs are complete, it saves the scheme. validateNext gates the step by
 * checking the inputs in screen order. The busy flag and the held scheme together decide
 * canHandleClick. submitScheme copies the inputs into the scheme's products before saving, then
 * opens the holder page with the returned order.
 */
package com.evletix.life.tpbb.goodstart.plan;

import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.Router;
import com.app.base.validation.Result;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.BasePresenter;
import com.common.library.utils.DateUtils;
import com.evletix.life.tpbb.goodstart.api.OrderService;
import com.evletix.life.tpbb.goodstart.model.CalculatePremiumResult;
import com.evletix.life.tpbb.goodstart.model.ChargeYear;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.evletix.life.tpbb.goodstart.model.InsuranceProductInfo;
import com.evletix.life.tpbb.goodstart.model.InsuranceSchemeInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plan: insured birthday and gender, primary coverage and term, the additional product's
 * premium. The primary premium is trialled by the server; any change to its inputs clears it.
 */
public class GoodStartPlanPresenter extends BasePresenter<PlanContract.PlanView> implements PlanContract.Presenter {
    /**
     * The order being edited; for a new plan it is null until submitScheme creates one from the
     * save result.
     */
    private GoodStartOrderDetailInfo order;
    /**
     * The last scheme shown, from the order or from the config request; showChargeYearPicker,
     * selectProduct and submitScheme use it without a null check.
     */
    private InsuranceSchemeInfo scheme;
    private Date birthday;
    private Integer gender;
    /**
     * Null means not entered or not yet calculated, and the total counts null as 0.
     */
    private Long insuredAmount, product2Premium, yearPremium;
    /**
     * Only onChargeYearChanged sets these, and it sets both together, so they are either both null
     * or both set.
     */
    private Integer chargeYearType, chargeYear;
    /**
     * True while a config, premium or save request is in flight; each of those callbacks clears it
     * on both success and failure.
     */
    private boolean busy;

    public GoodStartPlanPresenter(PlanContract.PlanView view) {
        super(view);
    }

    @Override
    public void setOrderDetail(GoodStartOrderDetailInfo order) {
        this.order = order;
        // The order is kept even when it or its scheme is null; in that case no plan fields are
        // filled.
        if (order == null || order.getScheme() == null) return;
        InsuranceSchemeInfo s = order.getScheme();
        birthday = DateUtils.parseDate(s.getInsuredBirthday(), "yyyy-MM-dd");
        // A gender of -1 means not chosen and becomes null, which validateAmount then rejects.
        gender = s.getInsuredGender() == -1 ? null : s.getInsuredGender();
        showScheme(s);
        InsuranceProductInfo primary = s.getPrimaryProduct(), additional = s.getAdditionalProduct();
        // A coverage or premium of 0 from the server counts as not set, so the fields start empty;
        // the additional premium keeps 0 as given.
        insuredAmount = primary == null || primary.getCoverage() == 0 ? null : primary.getCoverage();
        yearPremium = primary == null || primary.getPremium() == 0 ? null : primary.getPremium();
        product2Premium = additional == null ? null : additional.getPremium();
        getView().setYearPremium(yearPremium);
        updateTotal();
    }

    @Override
    public GoodStartOrderDetailInfo getGoodStartOrder() {
        return order;
    }

    @Override
    public void refreshData() {
        busy = true;
        OrderService.api.getSchemeConfig()
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<InsuranceSchemeInfo>(disposables, 0L) {
                    @Override
                    public void onSuccess(InsuranceSchemeInfo data) {
                        busy = false;
                        if (isViewAttached()) showScheme(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        busy = false;
                        // Failure sends a null scheme with the error code and message; the field
                        // scheme keeps its previous value.
                        if (isViewAttached()) getView().onSchemeLoaded(null, errorCode, errorMessage);
                    }
                });
    }

    /**
     * Stores the scheme before telling the view, with result 0 and no message for a loaded scheme.
     */
    private void showScheme(InsuranceSchemeInfo s) {
        scheme = s;
        getView().onSchemeLoaded(s, 0, null);
    }

    @Override
    public void setInsuredAmount(Long amount) {
        // An unchanged non-null amount is ignored, so the premium survives; setting null always
        // resets it.
        if (amount != null && amount.equals(insuredAmount)) return;
        insuredAmount = amount;
        clearPremium();
    }

    @Override
    public void setProduct2Premium(Long premium) {
        // The additional premium is entered, not calculated, so it changes only the total.
        product2Premium = premium;
        updateTotal();
    }

    private void clearPremium() {
        // When no premium is held there is nothing to clear, and the view updates are skipped too.
        if (yearPremium == null) return;
        yearPremium = null;
        getView().setYearPremium(null);
        updateTotal();
    }

    private void updateTotal() {
        // Example: a yearPremium of 1200 and a null product2Premium give a total of 1200.
        getView().setTotalPremium((yearPremium == null ? 0 : yearPremium) + (product2Premium == null ? 0 : product2Premium));
    }

    @Override
    public Result validateAmount() {
        // Birthday and gender are checked first because the premium trial needs both; each failure
        // carries the field name and a user message.
        if (birthday == null) return Result.failure("birthday", null, "请先选择被保人出生日期");
        if (gender == null) return Result.failure("gender", null, "请先选择被保人性别");
        return Result.success("amount", null);
    }

    @Override
    public Result validateNext() {
        // The first failure is returned, in this order: scheme, birthday, gender, an amount above
        // 0, the charge term, the calculated premium, and then the additional premium, checked
        // only when the scheme has an additional product.
        if (scheme == null || scheme.getPrimaryProduct() == null) return Result.failure("scheme", null, "投保方案加载失败，请下拉刷新");
        Result result = validateAmount();
        if (!result.isPassed()) return result;
        if (insuredAmount == null || insuredAmount <= 0) return Result.failure("amount", null, "请输入基本保额");
        if (chargeYearType == null || chargeYear == null) return Result.failure("chargeYear", null, "请选择交费期间");
        if (yearPremium == null) return Result.failure("yearPremium", null, "请先计算保费");
        if (scheme.getAdditionalProduct() != null && product2Premium == null) return Result.failure("product2Premium", null, "请输入附加险保费");
        return Result.success("next", null);
    }

    @Override
    public void calculatePremium() {
        Result result = validateAmount();
        // The trial needs a passed validateAmount, an amount, a charge year and a primary product.
        // Otherwise it toasts the validation message, or else a prompt for the amount and the
        // term, and sends nothing.
        if (!result.isPassed() || insuredAmount == null || chargeYear == null || scheme == null || scheme.getPrimaryProduct() == null) {
            getView().toast(!result.isPassed() ? result.getInvalidDesc() : "请输入基本保额并选择交费期间");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("productId", scheme.getPrimaryProduct().getProductId());
        // The birthday is sent formatted as yyyy-MM-dd, the same pattern setOrderDetail parses.
        body.put("birthday", DateUtils.formatDate(birthday, "yyyy-MM-dd"));
        body.put("gender", gender);
        body.put("coverage", insuredAmount);
        body.put("chargeYearType", chargeYearType);
        body.put("chargeYear", chargeYear);
        busy = true;
        OrderService.api.calculatePremium(OrderService.json(body))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<CalculatePremiumResult>(disposables, 0L) {
                    @Override
                    public void onSuccess(CalculatePremiumResult data) {
                        busy = false;
                        // A null result leaves no premium, so validateNext still fails. The field
                        // is updated even after the view detaches, but the view calls are skipped.
                        yearPremium = data == null ? null : data.getPremium();
                        if (!isViewAttached()) return;
                        getView().setYearPremium(yearPremium);
                        updateTotal();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        busy = false;
                        super.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public boolean canHandleClick() {
        // Clicks are accepted only once a scheme is held and no request is running.
        return scheme != null && !busy;
    }

    @Override
    public void showChargeYearPicker() {
        // Each available charge year becomes one ChargeYear entry; a product without a list gives
        // an empty picker.
        InsuranceProductInfo primary = scheme.getPrimaryProduct();
        List<ChargeYear> years = new ArrayList<>();
        if (primary != null && primary.getAvailableChargeYears() != null) {
            for (Integer year : primary.getAvailableChargeYears()) years.add(new ChargeYear(year));
        }
        getView().showChargeYearList(years);
    }

    @Override
    public void selectProduct(boolean primary) {
        InsuranceProductInfo product = primary ? scheme.getPrimaryProduct() : scheme.getAdditionalProduct();
        // The detail page is titled with the product's name; a missing product opens nothing.
        if (product != null) getView().openWebPage(product.getName(), product.getDetailUrl());
    }

    @Override
    public void onGenderChanged(Integer gender) {
        if (gender != null && gender.equals(this.gender)) return;
        this.gender = gender;
        clearPremium();
    }

    @Override
    public void onBirthdayChanged(Date birthday) {
        // Unlike the other setters, passing the same birthday still re-renders the date and clears
        // the premium.
        this.birthday = birthday;
        getView().setBirthday(DateUtils.formatDate(birthday, "yyyy-MM-dd"));
        clearPremium();
    }

    @Override
    public Date getBirthdayDate() {
        return birthday;
    }

    @Override
    public void onChargeYearChanged(int chargeYearType, int chargeYear) {
        // The values are compared after unboxing, and the null check covers the first pick, when
        // neither is set yet. Picking the same term again keeps the premium.
        if (this.chargeYear != null && this.chargeYear == chargeYear && this.chargeYearType == chargeYearType) return;
        this.chargeYearType = chargeYearType;
        this.chargeYear = chargeYear;
        getView().setPhase(chargeYearType, chargeYear);
        clearPremium();
    }

    /** Saves the scheme (the server gives the order number and effective date), then the holder page. */
    @Override
    public void submitScheme() {
        // Expects validateNext to have passed: the primary product takes the entered values
        // without a null check. A missing additional premium is saved as 0, and a new plan sends a
        // null order number.
        InsuranceProductInfo primary = scheme.getPrimaryProduct(), additional = scheme.getAdditionalProduct();
        primary.setCoverage(insuredAmount);
        primary.setChargeYearType(chargeYearType);
        primary.setChargeYear(chargeYear);
        primary.setPremium(yearPremium);
        if (additional != null) additional.setPremium(product2Premium == null ? 0 : product2Premium);
        scheme.setOrderNo(order == null ? null : order.getOrderNo());
        scheme.setInsuredBirthday(DateUtils.formatDate(birthday, "yyyy-MM-dd"));
        scheme.setInsuredGender(gender);
        busy = true;
        OrderService.api.saveScheme(OrderService.json(scheme))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<InsuranceSchemeInfo>(disposables, 0L) {
                    @Override
                    public void onSuccess(InsuranceSchemeInfo data) {
                        busy = false;
                        // The save answer supplies the order number and the scheme; a new plan
                        // gets its order object here, and the holder page opens whether or not the
                        // view is still attached.
                        if (order == null) order = new GoodStartOrderDetailInfo();
                        order.setOrderNo(data.getOrderNo());
                        order.setScheme(data);
                        Router.build("/goodstart/holder").withParcelable("detail", order).navigation();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        busy = false;
                        super.onFailure(errorCode, errorMessage);
                    }
                });
    }
}
