/*
 * Health disclosure step of an insurance order. It reads the order detail from the intent and
 * builds the question list from the insured's age, gender, smoking flag and the insurance type. It
 * restores saved answers and shows them next to a basic-info editor for height and weight. On
 * "next" it validates basic info and every question in one chain and asks for confirmation when no
 * question is answered yes. It then serializes the answers to JSON for the presenter. When
 * onSaveResult reports success, the answers are written back into the order, the financial
 * disclosure screen opens with it, and an "order_saved_health" event is posted.
 */
package com.evletix.life.tpbb.longinsurance.inform.health;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.EditStatus;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.widgets.CustomToolbar;
import com.app.base.util.BitmapHelper;
import com.app.base.validation.Result;
import com.app.base.validation.Validators;
import com.app.base.validation.rule.CompareValidator;
import com.app.base.validation.rule.EqualityValidator;
import com.app.base.validation.rule.LengthValidator;
import com.app.base.validation.rule.RequiredValidator;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.CommonChange;
import com.evletix.life.tpbb.longinsurance.data.model.HealthBasicInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InformInfo;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.Represent;
import com.evletix.life.tpbb.longinsurance.data.model.request.RepresentsRequestInfo;
import com.evletix.life.tpbb.longinsurance.inform.InformContract;
import com.evletix.life.tpbb.longinsurance.inform.InformPresenter;
import com.evletix.life.tpbb.longinsurance.inform.InformQuestionBuilder;
import com.evletix.life.tpbb.longinsurance.widget.BasicInfoEditView;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DateUtils;
import com.common.library.utils.GsonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 健康告知
 */
@Route(path = "/longinsurance/inform/health")
public class LongInsuranceHealthInformActivity extends AppMVPActivity implements InformContract.InformView, EventBus.EventCallback {
    private RecyclerView rvList;

    private BasicInfoEditView basicInfoView; //基本信息

    /**
     * Filled in initData and read by validation, submission and onSaveResult; it stays null if
     * initData exits early on bad data.
     */
    private ArrayList<InformInfo> informList; //告知问题列表

    /**
     * Taken from the "detail" intent extra and changed in place by onEvent and onSaveResult before
     * being forwarded to the next screen.
     */
    private LongInsuranceOrderDetailInfo orderDetail; //订单详情
    /**
     * Set in initData; it decides whether the basic-info view and buildValidator include birth
     * weight.
     */
    private boolean isInfant; //是否是婴幼儿投保

    @Override
    protected MvpContract.Presenter createPresenter() {
        // Delegates to the protected newPresenter, so a subclass can supply a different presenter
        // by overriding that method alone.
        return newPresenter();
    }

