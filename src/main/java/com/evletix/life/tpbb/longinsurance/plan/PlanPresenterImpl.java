/*
 * Presenter for the long-term insurance plan screen. It holds the order number, scheme, total fee
 * and user flags, and sends JSON requests to LongInsuranceApi for premiums, component options,
 * riders and saving. Component pickers call calculateComponent, which chooses one loader by
 * component type; each loader sends its result back to the view with the component code and
 * product id. calculatePremium recalculates the selected products and cancels any earlier premium
 * request that is still running. saveScheme runs validateBeforeSave, saves the scheme, fills
 * orderDetail and then calls onFinish, which either reports the save or opens the holder screen.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import android.text.TextUtils;

import com.app.base.net.Response;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.Router;
import com.app.base.ui.dialog.LoadingDialog;
import com.common.library.event.EventBus;
import com.common.library.rx.RxTransformers;
import com.common.library.rx.SubscriptionManager;
import com.common.library.ui.mvp.BasePresenter;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.api.LongInsuranceApi;
import com.evletix.life.tpbb.longinsurance.data.file.ImageUtils;
import com.evletix.life.tpbb.longinsurance.data.model.BasicConfig;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceBaseProductInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceProductInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceSchemeInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigBothChargeYearAndCoverYear;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigChargeYear;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigPlan;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeDto;
import com.evletix.life.tpbb.longinsurance.data.model.request.ProductConfigRequestInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.ProductConfigRequestInfo.ProductConfig;
import com.evletix.life.tpbb.longinsurance.data.model.request.ProductPlanConfigRequestInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.SchemeDTORequestInfo;
import com.evletix.life.tpbb.longinsurance.plan.PlanContract.PlanPresenter;
import com.evletix.life.tpbb.longinsurance.plan.PlanContract.PlanView;
import com.common.library.utils.AppContext;
import com.common.library.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * The view is read through getView() from BasePresenter. Every network callback except
 * loadScheme's checks isViewAttached() first, so a reply that arrives after the view has gone is
 * dropped instead of being sent to it.
 */
public class PlanPresenterImpl extends BasePresenter<PlanPresenter> implements PlanView<PlanPresenter> {

    /**
     * Every request method returns at once while this is empty, so nothing reaches the network
     * until setOrderDetail has supplied an order number.
     */
    private String orderNo;

    private LongInsuranceOrderDetailInfo orderDetail;
    /**
     * Comes from the order detail or from loadScheme. fillOrderDetail changes it in place after a
     * save, and navigateToOrderHolder posts it as an event.
     */
    private InsuranceSchemeInfo scheme;
    /**
     * Sent in the save request and checked by validateBeforeSave, which refuses any value of 0 or
     * less. calculatePremium sets it to -100 while a calculation runs, so a save cannot pass until
     * a positive total is set again.
     */
    private long totalFee;

    /**
     * Checked on save; calling setInsuranceReadConfirmed with a new value triggers a premium
     * recalculation.
     */
    private boolean insuranceReadConfirmed = false;
    private int currentStep = 0;
    /**
     * Set when a premium request starts and cleared in its onComplete. validateBeforeSave refuses
     * to save while it is true, so a save never uses a premium that is still being calculated.
     */
    private boolean calculating = false;

    /**
     * Kept apart from the base class's disposables, so that only the running premium request can
     * be cancelled when a new one starts or the presenter is destroyed.
     */
    private SubscriptionManager requestDisposables;
    /**
     * Blocks loadRelatedRiders from starting a second rider lookup until the first one reaches
     * onComplete.
     */
    private boolean mainInsuranceCalculating = false;

    public PlanPresenterImpl(PlanPresenter view) {
        super(view);
    }

    /**
     * Stores the order and copies its order number into the scheme, because fillOrderDetail later
     * reads the order number back from the scheme. A null detail leaves every field as it was.
     */
    @Override
    public void setOrderDetail(LongInsuranceOrderDetailInfo orderDetail) {
        this.orderDetail = orderDetail;
        if (this.orderDetail != null) {
            orderNo = this.orderDetail.getOrderNo();
            scheme = orderDetail.getScheme();
            if (scheme != null) {
                scheme.setOrderNo(orderDetail.getOrderNo());
                // A scheme that fails isLegal is kept but not shown, so the view can still call
                // loadScheme to fetch it from the server.
                if (scheme.isLegal()) {
                    getView().showScheme(scheme, null);
                }
            }
        }
    }

