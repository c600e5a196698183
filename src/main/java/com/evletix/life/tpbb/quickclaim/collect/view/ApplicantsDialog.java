/*
 * Shows a centered dialog that lists applicants, one inflated row each with name and ID number,
 * lets the user pick one, and hands the chosen index and ApplicantInfo to the listener on confirm.
 * The first row starts selected. Selection is shown by disabling the chosen row and enabling the
 * rest. currentSelectedIndex holds the row's position in the container, which equals its position
 * in the list. addApplicants runs from the constructor and needs applicantContainer to be assigned
 * by initView already.
 */
package com.evletix.life.tpbb.quickclaim.collect.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.ui.dialog.base.BaseDialog;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.ApplicantInfo;
import com.common.library.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 描述: 申请人选择弹窗
 */

public class ApplicantsDialog extends BaseDialog {
    private TextView tvConfirm;
    private LinearLayout applicantContainer;

    /**
     * The row view currently shown as selected; the click handler re-enables it before disabling
     * the newly tapped row.
     */
    private View applicantSelected;
    /**
     * Index into applicantInfos of the chosen row; it stays 0 until another row is tapped.
     */
    private int currentSelectedIndex;

    private List<ApplicantInfo> applicantInfos;

    private OnConfirmListener confirmListener;

    public interface OnConfirmListener {
        public void onClick(int applicantIndex, ApplicantInfo applicantInfo);
    }

    public ApplicantsDialog(Context context, List<ApplicantInfo> applicantInfos, OnConfirmListener listener) {
        super(context, R.style.default_dialog);

        this.applicantInfos = applicantInfos;
        this.confirmListener = listener;

        addApplicants();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_applicants;
    }

    @Override
    protected void initView() {
        gravity = Gravity.CENTER;
        mWidthScale = 0.8f;

        applicantContainer = (LinearLayout) getView(R.id.ll_applicant_container);
        tvConfirm = (TextView) getView(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        if(v == tvConfirm) {
            if(confirmListener != null) {
                // Falls back to the default index 0 when no row was tapped, so the list must hold
                // at least one applicant whenever confirm can be pressed.
                confirmListener.onClick(currentSelectedIndex, applicantInfos.get(currentSelectedIndex));
            }
            dismiss();
        }
    }


    private void addApplicants() {
        if(applicantInfos != null) {
            // Clearing first keeps child positions equal to list positions, which the click
            // handler's indexOfChild depends on.
            applicantContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for(ApplicantInfo info : applicantInfos) {
                View itemView = inflater.inflate(R.layout.view_applicant, applicantContainer, false);
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                TextView tvCertiNo = (TextView) itemView.findViewById(R.id.tv_certi_no);

                tvName.setText("姓名： " + info.getRealName());
                tvCertiNo.setText("证件号码： " + info.getCertiNo());

                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The container is empty only for the first applicant, so that row gets no top
                // margin and becomes the initial selection; each later row gets a 15dp gap and
                // starts enabled.
                if(applicantContainer.getChildCount() > 0) {
                    lps.topMargin = DensityUtils.dpToPx(15.0F);
                    setApplicantEnable(itemView, true);
                } else {
                    setApplicantEnable(itemView, false);
                    applicantSelected = itemView;
                    currentSelectedIndex = 0;
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        // The selected row is disabled and does not receive taps, so this handler
                        // runs only for a different row. For example, with three applicants,
                        // tapping the third row moves the selection from index 0 to 2.
                        setApplicantEnable(applicantSelected, true);
                        applicantSelected = view;
                        setApplicantEnable(applicantSelected, false);

                        currentSelectedIndex = applicantContainer.indexOfChild(view);
                    }
                });
                applicantContainer.addView(itemView, lps);
            }
        }
    }

    /**
     * Applies the same enabled flag to the row and both its text views so each draws its enabled
     * or disabled state; false marks the selected row.
     */
    private void setApplicantEnable(View itemView, boolean enabled) {
        itemView.setEnabled(enabled);
        itemView.findViewById(R.id.tv_name).setEnabled(enabled);
        itemView.findViewById(R.id.tv_certi_no).setEnabled(enabled);
    }
}