    @Override
    protected void onCloseAllClick(View view) {
        // Confirming posts "order_need_to_save"; this activity is subscribed to that tag and
        // finishes itself in onEvent.
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setHeaderRes(R.string.close_all_title);
        dialog.setBodyHtmlRes(R.string.close_all_body);
        dialog.setPositiveButtonResWithListener(R.string.close_all_confirm_close_all, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dialog.dismiss();
                EventBus.getInstance().postEmpty("order_need_to_save");
            }
        }).show();
    }

    @Override
    protected boolean hasCloseAllIcon() {
        return true;
    }

    @Override
    protected boolean hasDefaultToolbar() {
        // The layout supplies its own custom_toolbar, which initView wires through initToolbar
        // instead.
        return false;
    }

    protected InformContract.InformPresenterContract newPresenter() {
        return new InformPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_health_inform;
    }

    @Override
    protected void initView() {
        super.initView();

        basicInfoView = getView(R.id.widget_basic_info_insured);

        toolbar = getView(R.id.custom_toolbar);
        super.initToolbar(toolbar);

        // The list id comes from the base library's resources, not from this module.
        rvList = getView(com.app.base.R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        // The next button is handled by this activity's onClick, which runs validation and
        // submission.
        getView(R.id.tv_next).setOnClickListener(LongInsuranceHealthInformActivity.this);
    }

    @Override
    protected void initData() {
        super.initData();

        orderDetail = getIntent().getParcelableExtra("detail");

        // Every value checked here is dereferenced below for age and question building, so the
        // screen toasts and closes rather than building an incomplete form.
        if (orderDetail == null || orderDetail.getScheme() == null || orderDetail.getInsured() == null
                || TextUtils.isEmpty(orderDetail.getScheme().getEffectiveDate()) || orderDetail.getProductGeneralConfigDTO() == null) {
            toast("存在异常数据，请返回至上一步");
            finish();
            return;
        }

        // Both tags arrive in onEvent: one finishes the screen, the other stores financial answers
        // saved on the next screen.
        EventBus.getInstance().subscribe2(this, disposables,
                "order_need_to_save", //保存并退出事件
                "order_saved_financial");//保存财务告知事件

        //构造问题列表
        int age = DateUtils.getYearsBetween(orderDetail.getInsured().getBirthday(), orderDetail.getScheme().getEffectiveDate(), "yyyy-MM-dd");
        // The question set depends on age in years between the birthday and the scheme's effective
        // date, so a change of effective date can change which questions appear.
        informList = InformQuestionBuilder.buildQuestions(
                age,
                orderDetail.getInsured().getGender(),
                orderDetail.getInsured().isSmoking(),
                orderDetail.getProductGeneralConfigDTO().getInsuranceType());

        //填充保存过的答案
        InformQuestionBuilder.fillAnswers(orderDetail.getHealthRepresents(), informList, orderDetail.getInsured().getSmoking());

        rvList.setAdapter(new LongInsuranceHealthInformAdapter(informList));

        //填充基本信息，健康告知基本信息
        HealthBasicInfo healthBasicInfo = new HealthBasicInfo();
        // Basic info such as height and weight is rebuilt from the same saved health represents
        // used for the answers.
        healthBasicInfo.fillFieldByRepresents(orderDetail.getHealthRepresents());
        // Ages 0 through 3 count as infant; at age 3 birth weight is shown and required to lie
        // between 1 and 6.
        isInfant = age <= 3;
        basicInfoView.setHealthBasicInfo(isInfant, healthBasicInfo);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        int clickId = v.getId();

        if (clickId == R.id.tv_next) {
            Result result;

            //基本信息 和 告知信息校验
            Validators.Chain chain = Validators.newChain();
            // Basic-info rules come first, then each question contributes its own validator, so
            // one result covers the whole form.
            chain.addAll(buildValidator());

            for (InformInfo informInfo : informList) {
                chain.and(informInfo.createValidator());
            }

            if ((result = chain.validate()).isPassed()) {
                //校验通过后 判断 所有事项是否都选择否，是的话弹出确认弹框
                boolean isAllNo = true;
                for (InformInfo informInfo : informList) {
                    if (informInfo.isHasState() && informInfo.isState()) {
                        isAllNo = false;
                        break;
                    }
                }

                if (isAllNo) {
                    confirmAndSubmit();
                } else {
                    submitRepresents();
                }

            } else {
                // The failed rule's message is shown; key "13" is the main health item, reached by
                // scrolling to the last row.
                toast(result.getInvalidDesc());
                if ("13".equals(result.getKey())) {//定位到主健康告知
                    rvList.smoothScrollToPosition(informList.size() - 1);
                }
            }
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events can arrive after the screen has closed; they are ignored then.
        if (isFinished() || event == null) {
            return;
        }
        if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
            finish();

        } else if (TextUtils.equals(event.getTag(), "order_saved_financial")) {
            //上页保存了输入到订单详情中
            ArrayList<Represent> represents = (ArrayList<Represent>) event.getContent();
            // orderDetail can be null if initData closed the screen early.
            if (orderDetail != null && represents != null) {
                orderDetail.setFinanceRepresents(represents);
            }
        }
    }

    @Override
    public void onSaveResult(boolean result) {
        // A failed save leaves the order and the screen unchanged so the user can retry.
        if (result) {
            // Rebuilds the represents from the current basic info and answers, the same inputs
            // submitRepresents serialized.
            ArrayList<Represent> healthRepresents = InformQuestionBuilder.toRepresents(basicInfoView.getHealthBasicInfo(), informList);
            orderDetail.setHealthRepresents(healthRepresents);

            // Records the health step as the last edited step before moving on.
            orderDetail.setLastSavedEditStep(EditStatus.ToHealth.getValue());

            Router.build("/longinsurance/inform/financial")
                    .withParcelable("detail", orderDetail)
                    .navigation();

            // Other listeners receive the saved health answers under this tag.
            EventBus.getInstance().post("order_saved_health", healthRepresents);
        }
    }

    /**
     * 健康告知基本信息校验器
     */
    private Validators.Chain buildValidator() {
        // Reads current values from the basic-info view, so rules reflect what the user has
        // entered at the moment next is pressed.
        HealthBasicInfo healthBasicInfo = basicInfoView.getHealthBasicInfo();
        Validators.Chain chain = Validators.newChain();

        //身高
        chain.add(new RequiredValidator(healthBasicInfo.getHeight(), "请输入身高"));
        // Unparsable text becomes 0 and falls outside 10–300, so a non-number fails both the
        // required check and the range check; "175" passes, "5" fails with the centimetre hint.
        chain.add(CompareValidator.between(BitmapHelper.parseDoubleOrZero(healthBasicInfo.getHeight())
                , (double) 10, (double) 300, true, true, "请注意身高的单位为厘米"));

        //体重
        chain.add(new RequiredValidator(healthBasicInfo.getWeight(), "请输入体重"));
        chain.add(CompareValidator.between(BitmapHelper.parseDoubleOrZero(healthBasicInfo.getWeight())
                , (double) 1, (double) 299.9, true, true, "体重单位为公斤，可录入1位小数。您的填写有误，请重新输入"));

        //体重变化情况
        chain.add(new RequiredValidator(healthBasicInfo.getWeightChangeType(), "请填写过去一年内体重变化情况"));
        // Uses the same prompt as the required check, so a missing change type and the UNKNOWN
        // type show the same message.
        chain.add(new EqualityValidator(healthBasicInfo.getWeightChangeType(), CommonChange.UNKNOWN, "请填写过去一年内体重变化情况"));
        // Only decrease or increase needs an amount; any other type skips the amount and reason
        // rules.
        if (healthBasicInfo.getWeightChangeType() == CommonChange.DEC || healthBasicInfo.getWeightChangeType() == CommonChange.INC) {
            // The prompt names the direction using the change type's text.
            chain.add(new RequiredValidator(healthBasicInfo.getChangeWeight(), "请填写体重" + healthBasicInfo.getWeightChangeType().getText() + "重量"));
            chain.add(CompareValidator.between(BitmapHelper.parseDoubleOrZero(healthBasicInfo.getChangeWeight())
                    , (double) 1, (double) 99.9, true, true, "体重单位为公斤，可录入1位小数。您的填写有误，请重新输入"));
        }

        //增重减重 原因
        if (healthBasicInfo.getWeightChangeType() == CommonChange.DEC || healthBasicInfo.getWeightChangeType() == CommonChange.INC) {
            chain.add(new RequiredValidator(healthBasicInfo.getChangeReason(), "请填写体重" + healthBasicInfo.getWeightChangeType().getText() + "原因"));
            // The reason must be 1 to 20 characters long.
            chain.add(new LengthValidator(healthBasicInfo.getChangeReason(), 1, 20, "请填写体重" + healthBasicInfo.getWeightChangeType().getText() + "原因，最多输入20个字"));
        }

        //婴幼儿 出生体重信息
        if (isInfant) {
            // Birth weight is checked only for infants, matching the field shown by
            // setHealthBasicInfo.
            chain.add(new RequiredValidator(healthBasicInfo.getBirthWeight(), "出生时体重不能为空"));
            chain.add(CompareValidator.between(BitmapHelper.parseDoubleOrZero(healthBasicInfo.getBirthWeight())
                    , (double) 1, (double) 6, true, true, "出生时体重单位为公斤，请核实告知数值是否正确，请重新输入"));
        }

        return chain;
    }

    /**
     * Sends the order number with the current answers as JSON; the outcome comes back through
     * onSaveResult.
     */
    private void submitRepresents() {
        //构建提交数据
        RepresentsRequestInfo requestInfo = new RepresentsRequestInfo(orderDetail.getOrderNo(), InformQuestionBuilder.toRepresents(basicInfoView.getHealthBasicInfo(), informList));
        String result = GsonUtils.toJson(requestInfo);

        ((InformContract.InformPresenterContract) getPresenter()).submitInform(result);
    }

    /**
     * 所有事项所有问题均选择否
     */
    private void confirmAndSubmit() {
        //确认后提交告知信息
        final CustomDialog dialog = new CustomDialog(this, false);
        // Cancelling is turned off, so the confirm button is the way this path reaches
        // submitRepresents.
        dialog.setCancelableWithListener(false, null);
        dialog.setHeaderRes(R.string.long_insurance_inform_all_no_dialog_title);
        dialog.setBodyHtmlRes(R.string.long_insurance_inform_all_no_dialog_content);
        dialog.setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        dialog.dismiss();
                        // Submission happens only after confirmation; dismissing first keeps the
                        // dialog from staying over the next screen.
                        submitRepresents();
                    }
                })
                .show();
    }
}
