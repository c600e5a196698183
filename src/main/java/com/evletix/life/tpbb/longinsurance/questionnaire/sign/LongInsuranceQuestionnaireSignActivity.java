/*
 * Shows a read-only preview of a submitted needs questionnaire for one order: a header with the
 * holder's name, gender and birthday, the questions as rows, and a footer with analysis results
 * and payment amounts. initView reads order_no and from from the intent and decides which header,
 * footer and bottom-button parts appear; initData prepares the signature panel and starts a
 * refresh, onRefresh asks the presenter for the detail, and showDetail fills everything in. Only a
 * from value of 4 offers holder signing: a signature is first captured for preview, then saved
 * through the presenter on submit. Values 5 and 6 instead lead back to the questionnaire start
 * screen.
 */
package com.evletix.life.tpbb.longinsurance.questionnaire.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.ChargeYearType;
import com.app.base.data.enums.ESignUserType;
import com.app.base.data.enums.Gender;
import com.app.base.ui.Router;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.list.AbsListActivity;
import com.app.base.util.MoneyFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.CaSignParam;
import com.evletix.life.tpbb.longinsurance.data.model.SignEvent;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireDetailInfo;
import com.evletix.life.tpbb.longinsurance.questionnaire.result.LongInsuranceQuestionnaireResultOKAdapter;
import com.evletix.life.tpbb.longinsurance.widget.PreviewSignView;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/longinsurance/questionnaire/sign")
public class LongInsuranceQuestionnaireSignActivity extends AbsListActivity implements QuestionnaireSignContract.QuestionnaireSignView,
        PreviewSignView.OnSignClickListener {

    /**
     * Stored in signAction so onSignResult can tell a preview capture from a completed save, since
     * both arrive through the same callback.
     */
    private static final int ACTION_PREVIEW_SIGN = 1;
    private static final int ACTION_SAVE_SIGN = 2;
    private String orderNo;
    private int mFrom;
    private ImageView ivIcon;
    private TextView tvName;
    private View footerView;
    private LongInsuranceQuestionnaireResultOKAdapter analyseResultAdapter;
    private TextView amountView, unitView, coverYearView, birthdayView;

    // 签名相关
    private PreviewSignView signView;
    private CheckBox agreeCheckBox;
    /**
     * True when the intent already carried a sign date; submit then only closes the screen instead
     * of saving again.
     */
    private boolean signed = false;
    private int signAction;
    /**
     * Kept from showDetail so finishWithEvent can pass it to the start screen; it stays null until
     * a load succeeds.
     */
    private QuestionnaireDetailInfo detailInfo;


    @Override
    protected MvpContract.Presenter createPresenter() {
        return createSignPresenter();
    }

    protected QuestionnaireSignContract.QuestionnaireSignPresenter<QuestionnaireSignContract.QuestionnaireSignView> createSignPresenter() {
        return new QuestionnaireSignPresenterImpl<>(this);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createPreviewAdapter();
    }

    protected LongInsuranceQuestionnairePreviewAdapter createPreviewAdapter() {
        // Starts empty; showDetail supplies the rows later through setNewData.
        return new LongInsuranceQuestionnairePreviewAdapter(null);
    }

    @Override
    protected int getBottomLayoutRes() {
        return R.layout.long_insurance_layout_common_next;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_1)
                .setLeftPadding(R.dimen.base_margin)
                .setRightPadding(R.dimen.base_margin)
                .setShowLast(false)
                .setShowTopDivider(false)
                .setColorResource(R.color.default_bg_gray)
                .build();
    }

    @Override
    protected boolean isItemClickEnabled() {
        return false;
    }

    @Override
    protected boolean hasRefresh() {
        // Refresh stays on so the first load can run through it; showDetail turns it off after a
        // successful load.
        return true;
    }


    @Override
    protected void initView() {
        super.initView();
        // Both extras are required; if either is missing, the screen shows a data error, closes,
        // and return skips the rest of the view setup.
        orderNo = getIntent().getStringExtra("order_no");
        mFrom = getIntent().getIntExtra("from", -1);
        if (TextUtils.isEmpty(orderNo) || mFrom == -1) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }
        rvList.setBackgroundColor(getResources().getColor(R.color.default_bg_white));
        // Header and footer are inflated against the list's parent only for layout params and are
        // attached through the adapter, so they scroll with the rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_view_for_questionnaire_preview_header, (ViewGroup) rvList.getParent(), false);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_view_for_questionnaire_preview_footer, (ViewGroup) rvList.getParent(), false);

        adapter.setHeaderView(headerView);
        adapter.setFooterView(footerView);

        ivIcon = getView(headerView, R.id.iv_icon);
        tvName = getView(headerView, R.id.tv_name);
        birthdayView = getView(headerView, R.id.tv_birthday);

        RecyclerView rvAnalyseResult = getView(footerView, R.id.rv_list_analyse_result);
        rvAnalyseResult.setLayoutManager(new LinearLayoutManager(this));
        rvAnalyseResult.addItemDecoration(new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_1)
                .setColorResource(R.color.default_bg_gray)
                .setShowTopDivider(true)
                .setShowLast(false)
                .build());
        analyseResultAdapter = new LongInsuranceQuestionnaireResultOKAdapter(null, false);
        rvAnalyseResult.setAdapter(analyseResultAdapter);

        amountView = getView(footerView, R.id.tv_amount);
        unitView = getView(footerView, R.id.tv_unit);
        coverYearView = getView(footerView, R.id.tv_cover_year);
        TextView titleView = getView(footerView, R.id.tv_title);
        int color = ContextCompat.getColor(this, R.color.default_text_main);
        amountView.setTextColor(color);
        unitView.setTextColor(color);
        coverYearView.setTextColor(color);
        titleView.setTextColor(color);
        // The from value picks the layout: 4 shows the dividers, the signature panel and a submit
        // button; 3 shows the dividers and hides the bottom bar; 5 and 6 turn the button into a
        // modify action, and 6 also shows the dividers.
        if (mFrom == 4) {
            getView(headerView, R.id.divider_top).setVisibility(View.VISIBLE);
            getView(headerView, R.id.divider_bottom).setVisibility(View.VISIBLE);
            getView(footerView, R.id.ll_sign_container).setVisibility(View.VISIBLE);

            signView = getView(footerView, R.id.view_sign_questionnaire);
            signView.setOnSignClickListener(this);

            agreeCheckBox = getView(footerView, R.id.cb_agree);
            TextView attentionView = getView(footerView, R.id.tv_protocol_attention);
            attentionView.setText(R.string.long_insurance_questionnaire_sign_attention);
            attentionView.setOnClickListener(this);

            // The attention text and the next button both report clicks to this activity's
            // onClick.
            TextView nextView = getView(bottomContainer, R.id.tv_next);
            nextView.setText(R.string.submit);
            nextView.setOnClickListener(this);
        } else if (mFrom == 3) {
            getView(headerView, R.id.divider_top).setVisibility(View.VISIBLE);
            getView(headerView, R.id.divider_bottom).setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.GONE);
        } else if (mFrom == 5) {
            TextView nextView = getView(bottomContainer, R.id.tv_next);
            nextView.setText(R.string.long_insurance_questionnaire_preview_modify);
            nextView.setOnClickListener(this);

        } else if (mFrom == 6) {
            getView(headerView, R.id.divider_top).setVisibility(View.VISIBLE);
            getView(headerView, R.id.divider_bottom).setVisibility(View.VISIBLE);
            TextView nextView = getView(bottomContainer, R.id.tv_next);
            nextView.setText(R.string.long_insurance_questionnaire_preview_modify);
            nextView.setOnClickListener(this);

        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Signature state is set up only for from 4, the only case where signView and
        // agreeCheckBox were looked up; a missing param or sign config closes the screen.
        if (mFrom == 4) {
            CaSignParam param = getIntent().getParcelableExtra("sign_param");
            if (param == null || param.getSignConfig() == null) {
                toast(getString(R.string.default_data_error));
                finish();
                return;
            }
            signView.setName(ESignUserType.Holder.getName() + param.getSignConfig().getSignRealName());
            signView.setCaSignParam(param);

            // A non-empty sign_date means a signature already exists: it is downloaded, the terms
            // box is ticked and signed is set, so submit will just finish.
            CharSequence sign = getIntent().getCharSequenceExtra("sign_date");
            if (!TextUtils.isEmpty(sign)) {
                signView.downloadSignature();
                signView.setDate(sign);
                agreeCheckBox.setChecked(true);
                signed = true;
            }
        }
        autoRefresh();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        // Tapping the attention text toggles the terms box.
        if (v.getId() == R.id.tv_protocol_attention) {
            agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
        } else if (v.getId() == R.id.tv_next) {
            // Submit checks, in this order, that a signature was drawn and that the terms box is
            // ticked. Only a signature not yet saved goes to saveSign, and signAction is set first
            // so onSignResult treats the callback as a save.
            if (mFrom == 4) {
                if (!signView.isSigned()) {
                    toast("请完成需求分析问卷投保人签名");
                    return;
                }

                if (!agreeCheckBox.isChecked()) {
                    toast("请勾选“确认条款”");
                    return;
                }

                if (!signed) {
                    signAction = ACTION_SAVE_SIGN;
                    CaSignParam param = signView.getCaSignParam();
                    ((QuestionnaireSignContract.QuestionnaireSignPresenter) getPresenter()).saveSign(param.getOrderNo(), param.getTemplateNo(), param.getSignNo(), signView.getSignature(), param.isHasBusinessData(), 8);
                } else {
                    finish();
                }

            } else if (mFrom == 5) {
                // 去修改问卷
                finishWithEvent("questionnaire_finished");

            } else if (mFrom == 6) {
                // 先提示, 然后再修改
                final CustomDialog dialog = new CustomDialog(this, false);
                // Leaving needs confirmation: the positive button closes the dialog, posts
                // order_need_to_save and returns to the start screen.
                dialog.setHeaderRes(R.string.dialog_edit_questionnaire_body);
                dialog.setPositiveButtonResWithListener(R.string.btn_insure, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        dialog.dismiss();
                        finishWithEvent("order_need_to_save");
                    }
                }).show();
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ((QuestionnaireSignContract.QuestionnaireSignPresenter) getPresenter()).loadQuestionnaire(orderNo);
    }

    @Override
    public void showDetail(QuestionnaireDetailInfo detail) {
        refreshComplete();
        // The presenter sends null on failure or an empty response; then only the refresh
        // indicator stops, and refresh stays enabled so the user can pull again.
        if (detail == null) {
            return;
        } else {
            this.detailInfo = detail;

            // Turned off after the first successful load, so the detail is filled in once.
            setRefreshEnabled(false);
            // The selected state marks a female holder, giving the icon and the name their
            // selected styling.
            ivIcon.setSelected(detail.getHolder().getGender() == Gender.FeMale.getValue());
            tvName.setText(detail.getHolder().getRealName());
            tvName.setSelected(detail.getHolder().getGender() == Gender.FeMale.getValue());
            birthdayView.setText(getString(R.string.long_insurance_questionnaire_preview_birthday, detail.getHolder().getBirthday()));

            ((LongInsuranceQuestionnairePreviewAdapter) adapter).setNewData(detail.getQuestionnaireList());

            analyseResultAdapter.setNewData(detail.getAnalyseResult());

            // When both payment modes are set, the main footer shows the annual amount and term,
            // and a second block inflated from the ViewStub shows the one-off amount. With only
            // one mode set, the main footer shows that mode alone; with neither, the amount views
            // stay untouched.
            if (detail.getQuestions().isPayOnce() && detail.getQuestions().isPayAnnual()) {
                amountView.setText(MoneyFormatter.formatYuan(detail.getQuestions().getPayAnnualAmount()));
                unitView.setText(R.string.unit_yuan_year);
                coverYearView.setText(getString(R.string.long_insurance_questionnaire_result_ok_header_charge_year, String.valueOf(detail.getQuestions().getPayAnnualDuration())));

                getView(footerView, R.id.divider).setVisibility(View.VISIBLE);
                View questionView = ((ViewStub) getView(footerView, R.id.view_question_2)).inflate();
                TextView tvTitle = getView(questionView, R.id.tv_title);
                TextView tvAmount = getView(questionView, R.id.tv_amount);
                TextView tvUnit = getView(questionView, R.id.tv_unit);
                TextView tvCoverYear = getView(questionView, R.id.tv_cover_year);
                int color = ContextCompat.getColor(this, R.color.default_text_main);
                tvAmount.setTextColor(color);
                tvUnit.setTextColor(color);
                tvCoverYear.setTextColor(color);
                tvTitle.setTextColor(color);
                tvAmount.setText(MoneyFormatter.formatYuan(detail.getQuestions().getPayOnceAmount()));
                tvUnit.setText(R.string.money_unit);
                tvCoverYear.setText(ChargeYearType.Singly.getDesc());
            } else if (detail.getQuestions().isPayOnce()) {
                amountView.setText(MoneyFormatter.formatYuan(detail.getQuestions().getPayOnceAmount()));
                unitView.setText(R.string.money_unit);
                coverYearView.setText(ChargeYearType.Singly.getDesc());
            } else if (detail.getQuestions().isPayAnnual()) {
                amountView.setText(MoneyFormatter.formatYuan(detail.getQuestions().getPayAnnualAmount()));
                unitView.setText(R.string.unit_yuan_year);
                coverYearView.setText(getString(R.string.long_insurance_questionnaire_result_ok_header_charge_year, String.valueOf(detail.getQuestions().getPayAnnualDuration())));
            }
        }
    }


    @Override
    public void onSignClick(View from, int type) {
        // Marks the coming result as a preview, so onSignResult draws the signature into signView
        // instead of finishing.
        signAction = ACTION_PREVIEW_SIGN;
        ((QuestionnaireSignContract.QuestionnaireSignPresenter) getPresenter()).startSign(signView.getCaSignParam(), 8);
    }

    @Override
    public void onSignResult(boolean result, Bitmap sign, String date, int type) {
        // Results whose type differs from the 8 passed to startSign and saveSign are ignored, as
        // are failed results.
        if (result && 8 == type) {
            // Reset after each successful result, so a newly captured signature is saved on submit
            // rather than just closing the screen.
            signed = false;
            if (signAction == ACTION_SAVE_SIGN) {
                toast("问卷调查签名保存成功");
                // After a save, the image and date are posted on ca_save_sign_image_questionnaire
                // before the screen closes.
                EventBus.getInstance().post("ca_save_sign_image_questionnaire", new SignEvent(sign, date));
                finish();
            } else {
                signView.setSignature(sign);
                signView.setDateWithoutFormat(date);
            }
        }
    }

    /**
     * Posts the event, opens the questionnaire start screen with the loaded detail, then closes
     * this screen; detailInfo is null if nothing has loaded yet.
     */
    private void finishWithEvent(String event) {
        EventBus.getInstance().postEmpty(event);
        Router.build("/longinsurance/questionnaire/start")
                .withParcelable("detail_question", detailInfo).navigation();
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
