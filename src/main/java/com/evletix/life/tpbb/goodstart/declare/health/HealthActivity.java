/*
 * Runs the health declaration step of an order. It reads the order detail passed in the intent and
 * builds the list of declaration questions from the insured's birthday, the effective date and the
 * scheme gender. It restores earlier answers and shows a basic-info form for height and weight.
 * Tapping next joins the form's validators with each question's validator. On success the answers
 * are sent as JSON through the order API, the shared order object is updated and passed on to the
 * financial page, and the answers are posted on the event bus. Events from other steps either
 * close this page or refresh the finance answers kept in the order.
 */
package com.evletix.life.tpbb.goodstart.declare.health;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.EditStatus;
import com.app.base.data.model.InsuredInfo;
import com.app.base.validation.Validators;
import com.app.base.validation.Result;
import com.app.base.validation.rule.NotEmptyValidator;
import com.app.base.validation.rule.CompareValidator;
import com.app.base.net.callback.SimpleCallBack;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.widgets.CustomToolbar;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.api.OrderService;
import com.evletix.life.tpbb.goodstart.declare.DeclareInfoFinder;
import com.evletix.life.tpbb.goodstart.model.CommonChange;
import com.evletix.life.tpbb.goodstart.model.DeclareInfo;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.evletix.life.tpbb.goodstart.model.HealthBasicInfo;
import com.evletix.life.tpbb.longinsurance.data.model.Represent;
import com.common.library.event.EventBus;
import com.common.library.rx.RxTransformers;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DateUtils;
import com.common.library.utils.GsonUtils;
import com.common.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * description ：健康告知Activity
 */
@Route(
        path = "/goodstart/declare/health"
)
public class HealthActivity extends AppMVPActivity implements HealthContract.View, EventBus.Subscriber {

    /**
     * Order passed in under the "detail" key; it is changed on save and on finance events, and it
     * is the object handed to the next page.
     */
    private GoodStartOrderDetailInfo orderDetail;

    /**
     * 是否需要告知出生时体重
     */
    private boolean isInfant;

