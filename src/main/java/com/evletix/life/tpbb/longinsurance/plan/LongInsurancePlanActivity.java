/*
 * Runs the plan step of an insurance order. It lists the order's products in a RecyclerView, with
 * a header row for the effective date and a footer holding the add-rider row, the agreement
 * checkbox and the notice text. The user picks charge years, plans, copies, cover years and
 * social-insurance status for each product. Choices go out through getPresenter() cast to
 * PlanContract.PlanView, and results come back through the show* callbacks, which merge option
 * lists into the adapter's product objects. Each change resets that product's premium and then
 * either sets the total fee to -100 or asks for a recalculation. initData must receive a valid
 * order detail, or the activity finishes; after that, event bus messages from the other order
 * screens keep the shared detail current.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.account.KeyboardHeightListener;
import com.app.base.data.model.InsuredInfo;
import com.app.base.ui.Router;
import com.app.base.ui.b.ClickableLinkSpan;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.CustomDialogWithCancelIcon;
import com.app.base.ui.dialog.DialogExample;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;
import com.app.base.ui.widgets.DoubleChooseRadio;
import com.app.base.util.BitmapHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.file.AttentionSpanBuilder;
import com.evletix.life.tpbb.longinsurance.data.file.LongInsuranceConstants;
import com.evletix.life.tpbb.longinsurance.data.model.GiftInsuranceTips;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceProductInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceSchemeInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigBothChargeYearAndCoverYear;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigChargeYear;
import com.evletix.life.tpbb.longinsurance.data.model.SchemeConfigPlan;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through the router path shown. The activity is its own listener for radio changes, row
 * child clicks, the presenter callbacks and bus events, so all of these arrive on the main screen
 * object.
 */
@Route(path = "/longinsurance/plan")
public class LongInsurancePlanActivity extends AppMVPActivity implements DoubleChooseRadio.OnCheckChangeListener, BaseQuickAdapter.OnItemChildClickListener, PlanContract.PlanPresenter, EventBus.EventCallback {

    /**
     * Shows the formatted total fee; showTotalFee writes it.
     */
    private TextView premiumText;
    /**
     * Mirrors the read-confirmation flag into the presenter through its change listener, including
     * when initData restores it.
     */
    private CheckBox agreeCheckBox;
    private TextView tvAttention;

    /**
     * Created in initListener and stopped in onDestroy; it drives premium recalculation when the
     * soft keyboard closes.
     */
    private KeyboardHeightListener layoutListener;
    private View dividerTop;
    /**
     * Header row that only showEffectiveDate makes visible, and only when the scheme is not in
     * normal mode.
     */
    private View effectiveDateRow;

    /**
     * getItem and onItemChildClick use data indices without the header. getViewByPosition needs
     * the header count added, as confirmDeleteProduct does.
     */
    private LongInsurancePlanAdapter planAdapter;
    private View addAdditionalRow;
    /**
     * Set by selectProduct on every row child click. The charge year, plan, copies and cover year
     * dialog callbacks read it to find the product to update, so a dialog must only be opened
     * after the row was selected.
     */
    private int selectedProductIndex = 0;

    /**
     * The dialogs are kept in fields so that a second tap while one is showing is ignored and so
     * that onDestroy can dismiss any that are still open.
     */
    private DialogAssurancePlan assurancePlanDialog;
    private DialogList additionalProductDialog;
    private DialogList chargeYearDialog;
    private DialogList copiesDialog;
    private DialogList coverYearForBothDialog;

    /**
     * The first keyboard-hidden event passes false to calculatePremium; every later one passes
     * true.
     */
    private boolean firstSchemeLoad = true;

    @Override
    protected MvpContract.Presenter createPresenter() {
        // Delegates to the protected createPlanPresenter, so a subclass can override that method
        // to supply another implementation.
        return createPlanPresenter();
    }