    @Override
    public LongInsuranceOrderDetailInfo getOrderDetail() {
        return orderDetail;
    }

    /**
     * Recalculates only when the flag actually changes, so setting the same value twice sends no
     * request.
     */
    @Override
    public void setInsuranceReadConfirmed(boolean insuranceReadConfirmed) {
        if (this.insuranceReadConfirmed != insuranceReadConfirmed) {
            this.insuranceReadConfirmed = insuranceReadConfirmed;
            calculatePremium(false, null);
        }
    }

    @Override
    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    /**
     * Also used by calculatePremium to show -100 while a calculation runs. The view gets every
     * value, including that placeholder.
     */
    @Override
    public void setTotalFee(long totalFee) {
        this.totalFee = totalFee;
        getView().showTotalFee(totalFee);
    }

    /**
     * Fetches the scheme for the current order with a loading dialog. A null or non-legal reply is
     * replaced with null plus a data-error string, so the view always gets either a usable scheme
     * or a message.
     */
    @Override
    public void loadScheme() {
        LongInsuranceApi.service.getSchemeByOrder(orderNo)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<InsuranceSchemeInfo>(disposables) {
                    @Override
                    public void onSuccess(InsuranceSchemeInfo scheme) {
                        PlanPresenterImpl.this.scheme = scheme;
                        if (PlanPresenterImpl.this.scheme != null && PlanPresenterImpl.this.scheme.isLegal()) {
                            getView().showScheme(PlanPresenterImpl.this.scheme, null);
                        } else {
                            getView().showScheme(null, AppContext.getContext().getString(R.string.data_exception));
                        }
                    }

                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.loading_text);
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        getView().showScheme(null, reason);
                    }
                });
    }

    /**
     * Sends the selected products with fee 0 to getPremium and passes the priced scheme to
     * showCalculatedScheme. It returns without a request if there is no order number, no selected
     * product, or the given product fails validateProduct.
     */
    @Override
    public void calculatePremium(boolean force, InsuranceProductInfo product) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }

        List<InsuranceProductInfo> products = getView().getSelectedProducts();
        if (products == null || products.isEmpty()) {
            return;
        }

        // calculated is false here, so validateProduct never reaches its branches that call
        // calculatePremium again, and the two methods cannot recurse. With force false, an
        // incomplete product makes this return silently; with force true the user also sees a
        // toast. A null product always passes.
        if (validateProduct(product, force, false)) {
            return;
        }

        // Marks the total as unknown before the request. Because it is below 0, saveScheme's
        // checks block a save until a real total comes back.
        setTotalFee(-100);

        ArrayList<InsuranceBaseProductInfo> tempProducts = new ArrayList<>(products.size());
        for (InsuranceProductInfo p : products) {
            tempProducts.add(p.toNewInsuranceBaseProductInfo());
        }

        // Disposing the previous SubscriptionManager cancels an earlier premium request, so an
        // older reply cannot overwrite the result of this newer one.
        if (requestDisposables != null) {
            requestDisposables.dispose();
            requestDisposables = null;
        }
        requestDisposables = new SubscriptionManager();

        calculating = true;

        // The fee here is 0 because the server works out the premium; only saveScheme sends the
        // held totalFee.
        SchemeDto scheme = new SchemeDto(0, tempProducts);
        SchemeDTORequestInfo schemeDTORequestInfo = new SchemeDTORequestInfo(orderNo, scheme);
        String json = GsonUtils.toJson(schemeDTORequestInfo);
        RequestBody body = ImageUtils.createJsonBody(json);

        LongInsuranceApi.service.getPremium(body)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<InsuranceSchemeInfo>(requestDisposables) {

                    @Override
                    public void onSuccess(InsuranceSchemeInfo scheme) {
                        if (isViewAttached()) {
                            getView().showCalculatedScheme(scheme, null);
                        }
                    }

                    @Override
                    public void onNext(Response<InsuranceSchemeInfo> response) {
                        int code = response == null ? -1 : response.getErrCode();
                        // 计算结果附带提示信息
                        if (code == 10022) {
                            if (isViewAttached()) {
                                getView().showCalculatedScheme(response.getData(), response.getErrMsg());
                            }
                        } else {
                            super.onNext(response);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        if (isViewAttached()) {
                            getView().showSchemeError(null, reason);
                        }
                    }

                    // calculating is cleared here and nowhere else. A request cancelled by the
                    // dispose above does not clear it, but the next request sets it to true again
                    // anyway.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        calculating = false;
                    }
                });
    }

    /**
     * Chooses what to load from the component type of the product. Disease types load charge-year
     * options, annuity types cover-year options, plan types plan options, copy types copy counts,
     * and the coverage-plus-both-years type loads both year lists. All other types load nothing.
     */
    @Override
    public void calculateComponent(InsuranceBaseProductInfo product, boolean force) {
        if (TextUtils.isEmpty(orderNo) || product == null) {
            return;
        }
        if (product.isComponentTypeDisease()) { // 重疾
            loadChargeYearOptions(product.getCode(), product.getProductId(), force);
        } else if (product.isComponentTypeAnnuity()) { // 年金
            loadCoverYearOptions(product.getCode(), product.getProductId(), force);
        } else if (product.isComponentTypeUniversalSeparate()) { // 万能
            // nop
        } else if (product.isComponentTypeHospital()) { // 住院（是否有社保）
            // nop
        } else if (product.isComponentTypeOnlyShow()) { // 只显示不能编辑的产品
            // nop
        } else if (product.isComponentTypePlan()) { // 保障计划
            List<InsuranceProductInfo> products = getView().getSelectedProducts();
            if (products == null || products.isEmpty()) {
                return;
            }
            // The first selected product is used as the main product for the plan request. An
            // empty list or a null first entry stops here.
            InsuranceProductInfo insuranceProduct = products.get(0);
            if (insuranceProduct == null) {
                return;
            }
            loadPlanOptions(product.getCode(), product.getProductId(), insuranceProduct.toNewInsuranceBaseProductInfo(),
                    force);
        } else if (product.isComponentTypeChooseCopies()) { // 份数
            loadCopiesOptions(product.getCode(), product.getProductId(), force);
        } else if (product.isComponentTypeInputCoverageChooseBoth()) { // 保额，交费期间+保险期间
            loadBothChargeAndCoverYears(product.getCode(), product.getProductId(), true, false);
        } else if (product.isComponentTypeOnlyInputCoverage4()) { // 只输入保额
            // nop
        }
    }

    /**
     * Sends component code and product id with the order number to getCoverYearCharge. required
     * and force are not used in the request and are only passed back to
     * showBothChargeAndCoverYearOptions with the result.
     */
    @Override
    public void loadBothChargeAndCoverYears(final String componentCode, final long productId,
                                            boolean required, boolean force) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        ProductConfig config = new ProductConfig(componentCode, productId);
        ProductConfigRequestInfo requestInfo = new ProductConfigRequestInfo(orderNo, config);
        String requestJson = GsonUtils.toJson(requestInfo);
        RequestBody requestBody = ImageUtils.createJsonBody(requestJson);
        LongInsuranceApi.service.getCoverYearCharge(requestBody)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<SchemeConfigBothChargeYearAndCoverYear>>(disposables) {
                    @Override
                    public void onSuccess(ArrayList<SchemeConfigBothChargeYearAndCoverYear> years) {
                        if (isViewAttached()) {
                            getView().showBothChargeAndCoverYearOptions(years, componentCode, productId,
                                    required, force);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        if (isViewAttached()) {
                            getView().showSchemeError(null, reason);
                        }
                    }
                });
    }

    /**
     * Asks the server for riders that go with a main product and passes them to showRelatedRiders
     * under the main product's code. It does nothing without a scheme, a main-insurance product,
     * an order number or a selected product, or while an earlier lookup is still running.
     */
    @Override
    public void loadRelatedRiders(InsuranceProductInfo mainProduct, boolean force) {
        if (scheme == null || mainProduct == null || !mainProduct.isMainInsurance() || mainInsuranceCalculating) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        List<InsuranceProductInfo> currentSelectedProducts = getView().getSelectedProducts();
        if (currentSelectedProducts == null || currentSelectedProducts.isEmpty()) {
            return;
        }

        // The request list starts with mainProduct itself, then adds each selected non-main
        // product with the same product id. For example, with selections main(5), rider(5) and
        // rider(7), it sends mainProduct and rider(5).
        ArrayList<InsuranceBaseProductInfo> products = new ArrayList<>(currentSelectedProducts.size());
        products.add(mainProduct.toNewInsuranceBaseProductInfo());
        for (InsuranceProductInfo p : currentSelectedProducts) {
            if (p.isMainInsurance() || p.getProductId() != mainProduct.getProductId()) {
                continue;
            }
            products.add(p.toNewInsuranceBaseProductInfo());
        }

        // Set only after every early return, so a skipped call never leaves the flag stuck on
        // true.
        mainInsuranceCalculating = true;

        SchemeDto scheme = new SchemeDto(0, products);
        SchemeDTORequestInfo mainProductRequestInfo = new SchemeDTORequestInfo(orderNo, scheme);
        String json = GsonUtils.toJson(mainProductRequestInfo);
        RequestBody body = ImageUtils.createJsonBody(json);
        LongInsuranceApi.service.getAttachProducts(body)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<InsuranceProductInfo>>(disposables) {

                    @Override
                    public void onSuccess(ArrayList<InsuranceProductInfo> riders) {
                        if (isViewAttached()) {
                            getView().showRelatedRiders(riders, mainProduct.getCode(), force);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        if (isViewAttached()) {
                            getView().showSchemeError(null, reason);
                        }
                    }

                    // The flag is cleared only here, so a lookup that never completes keeps later
                    // calls to loadRelatedRiders blocked.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mainInsuranceCalculating = false;
                    }
                });
    }

    /**
     * Calls addMainProduct with -1. A failure is reported through showSchemeError.
     */
    @Override
    public void loadSchemeList() {
        LongInsuranceApi.service.addMainProduct(-1, ImageUtils.createJsonBody(""))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<InsuranceSchemeInfo>>(disposables) {
                    @Override
                    public void onSuccess(ArrayList<InsuranceSchemeInfo> list) {
                        if (isViewAttached()) {
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        if (isViewAttached()) {
                            getView().showSchemeError(null, reason);
                        }
                    }
                });
    }

    /**
     * Saves the selected products with the held totalFee through getScheme, with a saving dialog.
     * A plain success fills orderDetail and then moves on through onFinish.
     */
    @Override
    public void saveScheme() {
        if (!validateBeforeSave()) {
            return;
        }

        // validateBeforeSave has already rejected a null or empty list, so products is safe to
        // iterate here.
        List<InsuranceProductInfo> products = getView().getSelectedProducts();
        ArrayList<InsuranceBaseProductInfo> tempProducts = new ArrayList<>(products.size());
        for (InsuranceProductInfo p : products) {
            tempProducts.add(p.toNewInsuranceBaseProductInfo());
        }

        // Unlike calculatePremium, the save sends the calculated totalFee, which
        // validateBeforeSave has checked is above 0.
        SchemeDto scheme = new SchemeDto(totalFee, tempProducts);
        SchemeDTORequestInfo schemeDTORequestInfo = new SchemeDTORequestInfo(orderNo, scheme);
        String json = GsonUtils.toJson(schemeDTORequestInfo);
        RequestBody body = ImageUtils.createJsonBody(json);

        LongInsuranceApi.service.getScheme(body)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<BasicConfig>(disposables, 0L) {

                    @Override
                    public void onSuccess(BasicConfig config) {
                        fillOrderDetail(config);
                        PlanPresenterImpl.this.onFinish();
                    }

                    @Override
                    public void onNext(Response<BasicConfig> response) {
                        int code = response == null ? -1 : response.getErrCode();
                        // 保存结果附带提示信息
                        if (code == 10023) {
                            if (fillOrderDetail(response.getData())) {
                                if (isViewAttached()) {
                                    getView().showSaveWarning(response.getErrMsg());
                                }
                            }
                        } else {
                            super.onNext(response);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        if (isViewAttached()) {
                            getView().showSchemeError(null, reason);
                        }
                    }

                    // Shows a saving message while the request runs.
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return getView().createLoadingDialog(R.string.saveing_waiting);
                    }
                });
    }

    /**
     * The premium request lives in its own SubscriptionManager, so it has to be disposed here as
     * well as the base class's disposables.
     */
    @Override
    public void onDestroy() {
        if (requestDisposables != null) {
            requestDisposables.dispose();
            requestDisposables = null;
        }
        super.onDestroy();
    }

    /**
     * When isNormalMode is false, including after the scheme reports a mode other than normal, the
     * view is only told that the order was saved. Otherwise, and also when there is no scheme, the
     * app goes on to the holder screen.
     */
    @Override
    public void onFinish() {
        if (!isNormalMode()) {
            getView().showOrderSaved();
        } else {
            navigateToOrderHolder();
        }
    }

    /**
     * Opens the holder route with orderDetail under the key "detail", then posts the scheme as an
     * "order_saved_plan" event. It reads scheme without a null check, so it expects a scheme to be
     * present.
     */
    @Override
    public void navigateToOrderHolder() {
        Router.build("/longinsurance/holder").withParcelable("detail", orderDetail).navigation();
        EventBus.getInstance().post("order_saved_plan", scheme.toNew());
    }

    /**
     * Sends the component code and the main product, instead of a product id, to getPlanConfig.
     * productId is only passed back to showPlanOptions with the result.
     */
    private void loadPlanOptions(String componentCode, final long productId, InsuranceBaseProductInfo mainProduct,
                                 boolean force) {
        if (TextUtils.isEmpty(orderNo) || mainProduct == null) {
            return;
        }

        ProductPlanConfigRequestInfo requestInfo = new ProductPlanConfigRequestInfo(orderNo, componentCode, mainProduct);
        String json = GsonUtils.toJson(requestInfo);
        RequestBody body = ImageUtils.createJsonBody(json);
        LongInsuranceApi.service.getPlanConfig(body)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<SchemeConfigPlan>>(disposables) {

                    @Override
                    public void onSuccess(ArrayList<SchemeConfigPlan> configs) {
                        if (isViewAttached()) {
                            getView().showPlanOptions(configs, componentCode, productId, force);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        if (isViewAttached()) {
                            getView().showSchemeError(null, reason);
                        }
                    }
                });
    }

    /**
     * Loads charge-year options through getYearPremiumConfig. The component code, product id and
     * force flag are passed back so the view can tell which component the list belongs to.
     */
    private void loadChargeYearOptions(final String componentCode, final long productId,
                                       final boolean force) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        ProductConfig config = new ProductConfig(componentCode, productId);
        ProductConfigRequestInfo requestInfo = new ProductConfigRequestInfo(orderNo, config);
        String requestJson = GsonUtils.toJson(requestInfo);
        RequestBody requestBody = ImageUtils.createJsonBody(requestJson);
        LongInsuranceApi.service.getYearPremiumConfig(requestBody)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<SchemeConfigChargeYear>>(disposables) {

                    @Override
                    public void onSuccess(ArrayList<SchemeConfigChargeYear> years) {
                        if (isViewAttached()) {
                            getView().showChargeYearOptions(years, componentCode, productId, force);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        if (isViewAttached()) {
                            getView().showSchemeError(null, reason);
                        }
                    }
                });
    }

    /**
     * Same request shape as loadChargeYearOptions, but sent to getYearCoverageConfig. The result
     * goes to the same showChargeYearOptions callback.
     */
    private void loadCoverYearOptions(final String componentCode, final long productId,
                                      final boolean force) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        final ProductConfig config = new ProductConfig(componentCode, productId);
        ProductConfigRequestInfo requestInfo = new ProductConfigRequestInfo(orderNo, config);
        String requestJson = GsonUtils.toJson(requestInfo);
        RequestBody requestBody = ImageUtils.createJsonBody(requestJson);
        LongInsuranceApi.service.getYearCoverageConfig(requestBody)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<SchemeConfigChargeYear>>(disposables) {

                    @Override
                    public void onSuccess(ArrayList<SchemeConfigChargeYear> years) {
                        if (isViewAttached()) {
                            getView().showChargeYearOptions(years, componentCode, productId, force);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        if (isViewAttached()) {
                            getView().showSchemeError(null, reason);
                        }
                    }
                });
    }

    /**
     * Loads the copy counts a product allows, as a list of strings, and passes them to
     * showCopiesOptions along with the component code and product id.
     */
    private void loadCopiesOptions(final String componentCode, final long productId,
                                   final boolean force) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        final ProductConfig config = new ProductConfig(componentCode, productId);
        ProductConfigRequestInfo requestInfo = new ProductConfigRequestInfo(orderNo, config);
        String requestJson = GsonUtils.toJson(requestInfo);
        RequestBody requestBody = ImageUtils.createJsonBody(requestJson);
        LongInsuranceApi.service.getAvailableCopies(requestBody)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<ArrayList<String>>(disposables) {

                    @Override
                    public void onSuccess(ArrayList<String> copies) {
                        if (isViewAttached()) {
                            getView().showCopiesOptions(copies, componentCode, productId, force);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        if (isViewAttached()) {
                            getView().showSchemeError(null, reason);
                        }
                    }
                });
    }

    /**
     * Runs the save checks in a fixed order and stops at the first failure with a toast. The order
     * is: scheme present, products selected, no calculation running, each product complete, notice
     * confirmed, and total above 0.
     */
    private boolean validateBeforeSave() {
        if (scheme == null) {
            toast(AppContext.getContext().getString(R.string.error_data));
            return false;
        }

        List<InsuranceProductInfo> selectedProducts = getView().getSelectedProducts();
        if (selectedProducts == null || selectedProducts.isEmpty()) {
            toast(AppContext.getContext().getString(R.string.error_data));
            return false;
        }

        // Checked before the per-product checks, because those can start a new calculation, and a
        // save during a running calculation would use an old total.
        if (calculating) {
            toast("正在计算保费，请稍后重试");
            return false;
        }

        // force and calculated are both true here, so every incomplete product shows a toast. A
        // product whose premium or coverage is still 0 also starts a new calculation before the
        // save is refused.
        for (InsuranceProductInfo product : selectedProducts) {
            if (validateProduct(product, true, true)) {
                return false;
            }
        }

        if (!insuranceReadConfirmed) {
            toast("请阅读投保提示书后勾选“我已阅读投保提示书、产品条款，知晓保险条款中关于保险责任、责任免除、免赔额、保险责任等待期、保险期间、合同犹豫期等内容”");
            return false;
        }

        // A total of 0 or less, such as the -100 set while calculating, starts a recalculation so
        // that a retry can succeed.
        if (totalFee <= 0) {
            toast("当前总保费为0，请稍后重试");
            calculatePremium(false, null);
            return false;
        }
        return true;
    }

    // 校验产品
    private boolean validateProduct(InsuranceProductInfo product, boolean force, boolean calculated) {
        // Returns true when a product fails a check, and false when it passes or is null. force
        // decides whether the incomplete-input cases show a toast. calculated adds checks on the
        // computed premium or coverage, and those always show a toast and start a recalculation.
        if (product == null) {
            return false;
        }
        if (product.isComponentTypeDisease()) { // 重疾
            // The product is rejected only when both the charge-year type and the charge-year
            // value are -100. If only one of them is -100, the check moves on to coverage.
            if (product.getChargeYearType() == -100 && product.getChargeYear() == -100) {
                if (force) {
                    toast("请选择".concat(product.getShortName()).concat("的交费期间"));
                }
                return true;
            } else if (product.getCoverage() <= 0) {
                if (force) {
                    toast(product.getShortName().concat("的保险金额不能为0"));
                }
                return true;
            } else if (calculated && product.getPremium() <= 0) {
                toast(product.getShortName().concat("的保费为0，请重新计算"));
                calculatePremium(false, null);
                return true;
            }
        } else if (product.isComponentTypeAnnuity()) { // 年金
            if (product.getChargeYearType() == -100 && product.getChargeYear() == -100) {
                if (force) {
                    toast("请选择".concat(product.getShortName()).concat("的交费期间"));
                }
                return true;
            } else if (product.getPremium() <= 0) {
                if (force) {
                    toast(product.getShortName().concat("的保费不能为0"));
                }
                return true;
            } else if (calculated && product.getCoverage() <= 0) {
                toast(product.getShortName().concat("的保险金额为0，请重新计算"));
                calculatePremium(false, null);
                return true;
            }
        } else if (product.isComponentTypeUniversalSeparate()) { // 万能
            // Only a negative premium fails here, so a universal product with premium 0 passes
            // every check.
            if (product.getPremium() < 0) {
                if (force) {
                    toast(product.getShortName().concat("的保费输入有误，请重新输入"));
                }
                return true;
            }
        } else if (product.isComponentTypeHospital()) { // 住院（是否有社保）
            // A value of -100 means no choice was made, and the prompt asks the user to make one.
            // The premium check that follows, used on save, fails only below 0, not at 0.
            if (product.getHasSocialInsurance() == -100) {
                if (force) {
                    toast("请选择".concat(product.getShortName()).concat("是否有社保"));
                }
                return true;
            } else if (calculated && product.getPremium() < 0) {
                toast(product.getShortName().concat("的保费为0，请重新计算"));
                calculatePremium(false, null);
                return true;
            }
        } else if (product.isComponentTypeOnlyShow()) { // 仅显示不能修改的信息
            // nop
        } else if (product.isComponentTypePlan()) { // 保障计划
            if (TextUtils.isEmpty(product.getPlanCode())) {
                if (force) {
                    toast("请选择".concat(product.getShortName()).concat("的保障计划"));
                }
                return true;
            } else if (calculated && product.getPremium() < 0) {
                toast(product.getShortName().concat("的保费为0，请重新计算"));
                calculatePremium(false, null);
                return true;
            }
        } else if (product.isComponentTypeChooseCopies()) { // 份数
            if (product.getCopies() <= 0) {
                if (force) {
                    toast("请选择".concat(product.getShortName()).concat("的份数"));
                }
                return true;
            } else if (calculated && product.getPremium() < 0) {
                toast(product.getShortName().concat("的保费为0，请重新计算"));
                calculatePremium(false, null);
                return true;
            }
        } else if (product.isComponentTypeInputCoverageChooseBoth()) { // 保额，交费期间+保险期间
            // The cover period is checked before the charge period, so if neither is set the user
            // is asked about the cover period first.
            if (product.getCoverYearType() == -100 && product.getCoverYear() == -100) {
                if (force) {
                    toast("请选择".concat(product.getShortName()).concat("的保险期间"));
                }
                return true;
            } else if (product.getChargeYearType() == -100 && product.getChargeYear() == -100) {
                if (force) {
                    toast("请选择".concat(product.getShortName()).concat("的交费期间"));
                }
                return true;
            } else if (product.getCoverage() <= 0) {
                if (force) {
                    toast(product.getShortName().concat("的保险金额不能为0"));
                }
                return true;
            } else if (calculated && product.getPremium() <= 0) {
                toast(product.getShortName().concat("的保费为0，请重新计算"));
                calculatePremium(false, null);
                return true;
            }
        } else if (product.isComponentTypeOnlyInputCoverage4()) { // 只输入保额
            if (product.getCoverage() <= 0) {
                if (force) {
                    toast(product.getShortName().concat("的保险金额不能为0"));
                }
                return true;
            } else if (calculated && product.getPremium() <= 0) {
                toast(product.getShortName().concat("的保费为0，请重新计算"));
                calculatePremium(false, null);
                return true;
            }
        }
        return false;
    }

    /**
     * Copies totalFee, the effective date and a copy of the current selection into the scheme,
     * then stores the scheme, its mode, its order number and the config in orderDetail, creating
     * orderDetail if needed. A null config shows a toast and returns false.
     */
    private boolean fillOrderDetail(BasicConfig baseConfig) {
        if (baseConfig != null) {
            if (orderDetail == null) {
                orderDetail = new LongInsuranceOrderDetailInfo();
            }
            // scheme is used without a null check; the only callers are save callbacks that run
            // after validateBeforeSave confirmed a scheme.
            scheme.setTotalFee(totalFee);
            scheme.setEffectiveDate(baseConfig.getEffectiveDate());
            scheme.setProducts(new ArrayList<>(getView().getSelectedProducts()));
            orderDetail.setScheme(scheme);
            orderDetail.setMode(scheme.getMode());
            orderDetail.setOrderNo(scheme.getOrderNo());
            orderDetail.setProductGeneralConfigDTO(baseConfig);
            return true;
        }
        toast("数据有误，请重新提交");
        return false;
    }

    /**
     * A missing scheme counts as normal mode, so onFinish goes on to the holder screen.
     */
    private boolean isNormalMode() {
        return scheme == null || scheme.isNormalMode();
    }

    /**
     * Toasts are dropped when no view is attached, so validation called from late callbacks cannot
     * reach a view that has gone.
     */
    private void toast(String msg) {
        if (isViewAttached()) {
            getView().toast(msg);
        }
    }
}