    private RecyclerView rvList;
    private BasicInfoEditView basicInfoView;
    /**
     * One entry per declaration question, built in initData; if initData closes the page early
     * this stays null.
     */
    private List<DeclareInfo> declareInfos;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return createHealthPresenter();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_health_declaration;
    }

    @Override
    protected int getLeftText() {
        return R.string.pre;
    }

    @Override
    protected void initView() {
        super.initView();
        basicInfoView = getView(R.id.widget_basic_info_recognizee);
        basicInfoView.setTitle("被保人基本信息");
        toolbar = getView(R.id.custom_toolbar);
        initToolbar(toolbar);
        rvList = getView(com.app.base.R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        getView(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        orderDetail = getIntent().getParcelableExtra("detail");
        // Birthday and gender are needed to build the declaration list and the infant check. On
        // bad data the page closes here, as its sibling pages do.
        if (orderDetail == null
                || orderDetail.getInsured() == null
                || TextUtils.isEmpty(orderDetail.getInsured().getBirthday())
                || orderDetail.getInsured().getGender() == -1) {
            ToastUtils.show("存在异常数据，请返回至上一步");
            finish();
            return;
        }
        //开启消息监听
        EventBus.getInstance().register(this, disposables,
                "order_need_to_save", "order_saved_financial");

        // The list below is built from the birthday, the effective date and the scheme's insured
        // gender, not from the gender checked above.
        InsuredInfo insured = orderDetail.getInsured();
        declareInfos = DeclareInfoFinder.createDeclareInfos(insured.getBirthday(),
                orderDetail.getScheme().getEffectiveDate(), orderDetail.getScheme().getInsuredGender());
        // Fills saved answers back into the new questions, so the page shows what the user entered
        // before.
        DeclareInfoFinder.applyRepresents(orderDetail.getHealthRepresents(), declareInfos);

        DeclareAdapter declareAdapter = new DeclareAdapter(declareInfos);
        rvList.setAdapter(declareAdapter);

        HealthBasicInfo info = new HealthBasicInfo();
        // The basic form is restored from the same saved represents as the question list.
        info.fillFieldByRepresents(orderDetail.getHealthRepresents());

        // A child is an infant when cover starts no later than birth plus three months. Born on
        // day D at midnight, a start at day D three months on at 00:00:00 counts, but one second
        // later does not. Calendar clamps the month end, so a child born on 30 November reaches
        // the limit on the last day of February.
        Calendar infantLimit = Calendar.getInstance();
        infantLimit.setTime(DateUtils.parseDate(insured.getBirthday(), "yyyy-MM-dd"));
        infantLimit.add(Calendar.MONTH, 3);
        isInfant = !DateUtils.parseDate(orderDetail.getScheme().getEffectiveDate(), "yyyy-MM-dd HH:mm:ss").after(infantLimit.getTime());

        // The same flag decides in buildValidator whether birth weight is required.
        basicInfoView.bindInfo(isInfant, info);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_next) {
            // Validators are added in this order: basic-info checks first, then each question in
            // list order.
            Validators.Chain builder = Validators.newChain();
            builder.add(buildValidator());
            for (DeclareInfo info : declareInfos) {
                builder.add(info.createValidator());
            }
            Result validationResult = builder.validate();
            if (validationResult.isPassed()) {
                //校验通过，存储数据
                List<Represent> represents = DeclareInfoFinder.collectRepresents(basicInfoView.getHealthBasicInfo(), declareInfos);
                submitHealthInfo(represents);
            } else {
                //校验未通过，提示校验失败信息
                ToastUtils.show(validationResult.getInvalidDesc());
                if ("13".equals(validationResult.getKey())) {
                    rvList.smoothScrollToPosition(declareInfos.size() - 1);
                }
            }
        }
    }

    /**
     * Each numeric field has a NotEmpty check and an inclusive range check. An empty field parses
     * to 0.0, so it fails both checks. For example, an empty height fails "请输入身高" and also fails
     * the 10 to 300 cm range.
     */
    public Validators.Chain buildValidator() {
        HealthBasicInfo healthBasicInfo = basicInfoView.getHealthBasicInfo();
        Validators.Chain builder = Validators.newChain();
        builder.add(new NotEmptyValidator<>(healthBasicInfo.getHeight(), "请输入身高"));
        builder.add(CompareValidator.between(parseDouble(healthBasicInfo.getHeight()), 10.0, 300.0, true, true, "请注意身高的单位为厘米"));
        builder.add(new NotEmptyValidator<>(healthBasicInfo.getWeight(), "请输入体重"));
        builder.add(CompareValidator.between(parseDouble(healthBasicInfo.getWeight()), 1.0, 299.9, true, true, "体重单位为公斤，可录入1位小数。您的填写有误，请重新输入"));
        builder.add(new NotEmptyValidator<>(healthBasicInfo.getWeightChangeType(), "请填写过去一年内体重变化情况"));
        // The change type must be set and must not be UNKNOWN; only DEC or INC then asks for a
        // changed weight and a reason.
        builder.add(CompareValidator.notEqualTo(healthBasicInfo.getWeightChangeType(), CommonChange.UNKNOWN, "请填写过去一年内体重变化情况"));

        if (healthBasicInfo.getWeightChangeType() == CommonChange.DEC
                || healthBasicInfo.getWeightChangeType() == CommonChange.INC) {
            builder.add(new NotEmptyValidator<>(
                    healthBasicInfo.getChangeWeight(), "请填写体重" + healthBasicInfo.getWeightChangeType().getText() + "重量"));

            // A weight change is allowed from 1 to 99.9 kg, inclusive at both ends.
            builder.add(CompareValidator.between(parseDouble(healthBasicInfo.getChangeWeight()), 1.0, 99.9, true, true, "体重单位为公斤，可录入1位小数。您的填写有误，请重新输入"));

            builder.add(new NotEmptyValidator<>(healthBasicInfo.getChangeReason(), "请填写体重" + healthBasicInfo.getWeightChangeType().getText() + "原因"));
        }

        Calendar calendarBirth = Calendar.getInstance();
        calendarBirth.setTime(DateUtils.parseDate(orderDetail.getInsured().getBirthday(), "yyyy-MM-dd"));
        Calendar calendarEffective = Calendar.getInstance();
        calendarEffective.setTime(DateUtils.parseDate(orderDetail.getScheme().getEffectiveDate(), "yyyy-MM-dd HH:mm:ss"));

        if (isInfant) {
            // Birth weight is checked only for infants, within 1 to 6 kg inclusive.
            builder.add(new NotEmptyValidator<>(healthBasicInfo.getBirthWeight(), "出生时体重不能为空"));

            builder.add(CompareValidator.between(parseDouble(healthBasicInfo.getBirthWeight()),
                    1.0, 6.0, true, true, "出生时体重单位为公斤，请核实告知数值是否正确，请重新输入"));
        }

        return builder;
    }

    /**
     * 转换为double类型，如果string是空字符串，就返回0
     */
    private Double parseDouble(String number) {
        // Null or empty input becomes 0.0; otherwise the text goes straight to Double.valueOf.
        return TextUtils.isEmpty(number) ? 0.0 : Double.valueOf(number);
    }

    /**
     * Protected factory that createPresenter calls to supply the presenter.
     */
    protected HealthContract.Presenter createHealthPresenter() {
        return new HealthPresenter(this);
    }

    /**
     * 提交保单健康告知数据
     */
    private void submitHealthInfo(final List<Represent> represents) {
        // The answers are sent as one JSON string together with the order number.
        String declareJson = GsonUtils.toJson(represents);

        // The request runs on the IO scheduler and delivers its callbacks on the main thread.
        OrderService.api.saveHealth(orderDetail.getOrderNo(), declareJson)
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(0L) {
                    @Override
                    protected LoadingDialog getLoadingDialog() {
                        return createLoadingDialog("正在校验相关信息...");
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The cast needs collectRepresents to return an ArrayList; the saved
                        // answers then travel with the order to the next page.
                        orderDetail.setHealthRepresents((ArrayList<com.evletix.life.tpbb.longinsurance.data.model.Represent>) represents);
                        // Records the health step as the last step saved for this order.
                        orderDetail.setLastSavedEditStep(EditStatus.ToHealth.getValue());
                        Router.build("/goodstart/financial").withParcelable("detail", orderDetail).navigation();
                        // Tells other pages listening on "order_saved_health" about the new
                        // answers, in the same way this page listens for "order_saved_financial".
                        EventBus.getInstance().post("order_saved_health", represents);
                    }
                });
    }

    @Override
    protected boolean hasRefresh() {
        return false;
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the page has finished, or null events, are ignored.
        if (!isFinished() && event != null) {
            if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
                // "order_need_to_save" only closes this page; nothing is saved here.
                finish();
            } else if (TextUtils.equals(event.getTag(), "order_saved_financial")) {
                //本页面在财务页面之前，这里更新保存之后的数据
                ArrayList<Represent> financeRepresents = (ArrayList<Represent>) event.getContent();
                // Keeps the finance answers only when both the order and the content exist,
                // because the event content is cast without a check.
                if (orderDetail != null && financeRepresents != null) {
                    orderDetail.setFinanceRepresents(financeRepresents);
                }
            }
        }
    }
}
