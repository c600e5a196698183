/*
 * Shows and edits a claim's outpatient and inpatient treatment records in a list. initData seeds
 * the list from the shared claim held by QuickClaimManager, according to the accident result
 * values. A child click on a row stores that row's data index in clickedPosition. The callbacks
 * that finish later (date picker, hospital and diagnosis events from EventBus, delete
 * confirmation) all write back to that row, and each new click overwrites it. next() hands both
 * lists to the presenter, the invoice summary's confirm button calls confirmTotalAmount, and a
 * successful onNextResult saves the lists and routes to signing; the lists are also saved whenever
 * the view is destroyed.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.audits;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.base.account.AccountManager;
import com.app.base.data.enums.AccidentResult;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.dialog.DialogExample;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.ui.list.AbsListFragment;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.PickerDialogHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.CustomLayoutManager;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;
import com.evletix.life.tpbb.quickclaim.QuickClaimManager;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.collect.material.MaterialActivity;
import com.evletix.life.tpbb.quickclaim.data.bean.AccidentInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.HospitalInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.TreatmentInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;

public class FragmentAudits extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener,
        AuditsContract.View, EventBus.EventCallback {
    /**
     * Selects which date field of the clicked row a picker result is written to: first visit date,
     * admission date or discharge date.
     */
    private static final int DATE_TYPE_FIRST = 1;
    private static final int DATE_TYPE_IN_HOSPITAL = 2;
    private static final int DATE_TYPE_DISCHARGE = 3;
    /**
     * Created on first use in showDatePicker, reused for later picks and released in onDestroy.
     */
    private PickerDialogHelper datePicker;
    /**
     * Data index, not adapter position, of the row last clicked, and -1 until any row is clicked.
     * Callbacks that finish later read it, so a newer click changes which row they update.
     */
    private int clickedPosition = -1;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    public static FragmentAudits newInstance() {
        return new FragmentAudits();
    }

    protected AuditsContract.Presenter newPresenter() {
        return new AuditsPresenter(this);
    }

    protected AuditsAdapter newAdapter() {
        // Starts with no data; rows are added in initData once the claim's accident results are
        // read.
        return new AuditsAdapter(null);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        CustomLayoutManager manager = new CustomLayoutManager(getContext());
        manager.setRequestRectangleOnScreen(false);
        return manager;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.divider_10)
                .setColorResource(R.color.default_bg_gray)
                .setShowTopDivider(true)
                .setShowLast(false)
                .build();
    }

    @Override
    protected void initViews(View view) {
        isVisible = true;
        super.initViews(view);
    }

    @Override
    protected void initListener(View view) {
        super.initListener(view);
        // The fragment itself receives the row child clicks (handled in onItemChildClick) and the
        // help clicks; when the adapter is null no listener is set.
        if (adapter != null) {
            ((AuditsAdapter) adapter).setOnItemChildClickListener(this);
            ((AuditsAdapter) adapter).setHelpClickListener(this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing or empty accident result leaves nothing to show, so the screen closes with a
        // toast.
        AccidentInfo accidentInfo = QuickClaimManager.getInstance().getClaimInfo().getAccidentInfo();
        if (accidentInfo == null || accidentInfo.getResult() == null || accidentInfo.getResult().length == 0) {
            // 默认数据错误
            toast(getString(R.string.default_data_error));
            getActivity().finish();
            return;
        }
        int length = accidentInfo.getResult().length;
        // Rows are added in the order the result values appear. Each InHospital value adds the
        // saved inpatient list, or one empty inpatient entry if none was saved, and each
        // Outpatient value does the same for outpatient rows. A value that appears twice adds its
        // rows twice, and other values add nothing.
        for (int i = 0; i < length; i++) {
            // 住院治疗
            if (accidentInfo.getResult()[i] == AccidentResult.InHospital.getValue()) {
                ArrayList<TreatmentInfo> list = QuickClaimManager.getInstance().getClaimInfo().getInHospitalList();
                if (list != null && list.size() > 0) {
                    ((AuditsAdapter) adapter).addTreatmentList(list, AccidentResult.InHospital.getValue());
                } else {
                    ((AuditsAdapter) adapter).addEmptyTreatment(AccidentResult.InHospital.getValue());
                }
            }
            // 门诊治疗
            if (accidentInfo.getResult()[i] == AccidentResult.Outpatient.getValue()) {
                ArrayList<TreatmentInfo> list = QuickClaimManager.getInstance().getClaimInfo().getOutpatientList();
                if (list != null && list.size() > 0) {
                    ((AuditsAdapter) adapter).addTreatmentList(list, AccidentResult.Outpatient.getValue());
                } else {
                    ((AuditsAdapter) adapter).addEmptyTreatment(AccidentResult.Outpatient.getValue());
                }
            }
        }

        // Reached when the results hold neither treatment value, e.g. an array with only other
        // results; the screen then closes as above.
        if (((AuditsAdapter) adapter).getItemCount() == 0) {
            // 默认数据错误
            toast(getString(R.string.default_data_error));
            getActivity().finish();
            return;
        }

        // Subscribed only after rows exist, since both tags write into the row at clickedPosition;
        // the subscription is registered with disposables.
        EventBus.getInstance().subscribe(this, disposables, "hospital_info", "diagnostic_result_list");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only present if a date picker was ever shown.
        if (datePicker != null) {
            datePicker.release();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Shows the sample picture that matches the row's type; a row of neither type shows
        // nothing.
        if (id == R.id.tv_example) {// 模版案例
            TreatmentInfo info = ((AuditsAdapter) this.adapter).getItem(position);
            if (info != null && info.isOutpatient()) {
                new DialogExample(getActivity())
                        .setExampleRes(R.mipmap.pic_example_outpatient)
                        .show();
            } else if (info != null && info.isInpatient()) {
                new DialogExample(getActivity())
                        .setExampleRes(R.mipmap.pic_example_inhospital)
                        .show();
            }
        } else if (id == R.id.tv_text_right) {// 增加就诊记录
            // Adds a blank entry of the clicked row's type. The returned value is the scroll
            // target and is only scrolled to when above -1, which also covers a row of neither
            // type.
            TreatmentInfo info = ((AuditsAdapter) this.adapter).getItem(position);
            int lastLocation = -1;
            if (info != null && info.isOutpatient()) {
                lastLocation = ((AuditsAdapter) this.adapter).addEmptyTreatment(AccidentResult.Outpatient.getValue());
            } else if (info != null && info.isInpatient()) {
                lastLocation = ((AuditsAdapter) this.adapter).addEmptyTreatment(AccidentResult.InHospital.getValue());
            }
            if (lastLocation > -1) {
                rvList.smoothScrollToPosition(lastLocation);
            }
        } else if (id == R.id.tv_text_right2) {// 删除就诊记录
            // The position is kept because the delete happens later, when the dialog's confirm
            // button is pressed.
            clickedPosition = position;
            showDeleteConfirm();
        } else if (id == R.id.view_hospital) {// 门/急诊医院
            // The chosen hospital comes back as a hospital_info event, handled in onEvent.
            clickedPosition = position;
            Router.build("/quickclaim/collect/hospital/list")
                    .withParcelable("info", ((AuditsAdapter) this.adapter).getItem(position).getHospital())
                    .navigation();
        } else if (id == R.id.view_date) {// 首次就诊日期
            // For outpatient rows this edits the first visit date and for inpatient rows the
            // admission date; the current value is passed as the picker default.
            clickedPosition = position;
            TreatmentInfo info = ((AuditsAdapter) this.adapter).getItem(position);
            if (info != null && info.isOutpatient()) {
                showDatePicker(DATE_TYPE_FIRST, info.getFirstDate());
            } else if (info != null && info.isInpatient()) {
                showDatePicker(DATE_TYPE_IN_HOSPITAL, info.getInDate());
            }
        } else if (id == R.id.view_inpatient_date_discharge) {// 住院出院日期
            clickedPosition = position;
            TreatmentInfo info = ((AuditsAdapter) this.adapter).getItem(position);
            if (info != null && info.isInpatient()) {
                showDatePicker(DATE_TYPE_DISCHARGE, info.getOutDate());
            }
        } else if (id == R.id.view_diagnostic_results) {// 诊断结果
            clickedPosition = position;
            // The edited diagnoses come back as a diagnostic_result_list event, handled in
            // onEvent.
            Router.build("/quickclaim/collect/diagnostic/result")
                    .withParcelableArrayList("info", ((AuditsAdapter) this.adapter).getItem(position).getAccidentList())
                    .navigation();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        super.onClick(view);
        // The base class handles the click first; here only tv_text_left is handled, and it opens
        // the compensation note.
        if (view.getId() == R.id.tv_text_left) {// 补偿说明
            showCompensationTip();
        }
    }

    /**
     * 补偿说明
     */
    private void showCompensationTip() {
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setBodyHtml("从其他社会福利机构、任何医疗保险、单位、个人给付取得的补偿");
        dialog.show();
    }

    /**
     * 删除确认
     */
    private void showDeleteConfirm() {
        CustomDialog dialog = new CustomDialog(getActivity(), false);
        dialog.setHeaderHtml("提示");
        dialog.setNegativeButtonRes(R.string.cancel);
        dialog.setBodyHtml("确定删除此条目吗?");
        dialog.setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // clickedPosition is read when confirm is pressed; the row's own type is passed
                // along with its position.
                TreatmentInfo info = ((AuditsAdapter) adapter).getItem(clickedPosition);
                if (info != null) {
                    ((AuditsAdapter) adapter).removeTreatment(info.getType(), clickedPosition);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events that arrive after the screen finishes, and null events, are dropped.
        if (isFinished() || event == null) {
            return;
        }
        if (TextUtils.equals(event.getTag(), "hospital_info")) {// 选择医院信息
            Object content = event.getContent();
            if (content != null && content instanceof HospitalInfo) {
                HospitalInfo info = (HospitalInfo) content;
                // A hospital without city info or a hospital code is ignored, so the row keeps its
                // old hospital. Adapter positions count header views, so the header count is added
                // when redrawing: with one header, data row 2 is redrawn at adapter position 3.
                if (info.getCityInfo() != null && !TextUtils.isEmpty(info.getHospitalCode())) {
                    ((AuditsAdapter) adapter).getItem(clickedPosition).setHospital(info);
                    ((AuditsAdapter) adapter).notifyItemChanged(clickedPosition + ((AuditsAdapter) adapter).getHeaderLayoutCount());
                }
            }
        } else if (TextUtils.equals(event.getTag(), "diagnostic_result_list")) { // 诊断结果
            // The content is cast straight to ArrayList and stored as the row's accident list,
            // then the row is redrawn at its header-offset position.
            ArrayList list = (ArrayList) event.getContent();
            ((AuditsAdapter) adapter).getItem(clickedPosition).setAccidentList(list);
            ((AuditsAdapter) adapter).notifyItemChanged(clickedPosition + ((AuditsAdapter) adapter).getHeaderLayoutCount());
        }
    }

    @Override
    public void onNextResult(boolean result, int code) {
        // On success, the adapter's current lists are written into the shared claim and the claim
        // type is set to 1. Both are saved before routing to the signing step.
        if (result) {
            QuickClaimManager.getInstance().getClaimInfo().setOutpatientList(((AuditsAdapter) adapter).getOutpatientList());
            QuickClaimManager.getInstance().getClaimInfo().setInHospitalList(((AuditsAdapter) adapter).getInpatientList());
            QuickClaimManager.getInstance().setClaimType(1);
            QuickClaimManager.getInstance().save();
            Router.build("/quickclaim/collect/sign").navigation();
        } else if (code == 83001) {
            if (isFinished()) {
                return;
            }
            ((MaterialActivity) getActivity()).setMode(1);
        }
    }


    @Override
    public LoadingDialog createLoadingDialog() {
        // Uses the host activity's loading dialog, so the host must be an AppBaseActivity or the
        // cast fails.
        return ((AppBaseActivity) getActivity()).createLoadingDialog();
    }

    /**
     * Hands the rows as they are now to the presenter; nothing is stored in the shared claim until
     * onNextResult succeeds or the view is destroyed.
     */
    public void next() {
        ((AuditsContract.Presenter) getPresenter()).saveTreatmentLists(
                ((AuditsAdapter) adapter).getOutpatientList(),
                ((AuditsAdapter) adapter).getInpatientList());
    }

    @Override
    public void showInvoiceTip(final String claimNo, long totalAmount, long societyPayAmount, long otherAmount,
                               long bedAmount, long selfExpense, boolean showBedAmount) {
        // All amounts arrive in cents and are shown through format.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invoice_tip, null);
        ((ItemView) view.findViewById(R.id.tv_total_amount)).setRightText(format(totalAmount));
        ((ItemView) view.findViewById(R.id.tv_society_pay_amount)).setRightText(format(societyPayAmount));
        ((ItemView) view.findViewById(R.id.tv_other_amount)).setRightText(format(otherAmount));
        // The self-expense row appears only for counter staff, and the bed row only when
        // showBedAmount is set; otherwise both keep the layout's default visibility.
        if (AccountManager.isCounterStaff()) {   // 柜员制显示个人自费
            view.findViewById(R.id.ll_self_expense).setVisibility(View.VISIBLE);
            ((ItemView) view.findViewById(R.id.tv_self_expense)).setRightText(format(selfExpense));
        }
        if (showBedAmount) {
            view.findViewById(R.id.ll_bed_amount).setVisibility(View.VISIBLE);
            ((ItemView) view.findViewById(R.id.tv_bed_amount)).setRightText(format(bedAmount));
        }

        final CustomDialog dialog = new CustomDialog(getActivity(), false);
        dialog.setHeaderHtml("合计金额");
        dialog.setBodyViewWithParams(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialog.setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The dialog is dismissed first, then confirmTotalAmount is sent with the same
                // claim number this summary was built for.
                dialog.dismiss();
                ((AuditsContract.Presenter) getPresenter()).confirmTotalAmount(claimNo);
            }
        });
        dialog.show();
    }

    /**
     * Turns an amount in cents into text with two decimals, e.g. 12345 becomes 123.45 and 5
     * becomes 0.05. The decimal separator follows the default locale, and null is returned if
     * formatting throws.
     */
    private String format(long l) {
        String numResult = null;
        try {
            double number = Double.valueOf(l) / 100.0;
            numResult = String.format("%.2f", Double.valueOf(number));
        } catch (Exception ex) {
        }
        return numResult;
    }

    /**
     * 日期选择器
     */
    private void showDatePicker(final int dateType, String defaultDate) {
        if (datePicker == null) {
            datePicker = new PickerDialogHelper();
        }
        // The row's current date is the default, and dateType is fixed for each call, so one
        // picker instance serves all three date fields.
        datePicker.showTimePickerWithLimit(getActivity(), defaultDate, -3L, false, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is stored as yyyy-MM-dd text in the field chosen by dateType,
                // e.g. a discharge pick sets the row's out date. The row is then redrawn at its
                // header-offset position.
                String formatDate = DateUtils.formatDate(date, "yyyy-MM-dd");
                if (dateType == DATE_TYPE_FIRST) {
                    ((AuditsAdapter) adapter).getItem(clickedPosition).setFirstDate(formatDate);
                } else if (dateType == DATE_TYPE_IN_HOSPITAL) {
                    ((AuditsAdapter) adapter).getItem(clickedPosition).setInDate(formatDate);
                } else if (dateType == DATE_TYPE_DISCHARGE) {
                    ((AuditsAdapter) adapter).getItem(clickedPosition).setOutDate(formatDate);
                }
                ((AuditsAdapter) adapter).notifyItemChanged(clickedPosition + ((AuditsAdapter) adapter).getHeaderLayoutCount());
            }
        }, null);
    }

    @Override
    public void onDestroyView() {
        // Saves the edited lists into the shared claim before the view goes away, so that initData
        // reseeds from them when this step is shown again.
        QuickClaimManager.getInstance().getClaimInfo().setOutpatientList(((AuditsAdapter) adapter).getOutpatientList());
        QuickClaimManager.getInstance().getClaimInfo().setInHospitalList(((AuditsAdapter) adapter).getInpatientList());
        QuickClaimManager.getInstance().save();
        super.onDestroyView();
    }

    @Override
    protected boolean isItemClickEnabled() {
        // Whole-row clicks are off; only the child views handled in onItemChildClick respond.
        return false;
    }
}