    @Override
    protected void onCloseAllClick(View v) {
        // Closing everything only happens after confirmation. The empty "order_need_to_save" post
        // also reaches this activity, which is subscribed to that tag, and onEvent then finishes
        // it.
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setHeaderRes(R.string.close_all_title);
        dialog.setBodyRes(R.string.close_all_body);
        dialog.setPositiveButtonResWithListener(R.string.close_all_confirm_close_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                EventBus.getInstance().postEmpty("order_need_to_save");
            }
        }).show();
    }

    protected PlanContract.PlanView createPlanPresenter() {
        return new PlanPresenterImpl(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_plan;
    }

    /**
     * Releases the adapter, stops keyboard tracking and dismisses any dialog still showing before
     * the window goes away. super.onDestroy runs last, so these fields are still usable during the
     * cleanup.
     */
    @Override
    protected void onDestroy() {
        if (planAdapter != null) {
            planAdapter.release();
        }
        if (layoutListener != null) {
            layoutListener.stopListening();
        }
        if (additionalProductDialog != null) {
            if (additionalProductDialog.isShowing()) {
                additionalProductDialog.dismiss();
            }
        }
        if (assurancePlanDialog != null) {
            if (assurancePlanDialog.isShowing()) {
                assurancePlanDialog.dismiss();
            }
        }
        if (chargeYearDialog != null) {
            if (chargeYearDialog.isShowing()) {
                chargeYearDialog.dismiss();
            }
        }
        if (copiesDialog != null) {
            if (copiesDialog.isShowing()) {
                copiesDialog.dismiss();
            }
        }
        if (coverYearForBothDialog != null) {
            if (coverYearForBothDialog.isShowing()) {
                coverYearForBothDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();

        premiumText = getView(R.id.tv_premium);

        // The list is vertical; header and footer rows scroll with the products.
        RecyclerView rv = getView(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // The parent is passed only for layout params. attachToRoot is false because the adapter
        // attaches these views itself as header and footer.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_view_for_plan_header, (ViewGroup) rv.getParent(), false);
        View footView = LayoutInflater.from(this).inflate(R.layout.layout_view_for_plan_footer, (ViewGroup) rv.getParent(), false);

        dividerTop = getView(headView, R.id.divider_top);
        effectiveDateRow = getView(headView, R.id.rl_effective_date);
        // Routed to onClick, which opens the effective-date tip dialog.
        getView(headView, R.id.iv_effective_date_tip).setOnClickListener(this);

        addAdditionalRow = getView(footView, R.id.rl_add_additional);
        agreeCheckBox = (CheckBox) getView(footView, R.id.cb_agree);
        // Forwards every checked-state change to the presenter; this also fires when initData
        // restores the saved value and when the first link span toggles the box.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (getPresenter() != null) {
                    ((PlanContract.PlanView) getPresenter()).setInsuranceReadConfirmed(isChecked);
                }
            }
        });
        // LinkMovementMethod is needed for the clickable spans in this text to receive taps.
        tvAttention = (TextView) getView(footView, R.id.tv_protocol_attention);
        tvAttention.setMovementMethod(LinkMovementMethod.getInstance());
        // The first span toggles the checkbox, which in turn updates the presenter through the
        // listener above. The second opens the notice page, with the agent code appended to the
        // base URL.
        tvAttention.setText(AttentionSpanBuilder.buildReadAgreementAttention(this, new ClickableLinkSpan.ClickListener() {
            @Override
            public void onClick(View widget) {
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
            }
        }, new ClickableLinkSpan.ClickListener() {
            @Override
            public void onClick(View widget) {
                openWebPage(LongInsuranceConstants.ApiPath.insureNoticeSignatureUrl + AccountManager.getAgentOfflineCode2(),"投保提示书");
            }
        }));

        // Starts with no data; showScheme and showCalculatedScheme fill it with setNewData.
        planAdapter = new LongInsurancePlanAdapter(null);
        planAdapter.setHeaderView(headView);
        planAdapter.setFooterView(footView);
        planAdapter.setOnItemChildClickListener(this);
        planAdapter.setCheckChangeListener(this);
        // Icon taps come back to onClick, which opens the URL stored in the view's tag.
        planAdapter.setIconClickListener(this);
        // The product list is complete in one load, so paging is off.
        planAdapter.setEnableLoadMore(false);

        // Binding first lets the adapter look up row views by position, which confirmDeleteProduct
        // relies on.
        planAdapter.bindToRecyclerView(rv);
        rv.setAdapter(planAdapter);
        // Dividers go only between rows; none before the first or after the last.
        rv.addItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_gray)
                .setShowFirst(false)
                .setShowLast(false)
                .build());
    }

    @Override
    protected void initListener() {
        super.initListener();

        // The add-rider row and the next button both go through onClick.
        addAdditionalRow.setOnClickListener(this);
        getView(R.id.tv_next).setOnClickListener(this);

        layoutListener = new KeyboardHeightListener(this);
        layoutListener.setListener(new KeyboardHeightListener.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChanged(boolean visible, int keyboardHeight) {
                // Hiding the keyboard is the point at which typed values are final, so the
                // presenter recalculates the whole scheme (null product) only then.
                if (!visible && getPresenter() != null) {
                    // Recalculate the premium once the soft keyboard is hidden
                    ((PlanContract.PlanView) getPresenter()).calculatePremium(!firstSchemeLoad, null);
                    // From here on, later hides pass true to calculatePremium.
                    firstSchemeLoad = false;
                }
            }
        });
        layoutListener.startListening();
    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        // The previous screen must pass the order detail under "detail".
        LongInsuranceOrderDetailInfo detailInfo = intent.getParcelableExtra("detail");

        // Without a detail, a scheme or an order number nothing on this screen can work. It shows
        // an error and finishes before the presenter is given any data or any bus subscription is
        // made.
        if (detailInfo == null || detailInfo.getScheme() == null || TextUtils.isEmpty(detailInfo.getOrderNo())) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }

        ((PlanContract.PlanView) getPresenter()).setOrderDetail(detailInfo);
        // Restores the saved agreement state; through the listener this also sets the presenter's
        // flag.
        agreeCheckBox.setChecked(detailInfo.getScheme().isChecked());
        autoRefresh();

        // Subscribes to the close request and to the save results of the other order screens, tied
        // to disposables; onEvent handles each tag.
        EventBus.getInstance().subscribe2(this, disposables,
                "order_need_to_save",
                "order_saved_holder",
                "order_saved_insured",
                "order_saved_beneficiary",
                "order_saved_health",
                "order_saved_financial");
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id, since one listener serves the add-rider row, the next
        // button, the tip icon and row icons.
        if (v.getId() == R.id.rl_add_additional) {
            // The first data row is taken as the main insurance whose riders can be added.
            InsuranceProductInfo mainInsurance = planAdapter.getItem(0);
            if (mainInsurance == null) {
                return;
            }
            // With no cached riders the presenter is asked to load them, with true as the second
            // argument; otherwise the cached list opens the picker at once.
            if(mainInsurance.getAvailableAdditionalProducts() == null || mainInsurance.getAvailableAdditionalProducts().isEmpty()){
                ((PlanContract.PlanView) getPresenter()).loadRelatedRiders(mainInsurance, true);
            }else{
                showAdditionalDialog(mainInsurance.getAvailableAdditionalProducts());
            }
        } else if (v.getId() == R.id.tv_next) {
            ((PlanContract.PlanView) getPresenter()).saveScheme();
        } else if (v.getId() == R.id.iv_effective_date_tip) {
            showAttentionTip();
        } else if (v.getId() == R.id.iv_icon_left_text_right) {
            // Row icons carry their help URL in a view tag; an empty or missing tag does nothing.
            Object url = v.getTag(R.id.tag_url);
            if (url != null && !TextUtils.isEmpty(url.toString())) {
                showUrlDialog(url.toString());
            }
        }
    }

    /**
     * Each social-security radio group is tagged with its row position. Only hospital-type
     * products react.
     */
    @Override
    public void onCheckChanged(RadioGroup group, int checkedId) {
        Object tagPosition = group.getTag(R.id.tag_position);
        if (tagPosition != null && tagPosition instanceof Integer) {
            int position = (int) tagPosition;
            InsuranceProductInfo hospitalInsurance = planAdapter.getItem(position);
            if (hospitalInsurance != null && hospitalInsurance.isComponentTypeHospital()) {
                // Maps the choice to the stored flag: checkedId 0 gives 1, checkedId 1 gives 0,
                // and any other id gives -100. For example, picking the first option on row 2
                // calls updateSocialInsurance with 1 for that product.
                int socialSecurity = -100;
                if (checkedId == 0) {
                    socialSecurity = 1;
                } else if (checkedId == 1) {
                    socialSecurity = 0;
                }
                updateSocialInsurance(hospitalInsurance, socialSecurity);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against clicks arriving before initView has created the adapter.
        if (planAdapter == null) {
            return;
        }

        InsuranceProductInfo product = planAdapter.getItem(position);
        if (product == null) {
            return;
        }

        // Selection happens before any dialog opens so that the dialog callbacks update this
        // product.
        selectProduct(position);

        // Each option below follows the same pattern: if the product has no cached choices, the
        // presenter calculates the component; otherwise the dialog opens from the cache with the
        // current value preselected.
        if (view.getId() == R.id.tv_text_left) {
            openWebPage(product.getDetailUrl(), product.getName());
        } else if (view.getId() == R.id.tv_text_delete) {
            confirmDeleteProduct(position, product);
        } else if (view.getId() == R.id.view_charge_year) {
            if (product.getAvailableChargeYears() == null || product.getAvailableChargeYears().isEmpty()) {
                ((PlanContract.PlanView) getPresenter()).calculateComponent(product.toNewInsuranceBaseProductInfo(), true);
            } else {
                showChargeYearDialog(product.getAvailableChargeYears(), product.getChargeYearType(), product.getChargeYear());
            }
        } else if (view.getId() == R.id.view_assurance_plan) {
            if (product.getAvailablePlan() == null || product.getAvailablePlan().isEmpty()) {
                ((PlanContract.PlanView) getPresenter()).calculateComponent(product.toNewInsuranceBaseProductInfo(), true);
            } else {
                showPlanDialog(product.getAvailablePlan(), product.getPlanCode(), product.getPlanDetail());
            }
        } else if (view.getId() == R.id.view_copies) {
            if (product.getAvailableCopies() == null || product.getAvailableCopies().isEmpty()) {
                ((PlanContract.PlanView) getPresenter()).calculateComponent(product.toNewInsuranceBaseProductInfo(), true);
            } else {
                showCopiesDialog(product.getAvailableCopies(), String.valueOf(product.getCopies()));
            }
        } else if (view.getId() == R.id.view_cover_year_for_both_choose) {
            if (product.getAvailableBoth() == null || product.getAvailableBoth().isEmpty()) {
                ((PlanContract.PlanView) getPresenter()).calculateComponent(product.toNewInsuranceBaseProductInfo(), true);
            } else {
                showCoverYearDialog(product.getAvailableBoth(), product.getCoverYearType(), product.getCoverYear());
            }
        } else if (view.getId() == R.id.view_charge_year_for_both_choose) {
            // For the both-choose type the charge years depend on the chosen cover year, so they
            // come from the combined charge/cover list load, with the cover year flag false and
            // the charge year flag true.
            if (product.getAvailableChargeYears() == null || product.getAvailableChargeYears().isEmpty()) {
                ((PlanContract.PlanView) getPresenter()).loadBothChargeAndCoverYears(product.getCode(), product.getProductId(), false, true);
            } else {
                showChargeYearDialog(product.getAvailableChargeYears(), product.getChargeYearType(), product.getChargeYear());
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole scheme through the presenter.
        super.onRefresh();

        ((PlanContract.PlanView) getPresenter()).loadScheme();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after finishing, or null events, are dropped.
        if (isFinished() || event == null) {
            return;
        }

        // Each "order_saved_*" tag writes the other screen's result into the presenter's shared
        // order detail, so later saves from this screen carry it. A null holder still clears the
        // holder's existing info.
        if (TextUtils.equals(event.getTag(), "order_saved_holder")) {
            InsuredInfo holder = (InsuredInfo) event.getContent();
            if (((PlanContract.PlanView) getPresenter()).getOrderDetail() != null) {
                if (holder != null) {
                    ((PlanContract.PlanView) getPresenter()).getOrderDetail().setHolder(holder);
                }
                ((PlanContract.PlanView) getPresenter()).getOrderDetail().setHolderExistInfo(null);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_insured")) {
            // The insured is stored even when the content is null, and its existing info is always
            // cleared.
            InsuredInfo insured = (InsuredInfo) event.getContent();
            if (((PlanContract.PlanView) getPresenter()).getOrderDetail() != null) {
                ((PlanContract.PlanView) getPresenter()).getOrderDetail().setInsured(insured);
                ((PlanContract.PlanView) getPresenter()).getOrderDetail().setInsuredExistInfo(null);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_beneficiary")) {
            // The beneficiary, health and financial lists are stored only when they are non-null,
            // so a null content keeps the previous list.
            ArrayList beneficiaries = (ArrayList) event.getContent();
            if (((PlanContract.PlanView) getPresenter()).getOrderDetail() != null && beneficiaries != null) {
                ((PlanContract.PlanView) getPresenter()).getOrderDetail().setBeneficiaries(beneficiaries);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_health")) {
            ArrayList healthRepresentInfos = (ArrayList) event.getContent();
            if (((PlanContract.PlanView) getPresenter()).getOrderDetail() != null && healthRepresentInfos != null) {
                ((PlanContract.PlanView) getPresenter()).getOrderDetail().setHealthRepresents(healthRepresentInfos);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_financial")) {
            ArrayList financialRepresentInfos = (ArrayList) event.getContent();
            if (((PlanContract.PlanView) getPresenter()).getOrderDetail() != null && financialRepresentInfos != null) {
                ((PlanContract.PlanView) getPresenter()).getOrderDetail().setFinanceRepresents(financialRepresentInfos);
            }
        } else if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
            // The close-all confirmation ends this screen.
            finish();
        }
    }

    @Override
    public void showScheme(InsuranceSchemeInfo result, String errorMessage) {
        // A loaded scheme disables pull-to-refresh, so the list can no longer be pulled to reload
        // and replace the edits.
        if (result != null) {
            refreshLayout.setEnabled(false);
            showEffectiveDate(result.isNormalMode(), result.getEffectiveDate());

            // Numbers the real main insurances 1, 2, … in list order; other products keep their
            // index. For example, products [main, rider, main] get indexes 1 and 2 on the first
            // and third items.
            int index = 0;
            for (InsuranceProductInfo insuranceProductInfo : result.getProducts()) {
                if (insuranceProductInfo.isRealMainInsurance()) {
                    index++;
                    insuranceProductInfo.setRealMainInsuranceIndex(index);
                }
            }
            planAdapter.setNewData(result.getProducts());
        } else {
            // A null result goes through showSchemeError with no title.
            showSchemeError(null, errorMessage);
        }

        // Runs on success and on failure, so the refresh indicator always stops.
        refreshComplete();
    }

    @Override
    public void showRelatedRiders(ArrayList<InsuranceProductInfo> additionals, String event, boolean forceOpenDialog) {
        // The dialog opens only when forced and the list has items. In every other case, including
        // a non-empty list that was not forced, the toast is shown.
        if (forceOpenDialog && additionals != null && !additionals.isEmpty()) {
            showAdditionalDialog(additionals);
        } else {
            toast("暂时没有可添加的附加险");
        }
    }

    @Override
    public void showChargeYearOptions(ArrayList<SchemeConfigChargeYear> chargeYears, String code, long productId, boolean openChargeYearDialog) {
        // The toast shows only when a dialog was asked for and the list is empty.
        if ((chargeYears == null || chargeYears.isEmpty()) && openChargeYearDialog) {
            toast("当前被保人没有可支持选择的交费期间");
        }

        InsuranceProductInfo currentProduct = null;

        // Finds the product by both code and productId; only the first match is handled.
        for (InsuranceProductInfo product : getSelectedProducts()) {
            if (!TextUtils.equals(product.getCode(), code) || product.getProductId() != productId) {
                continue;
            }

            // Nothing changes when the new list equals the cached one. Otherwise the cached list
            // is replaced and the current charge year is checked against it.
            if (!BitmapHelper.isListEquals(product.getAvailableChargeYears(), chargeYears)) {
                product.setAvailableChargeYears(chargeYears);
                int currentChargeYear = product.getChargeYear();
                int currentChargeYearType = product.getChargeYearType();
                // A pair already at -100/-100 skips the check. Otherwise it is kept only if an
                // entry matches both year and type; for example, a current 20-year choice against
                // a list of 10 and 15 is reset to -100/-100.
                if (currentChargeYear != -100 || currentChargeYearType != -100) {
                    boolean inAvailableList = false;
                    for (SchemeConfigChargeYear chargeYear : product.getAvailableChargeYears()) {
                        if (currentChargeYear == chargeYear.getChargeYear() && currentChargeYearType == chargeYear.getChargeYearType() ) {
                            inAvailableList = true;
                            break;
                        }
                    }
                    if (!inAvailableList) {
                        currentChargeYear = -100;
                        currentChargeYearType = -100;
                    }
                }
                // updateChargeYear no-ops when the value is unchanged; a reset to -100 sets the
                // total fee to -100 instead of recalculating.
                updateChargeYear(product, currentChargeYear, currentChargeYearType);
            }
            currentProduct = product;
            break;
        }

        // The dialog reads the product's list after the merge, so it shows the newest choices with
        // the checked value preselected.
        if (openChargeYearDialog) {
            if (currentProduct != null && currentProduct.getAvailableChargeYears() != null && !currentProduct.getAvailableChargeYears().isEmpty()) {
                showChargeYearDialog(currentProduct.getAvailableChargeYears(), currentProduct.getChargeYearType(), currentProduct.getChargeYear());
            }
        }
    }

    @Override
    public void showPlanOptions(ArrayList<SchemeConfigPlan> plans, String code, long productId, boolean openPlanDialog) {
        // Unlike the charge year case, this toast shows on an empty list whether or not a dialog
        // was asked for.
        if (plans == null || plans.isEmpty()) {
            toast("当前被保人没有可支持选择的保障计划");
        }

        InsuranceProductInfo currentProduct = null;

        for (InsuranceProductInfo product : getSelectedProducts()) {
            if (!TextUtils.equals(product.getCode(), code) || product.getProductId() != productId) {
                continue;
            }

            // Keeps the current plan code only if some plan in the new list has the same code;
            // otherwise passes null, which makes updatePlanCode set the total fee to -100.
            if (!BitmapHelper.isListEquals(product.getAvailablePlan(), plans)) {
                product.setAvailablePlan(plans);
                String planCode = product.getPlanCode();
                if (!TextUtils.isEmpty(planCode)) {
                    boolean inAvailableList = false;
                    for (SchemeConfigPlan configPlan : plans) {
                        if (TextUtils.equals(configPlan.getPlanCode(), planCode)) {
                            inAvailableList = true;
                            break;
                        }
                    }
                    if (!inAvailableList) {
                        planCode = null;
                    }
                }
                updatePlanCode(product, planCode);
            }
            currentProduct = product;
            break;
        }

        // Uses the incoming list directly for the dialog, with the product's code and detail URL.
        if (openPlanDialog && currentProduct != null && plans != null && !plans.isEmpty()) {
            showPlanDialog(plans, currentProduct.getPlanCode(), currentProduct.getPlanDetail());
        }
    }

    @Override
    public void showCopiesOptions(ArrayList<String> copies, String code, long productId, boolean openCopiesDialog) {
        if (copies == null || copies.isEmpty()) {
            toast("当前被保人没有可支持选择的份数");
        }

        InsuranceProductInfo currentProduct = null;

        for (InsuranceProductInfo product : getSelectedProducts()) {
            if (!TextUtils.equals(product.getCode(), code) || product.getProductId() != productId) {
                continue;
            }

            if (!BitmapHelper.isListEquals(product.getAvailableCopies(), copies)) {
                product.setAvailableCopies(copies);
                int currentCopies = product.getCopies();
                // Copies are compared as strings against the list. For example, a current 3 with a
                // list of "1" and "2" becomes 0, and updateCopies then sets the total fee to -100.
                if (currentCopies > 0) {
                    // A null list can never contain the value, so any positive count is reset in
                    // that case.
                    boolean inAvailableList = copies != null && copies.contains(String.valueOf(currentCopies));
                    if (!inAvailableList) {
                        currentCopies = 0;
                    }
                }
                updateCopies(product, currentCopies);
            }
            currentProduct = product;
            break;
        }

        if (openCopiesDialog) {
            if (currentProduct != null && copies != null && !copies.isEmpty()) {
                showCopiesDialog(copies, String.valueOf(currentProduct.getCopies()));
            }
        }
    }

    @Override
    public void showBothChargeAndCoverYearOptions(ArrayList<SchemeConfigBothChargeYearAndCoverYear> result, String code, long productId, boolean openCoverYearDialog, boolean openChargeYearDialog) {
        if ((result == null || result.isEmpty()) && openCoverYearDialog) {
            toast("当前被保人没有可支持选择的保险期间");
        }

        InsuranceProductInfo currentProduct = null;

        for (InsuranceProductInfo product : getSelectedProducts()) {
            if (!TextUtils.equals(product.getCode(), code) || product.getProductId() != productId) {
                continue;
            }

            // Replaces the cached cover year list when it differs, then works out both the cover
            // year to keep and the charge years that belong to it.
            if (!BitmapHelper.isListEquals(product.getAvailableBoth(), result)) {
                product.setAvailableBoth(result);
                int currentCoverYear = product.getCoverYear();
                int currentCoverYearType = product.getCoverYearType();
                ArrayList<SchemeConfigChargeYear> availableChargeYears = product.getAvailableChargeYears();
                // A matching cover year entry supplies its own charge year list. With no match,
                // the charge years become null and the cover year resets to -100/-100, which in
                // turn clears any chosen charge year inside updateCoverYear.
                if (currentCoverYear != -100 || currentCoverYearType != -100) {
                    boolean inAvailableList = false;
                    for (SchemeConfigBothChargeYearAndCoverYear configBothChargeYearAndCoverYear : product.getAvailableBoth()) {
                        if (currentCoverYear == configBothChargeYearAndCoverYear.getCoverYear()
                                && currentCoverYearType == configBothChargeYearAndCoverYear.getCoverYearType()) {
                            inAvailableList = true;
                            availableChargeYears = configBothChargeYearAndCoverYear.getAvailableChargeYearAndCoverage();
                            break;
                        }
                    }
                    if (!inAvailableList) {
                        availableChargeYears = null;
                        currentCoverYear = -100;
                        currentCoverYearType = -100;
                    }
                }
                // true makes updateCoverYear also replace and check the charge year list.
                updateCoverYear(product, currentCoverYear, currentCoverYearType, availableChargeYears, true);
            }
            currentProduct = product;
            break;
        }

        // Only one dialog opens: the cover year dialog if asked for, else the charge year dialog
        // if charge years are available. A charge-only request with no charge years, or with no
        // matching product, ends in the prompt to pick a cover year first.
        if (openCoverYearDialog && currentProduct != null && currentProduct.getAvailableBoth() != null && !currentProduct.getAvailableBoth().isEmpty()) {
            showCoverYearDialog(currentProduct.getAvailableBoth(), currentProduct.getCoverYearType(), currentProduct.getCoverYear());
        } else if (openChargeYearDialog && currentProduct != null && currentProduct.getAvailableChargeYears() != null && !currentProduct.getAvailableChargeYears().isEmpty()) {
            showChargeYearDialog(currentProduct.getAvailableChargeYears(), currentProduct.getChargeYearType(), currentProduct.getChargeYear());
        } else if (!openCoverYearDialog && openChargeYearDialog) {
            toast("请先选择保险期间");
        }
    }

    @Override
    public void showCalculatedScheme(InsuranceSchemeInfo scheme, String message) {
        // Ignores empty results and results that arrive before the list holds products.
        if (planAdapter == null || scheme == null || scheme.getProducts() == null || scheme.getProducts().isEmpty()) {
            return;
        }

        List<InsuranceProductInfo> oldProducts = getSelectedProducts();
        if (oldProducts == null || oldProducts.isEmpty()) {
            return;
        }

        int index = 0;
        // The new products replace the old ones in the adapter, and option lists cached on the old
        // objects would otherwise be lost. For each new product, the lists used by its component
        // type are carried over from the old product with the same code and productId.
        for (InsuranceProductInfo newProduct : scheme.getProducts()) {
            for (InsuranceProductInfo oldProduct : oldProducts) {
                if (TextUtils.equals(newProduct.getCode(), oldProduct.getCode()) && newProduct.getProductId() == oldProduct.getProductId()) {
                    // keep the options already loaded for the matching product
                    if (newProduct.isComponentTypeDisease()) {
                        newProduct.setAvailableChargeYears(oldProduct.getAvailableChargeYears());
                    } else if (newProduct.isComponentTypeAnnuity()) {
                        newProduct.setAvailableChargeYears(oldProduct.getAvailableChargeYears());
                    } else if (newProduct.isComponentTypeUniversalSeparate()) {
                        // do nothing
                    } else if (newProduct.isComponentTypeHospital()) {
                        // do nothing
                    } else if (newProduct.isComponentTypeOnlyShow()) {
                        // do nothing
                    } else if (newProduct.isComponentTypePlan()) {
                        newProduct.setAvailablePlan(oldProduct.getAvailablePlan());
                    } else if (newProduct.isComponentTypeChooseCopies()) {
                        newProduct.setAvailableCopies(oldProduct.getAvailableCopies());
                    } else if (newProduct.isComponentTypeInputCoverageChooseBoth()) {
                        newProduct.setAvailableBoth(oldProduct.getAvailableBoth());
                        newProduct.setAvailableChargeYears(oldProduct.getAvailableChargeYears());
                    } else if (newProduct.isComponentTypeOnlyInputCoverage4()) {
                        // do nothing
                    }
                    break;
                }
            }
            // Main insurances are renumbered in the same way as in showScheme.
            if (newProduct.isRealMainInsurance()) {
                index ++;
                newProduct.setRealMainInsuranceIndex(index);
            }
        }
        planAdapter.setNewData(scheme.getProducts());

        ((PlanContract.PlanView) getPresenter()).setTotalFee(scheme.getTotalFee());
        // showAlertDialog shows nothing when the message is empty.
        showAlertDialog(getString(R.string.please_insure), message);
    }

    @Override
    public void showTotalFee(long fee) {
        if (premiumText != null) {
            // The fee is passed through BitmapHelper.formatPriceWithSymbol before display.
            premiumText.setText(BitmapHelper.formatPriceWithSymbol(fee));
        }
    }

    @Override
    public List<InsuranceProductInfo> getSelectedProducts() {
        // Returns the adapter's own data list, so setting fields on these products changes the
        // rows directly. The update methods rely on this and then call notifyDataSetChanged.
        // Before initView it returns null.
        if (planAdapter != null) {
            return planAdapter.getData();
        }

        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        if (planAdapter != null) {
            planAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSaveWarning(String message) {
        // Not cancelable, so the user must choose. The negative button only closes the dialog to
        // allow more edits; the positive one dismisses it and tells the presenter to finish.
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderRes(R.string.please_insure);
        dialog.setBodyText(message);
        dialog.setNegativeButtonRes(R.string.re_modify);
        dialog.setPositiveButtonResWithListener(R.string.bank_account_dialog_limit_btn_go_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((PlanContract.PlanView) getPresenter()).onFinish();
            }
        }).show();
    }

    @Override
    public void showOrderSaved() {
        // The body text is the same one the header tip icon shows. Agreeing dismisses the dialog
        // and moves on to the holder step through the presenter; cancel just closes it.
        final CustomDialog tipDialog = new CustomDialog(this, false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setWidthScale(0.9f);
        tipDialog.setHeaderRes(R.string.scheme_plan_tip_title);
        tipDialog.setBodyTextColor(ContextCompat.getColor(this, R.color.default_text_main));
        tipDialog.setBodyRes(R.string.scheme_plan_tip);
        tipDialog.setBodyGravity(3);
        tipDialog.setNegativeButtonRes(R.string.cancel);
        tipDialog.setPositiveButtonResWithListener(R.string.agree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                ((PlanContract.PlanView) getPresenter()).navigateToOrderHolder();
            }
        });
        tipDialog.show();
    }

    @Override
    public void showSchemeError(String title, String message) {
        // Messages longer than 20 characters go to a dialog, and shorter or empty ones to a toast.
        // For example, a 30-character message opens a dialog, while a 12-character one is toasted.
        if (!TextUtils.isEmpty(message) && message.length() > 20) {
            showAlertDialog(title, message);
        } else {
            toast(message);
        }
    }

    @Override
    protected boolean hasCloseAllIcon() {
        return true;
    }

    @Override
    protected boolean hasRefresh() {
        return true;
    }

    /**
     * Only ever makes the row visible and never hides it; in normal mode nothing is touched. An
     * empty date falls back to the default string.
     */
    private void showEffectiveDate(boolean isNormalMode, String effectiveDate) {
        boolean show = !isNormalMode;
        if (show) {
            if (TextUtils.isEmpty(effectiveDate)) {
                effectiveDate = getString(R.string.long_insurance_default_effective_date);
            }
            dividerTop.setVisibility(View.VISIBLE);
            effectiveDateRow.setVisibility(View.VISIBLE);
            TextView tvEffectiveDate = getView(effectiveDateRow, R.id.tv_effective_date);
            tvEffectiveDate.setText(effectiveDate);
        }
    }

    private void selectProduct(int position) {
        // Negative positions are clamped to 0 before being stored and passed to the presenter as
        // the current step.
        if(position < 0) {
            position = 0;
        }
        selectedProductIndex = position;
        ((PlanContract.PlanView) getPresenter()).setCurrentStep(position);
    }

    private void openWebPage(String url, String title) {
        // Empty URLs are ignored; otherwise the shared web activity opens with the given title.
        if (!TextUtils.isEmpty(url)) {
            Router.build("/base/ui/web/activity")
                    .withString("title", title)
                    .withString("url", url)
                    .navigation();
        }
    }

    /**
     * Callers pass -100 for both values to clear the choice. An unchanged pair returns early, so
     * callbacks that repeat the current value cause no redraw or recalculation.
     */
    private void updateChargeYear(InsuranceProductInfo product, int chargeYear, int chargeYearType) {
        if (product == null) {
            return;
        }
        if (product.getChargeYear() == chargeYear && product.getChargeYearType() == chargeYearType) {
            return;
        }
        product.setChargeYear(chargeYear);
        product.setChargeYearType(chargeYearType);
        // The premium is reset before the redraw so the row does not keep showing a fee for the
        // old choice.
        resetPremium(product);
        notifyDataSetChanged();
        // A cleared charge year only sets the total fee to -100; any real value recalculates just
        // this product.
        if (chargeYear == -100) {
            ((PlanContract.PlanView) getPresenter()).setTotalFee(-100);
        } else {
            ((PlanContract.PlanView) getPresenter()).calculatePremium(false, product);
        }
    }

    private void updatePlanCode(InsuranceProductInfo product, String planCode) {
        if (product == null) {
            return;
        }
        // An empty old code and an empty new code count as no change, and so does an equal
        // non-empty code. For example, "" to null returns, while "A" to null clears the plan and
        // the fee.
        if (TextUtils.isEmpty(product.getPlanCode()) && TextUtils.isEmpty(planCode)) {
            return;
        }
        if (!TextUtils.isEmpty(product.getPlanCode()) && TextUtils.equals(product.getPlanCode(), planCode)) {
            return;
        }
        product.setPlanCode(planCode);
        resetPremium(product);
        notifyDataSetChanged();
        if (TextUtils.isEmpty(planCode)) {
            ((PlanContract.PlanView) getPresenter()).setTotalFee(-100);
        } else {
            ((PlanContract.PlanView) getPresenter()).calculatePremium(false, product);
        }
    }


    /**
     * Takes 1, 0 or -100 from onCheckChanged or from the hospital radio being cleared. An
     * unchanged value returns early; -100 sets the total fee to -100 instead of recalculating.
     */
    private void updateSocialInsurance(InsuranceProductInfo product, int socialSecurity) {
        if (product == null) {
            return;
        }
        if (product.getHasSocialInsurance() == socialSecurity) {
            return;
        }
        product.setHasSocialInsurance(socialSecurity);
        resetPremium(product);
        if (socialSecurity == -100) {
            ((PlanContract.PlanView) getPresenter()).setTotalFee(-100);
        } else {
            ((PlanContract.PlanView) getPresenter()).calculatePremium(false, product);
        }
    }

    /**
     * Works in two phases. First, when asked, it swaps in the charge years of the new cover year
     * and keeps the chosen charge year only if it is still listed. Then it applies the cover year
     * itself.
     */
    private void updateCoverYear(InsuranceProductInfo product, int coverYear, int coverYearType, ArrayList<SchemeConfigChargeYear> availableChargeYears, boolean updateAvailableChargeYears) {
        if (product == null) {
            return;
        }
        boolean chargeYearSafe = true;
        if (updateAvailableChargeYears && !BitmapHelper.isListEquals(product.getAvailableChargeYears(), availableChargeYears)) {
            product.setAvailableChargeYears(availableChargeYears);
            int currentChargeYear = product.getChargeYear();
            int currentChargeYearType = product.getChargeYearType();
            if (currentChargeYear != -100 || currentChargeYearType != -100) {
                boolean inAvailableList = false;
                // A null list is treated as empty, so any chosen charge year is reset.
                for (SchemeConfigChargeYear chargeYear : availableChargeYears != null ? availableChargeYears : new ArrayList<SchemeConfigChargeYear>()) {
                    if (currentChargeYear != chargeYear.getChargeYear() || currentChargeYearType != chargeYear.getChargeYearType()) {
                        continue;
                    }
                    inAvailableList = true;
                    break;
                }
                if (!inAvailableList) {
                    chargeYearSafe = false;
                    currentChargeYear = -100;
                    currentChargeYearType = -100;
                }
            }
            // The charge year is written directly here, without updateChargeYear, so it triggers
            // no separate recalculation; the cover year step below handles the fee.
            product.setChargeYear(currentChargeYear);
            product.setChargeYearType(currentChargeYearType);
        }
        // With the cover year unchanged, the only possible change is a charge year that was just
        // reset, which needs a redraw but no fee work. For example, re-picking the current 20-year
        // cover year whose list no longer offers the chosen charge year clears that charge year
        // and only redraws.
        if (product.getCoverYear() == coverYear && product.getCoverYearType() == coverYearType) {
            if (updateAvailableChargeYears && !chargeYearSafe) {
                notifyDataSetChanged();
            }
            return;
        }
        product.setCoverYear(coverYear);
        product.setCoverYearType(coverYearType);
        resetPremium(product);
        notifyDataSetChanged();
        // A cleared cover year sets the total fee to -100; a real one recalculates this product.
        if (coverYear == -100) {
            ((PlanContract.PlanView) getPresenter()).setTotalFee(-100);
        } else {
            ((PlanContract.PlanView) getPresenter()).calculatePremium(false, product);
        }
    }

    private void updateCopies(InsuranceProductInfo product, int copies) {
        if (product == null) {
            return;
        }
        if (product.getCopies() == copies) {
            return;
        }
        product.setCopies(copies);
        resetPremium(product);
        notifyDataSetChanged();
        // Any count of 0 or less sets the total fee to -100 rather than recalculating.
        if (copies <= 0) {
            ((PlanContract.PlanView) getPresenter()).setTotalFee(-100);
        } else {
            ((PlanContract.PlanView) getPresenter()).calculatePremium(false, product);
        }
    }

    /**
     * Clears the output field of each component type so the row shows no stale amount. Annuities
     * clear coverage instead of premium, and the universal-separate and show-only types are left
     * untouched.
     */
    private void resetPremium(InsuranceProductInfo product) {
        if (product == null) {
            return;
        }
        if (product.isComponentTypeDisease()) {
            product.setPremium(-100);
        } else if (product.isComponentTypeAnnuity()) {
            product.setCoverage(-100);
        } else if (product.isComponentTypeUniversalSeparate()) {
            // do nothing
        } else if (product.isComponentTypeHospital()) {
            product.setPremium(-100);
        } else if (product.isComponentTypeOnlyShow()) {
            // do nothing
        } else if (product.isComponentTypePlan()) {
            product.setPremium(-100);
        } else if (product.isComponentTypeChooseCopies()) {
            product.setPremium(-100);
        } else if (product.isComponentTypeInputCoverageChooseBoth()) {
            product.setPremium(-100);
        } else if (product.isComponentTypeOnlyInputCoverage4()) {
            product.setPremium(-100);
        }
    }

    private void showAdditionalDialog(final ArrayList<InsuranceProductInfo> list) {
        // Nothing opens for an empty list, or while the dialog is already showing.
        if (list == null || list.isEmpty()) {
            return;
        }

        if (additionalProductDialog != null && additionalProductDialog.isShowing()) {
            return;
        }

        additionalProductDialog = new DialogList(this);
        additionalProductDialog.setAdapter(new SimpleCenterDialogListAdapter(list));
        additionalProductDialog.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_gray)
                .build());
        additionalProductDialog.showBottomCancel();
        additionalProductDialog.setOnItemClickCallback(new DialogList.ItemClickCallback<InsuranceProductInfo>() {
            @Override
            public void onItemClick(InsuranceProductInfo data, int position) {
                markFixedProducts(data, list);
                ((PlanContract.PlanView) getPresenter()).calculatePremium(false, null);
            }
        });
        additionalProductDialog.show();
    }

    private void confirmDeleteProduct(final int position, final InsuranceProductInfo product) {
        if (product == null) {
            return;
        }

        // Not cancelable; deletion happens only through the confirm button.
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderRes(R.string.dialog_delete_insurance_title);
        dialog.setPositiveButtonTextColor(getResources().getColor(R.color.default_color_emphasize));
        dialog.setPositiveButtonResWithListener(R.string.confirm_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A hospital row's radio is cleared before the row is removed. getViewByPosition
                // needs the header count added to the data position; clearing the radio can also
                // reach onCheckChanged, which then sets social insurance to -100.
                if (product.isComponentTypeHospital()) {
                    View socialViewAtPos = planAdapter.getViewByPosition(position + planAdapter.getHeaderLayoutCount(), R.id.rg_social_security);
                    if (socialViewAtPos != null && socialViewAtPos instanceof DoubleChooseRadio) {
                        ((DoubleChooseRadio) socialViewAtPos).setChecked(-1);
                    }
                }
                // After removal the positions shift, so the selection goes back to the first
                // product and the whole scheme is recalculated with true.
                planAdapter.removeProduct(position);
                selectProduct(0);
                ((PlanContract.PlanView) getPresenter()).calculatePremium(true, null);
            }
        }).show();
    }

    private void showChargeYearDialog(final ArrayList<SchemeConfigChargeYear> list, int chargeYearType, int chargeYear) {
        // Empty lists and repeat taps while the dialog is showing are ignored.
        if (list == null || list.isEmpty()) {
            return;
        }

        if (chargeYearDialog != null && chargeYearDialog.isShowing()) {
            return;
        }

        chargeYearDialog = new DialogList(this);
        ConfigChargeYearAdapter adapter = new ConfigChargeYearAdapter(list);
        // Preselects the product's current year and type in the list.
        adapter.selectChargeYear(chargeYear, chargeYearType);
        chargeYearDialog.setAdapter(adapter);
        chargeYearDialog.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_gray)
                .build());
        chargeYearDialog.showBottomCancel();
        chargeYearDialog.setOnItemClickCallback(new DialogList.ItemClickCallback<SchemeConfigChargeYear>() {
            @Override
            public void onItemClick(SchemeConfigChargeYear data, int position) {
                // The product is looked up at tap time through selectedProductIndex, not captured
                // when the dialog opens.
                InsuranceProductInfo product = planAdapter.getItem(selectedProductIndex);
                updateChargeYear(product, data.getChargeYear(), data.getChargeYearType());
            }
        });
        chargeYearDialog.show();
    }

    private void showPlanDialog(final ArrayList<SchemeConfigPlan> list, String planCode, final String detailUrl) {
        if (list == null || list.isEmpty()) {
            return;
        }

        if (assurancePlanDialog != null && assurancePlanDialog.isShowing()) {
            return;
        }

        assurancePlanDialog = new DialogAssurancePlan(this);
        // The adapter starts with the current plan code highlighted; a tap updates the plan of the
        // selected product and closes the dialog.
        final ConfigPlanAdapter adapter = new ConfigPlanAdapter(planCode, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InsuranceProductInfo product = planAdapter.getItem(selectedProductIndex);
                SchemeConfigPlan plan = (SchemeConfigPlan) adapter.getItem(position);
                updatePlanCode(product, plan.getPlanCode());
                assurancePlanDialog.dismiss();
            }
        });
        assurancePlanDialog.withAdapter(adapter);
        // The detail link shows the product's plan detail URL in an example dialog.
        assurancePlanDialog.setDetailListener(new DialogAssurancePlan.OnPlanDetailClickListener() {
            @Override
            public void onClick() {
                showUrlDialog(detailUrl);
            }
        });
        assurancePlanDialog.show();
    }

    private void showUrlDialog(String url) {
        // No empty check is made here; onClick filters empty tag URLs before calling this.
        DialogExample dialog = new DialogExample(this);
        dialog.setExampleUrl(url).show();
    }

    private void showCopiesDialog(final ArrayList<String> list, String copies) {
        if (list == null || list.isEmpty()) {
            return;
        }

        if (copiesDialog != null && copiesDialog.isShowing()) {
            return;
        }

        copiesDialog = new DialogList(this);
        ConfigAvailableCopiesAdapter adapter = new ConfigAvailableCopiesAdapter(list);
        adapter.setSelectedCopies(copies);
        copiesDialog.setAdapter(adapter);
        copiesDialog.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_gray)
                .build());
        copiesDialog.showBottomCancel();
        copiesDialog.setOnItemClickCallback(new DialogList.ItemClickCallback<String>() {
            @Override
            public void onItemClick(String data, int position) {
                // Choices are strings in the list and are parsed back to an int count. For
                // example, choosing "2" calls updateCopies with 2.
                int availableCopies = Integer.valueOf(data);
                InsuranceProductInfo product = planAdapter.getItem(selectedProductIndex);
                updateCopies(product, availableCopies);
            }
        });
        copiesDialog.show();
    }

    private void showCoverYearDialog(final ArrayList<SchemeConfigBothChargeYearAndCoverYear> list, int coverYearType, int coverYear) {
        if (list == null || list.isEmpty()) {
            return;
        }

        if (coverYearForBothDialog != null && coverYearForBothDialog.isShowing()) {
            return;
        }

        coverYearForBothDialog = new DialogList(this);
        ConfigCoverYearForBothAdapter adapter = new ConfigCoverYearForBothAdapter(list);
        // Preselects the product's current cover year and type.
        adapter.selectCoverYear(coverYear, coverYearType);
        coverYearForBothDialog.setAdapter(adapter);
        coverYearForBothDialog.setItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_gray)
                .build());
        coverYearForBothDialog.showBottomCancel();
        coverYearForBothDialog.setOnItemClickCallback(new DialogList.ItemClickCallback<SchemeConfigBothChargeYearAndCoverYear>() {
            @Override
            public void onItemClick(SchemeConfigBothChargeYearAndCoverYear data, int position) {
                InsuranceProductInfo product = planAdapter.getItem(selectedProductIndex);
                // Passes the chosen entry's own charge year list, so updateCoverYear can drop a
                // charge year that the new cover year does not allow.
                updateCoverYear(product, data.getCoverYear(), data.getCoverYearType(), data.getAvailableChargeYearAndCoverage(), true);
            }
        });
        coverYearForBothDialog.show();
    }

    /**
     * Shows the same title and body as the tip in showOrderSaved, in a dialog with a cancel icon.
     */
    private void showAttentionTip() {
        CustomDialogWithCancelIcon dialog = new CustomDialogWithCancelIcon(this);
        dialog.setTitleRes(R.string.scheme_plan_tip_title);
        dialog.setContentRes(R.string.scheme_plan_tip);
        dialog.show();
    }

    private void showAlertDialog(String title, String msg) {
        // Empty messages show nothing. A title, when present, is set as HTML, and the dialog has a
        // single confirm button and cannot be cancelled.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        CustomDialog dialog = new CustomDialog(this);
        dialog.setCancelableWithListener(false, null);
        if (!TextUtils.isEmpty(title)) {
            dialog.setHeaderHtml(title);
        }
        dialog.setBodyText(msg);
        dialog.setSingleButtonRes(R.string.confirm);
        dialog.show();
    }

    /**
     * Builds a one-entry tips list from fixed text and shows it in the gift insurance dialog;
     * confirming only dismisses it.
     */
    private void showGiftInsuranceTips() {
        ArrayList<GiftInsuranceTips> list = new ArrayList<>(2);
        list.add(new GiftInsuranceTips("太平特定恶性肿瘤药品费用医疗保险", "特别约定：当本合同可搭配赠险的主险发生撤销、解除、终止保险以及本合同内的其他约定终止、减保或被保人年龄变更导致不满足可赠额度或年龄时，太平特定恶性肿瘤药品费用医疗保险赠险效力随之终止。"));

        final DialogGiftInsurance dialog = new DialogGiftInsurance(this);
        DialogGiftInsuranceAdapter adapter = new DialogGiftInsuranceAdapter(list);
        dialog.withAdapter(adapter);
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A rider with group code -100 is marked fixed and added on its own. Otherwise every rider in
     * the list with the same group code is marked and added, including the picked one when it came
     * from that list. For example, picking A (group 5) from A(5), B(5), C(7) adds A and B.
     */
    private void markFixedProducts(InsuranceProductInfo product, ArrayList<InsuranceProductInfo> fixedProducts) {
        if (product == null) {
            return;
        }

        if (product.getGroupCode() == -100) {
            product.setFixed(1);
            planAdapter.addProduct(product);
        } else if (fixedProducts != null && !fixedProducts.isEmpty()) {
            // add every product of the same group
            for (InsuranceProductInfo fixedProduct : fixedProducts) {
                if (product.getGroupCode() == fixedProduct.getGroupCode()) {
                    fixedProduct.setFixed(1);
                    planAdapter.addProduct(fixedProduct);
                }
            }
        }
    }

}
