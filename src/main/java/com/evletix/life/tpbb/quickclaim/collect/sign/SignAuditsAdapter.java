/*
 * Binds each TreatmentInfo of the sign-audits list into a card, and convert hands every item to
 * bindInfo. bindInfo picks outpatient or inpatient labels and numbers the card title. It shows the
 * self-expense row only for counter staff, then fills the remaining rows through hospitalName,
 * format and joinAccidentNames. The offset given to the constructor is the only state kept between
 * binds, and it restarts inpatient numbering.
 */
package com.evletix.life.tpbb.quickclaim.collect.sign;

import android.support.annotation.Nullable;
import android.view.View;

import com.app.base.account.AccountManager;
import com.app.base.ui.widgets.ItemView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.DiagnosticResultInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.HospitalInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.TreatmentInfo;

import java.util.ArrayList;
import java.util.List;

public class SignAuditsAdapter extends BaseQuickAdapter<TreatmentInfo, BaseViewHolder> {
    /**
     * An inpatient item whose list index equals this value gets the unnumbered title, and later
     * inpatient items count up from there.
     */
    private int inpatientOffset;

    public SignAuditsAdapter(@Nullable List<TreatmentInfo> data, int offset) {
        super(R.layout.layout_item_for_sign_audits_list, data);
        this.inpatientOffset = offset;
    }

    @Override
    protected void convert(BaseViewHolder helper, TreatmentInfo item) {
        bindInfo(helper, item);
    }

    protected void bindInfo(BaseViewHolder holder, TreatmentInfo info) {
        ItemView viewHospital = holder.getView(R.id.view_hospital);
        ItemView viewDate = holder.getView(R.id.view_date);
        ItemView viewInpatientDateDischarge = holder.getView(R.id.view_inpatient_date_discharge);
        ItemView viewTotalInvoice = holder.getView(R.id.view_total_invoice);
        ItemView viewTotalAmountPayment = holder.getView(R.id.view_total_amount_payment);
        ItemView viewOtherDeductions = holder.getView(R.id.view_other_deductions);
        ItemView viewInpatientBedFee = holder.getView(R.id.view_inpatient_bed_fee);
        ItemView viewSelfExpense = holder.getView(R.id.view_self_expense);
        ItemView viewDiagnosticResults = holder.getView(R.id.view_diagnostic_results);

        // Layout position includes header rows, so the header count is subtracted to get the index
        // in the data. For example, with one header the first data item has layout position 1 and
        // index 0.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount(); // skip header
        if (info.isOutpatient()) {//门诊
            // The discharge-date and bed-fee rows are switched off here and back on in the
            // inpatient branch, because a recycled holder may arrive in either state.
            holder.setGone(R.id.view_inpatient_date_discharge, false);
            holder.setGone(R.id.view_inpatient_bed_fee, false);
            viewDate.setLeftText(R.string.outpatient_date);
            viewDate.setRightText(info.getFirstDate());

            // Only index 0 gets the plain title. Index 2 gets the numbered title formatted with 3.
            if (position == 0) {
                holder.setText(R.id.tv_title, R.string.outpatient_information);
            } else {
                holder.setText(R.id.tv_title, holder.itemView.getContext().getString(R.string.outpatient_information_with_num, position + 1));
            }
        } else if (info.isInpatient()) {//住院
            holder.setGone(R.id.view_inpatient_date_discharge, true);
            holder.setGone(R.id.view_inpatient_bed_fee, true);
            viewDate.setLeftText(R.string.inpatient_date_admission);
            viewDate.setRightText(info.getInDate());

            // Numbering is relative to inpatientOffset. With an offset of 3, index 3 gets the
            // plain inpatient title and index 4 gets the numbered one with 2.
            if (position - inpatientOffset == 0) {
                holder.setText(R.id.tv_title, R.string.inpatient_information);
            } else {
                holder.setText(R.id.tv_title, holder.itemView.getContext().getString(R.string.inpatient_information_with_num, position - inpatientOffset + 1));
            }
        }

        // Visibility is set both ways on every bind, so a reused view never keeps the other state.
        if (AccountManager.isCounterStaff()) {
            viewSelfExpense.setVisibility(View.VISIBLE);
        } else {
            viewSelfExpense.setVisibility(View.GONE);
        }

        viewHospital.setRightText(hospitalName(info.getHospital()));
        viewInpatientDateDischarge.setRightText(info.getOutDate());
        viewTotalInvoice.setRightText(format(info.getSumInvoiceAmount()));
        viewTotalAmountPayment.setRightText(format(info.getSocietyPayAmount()));
        viewOtherDeductions.setRightText(format(info.getOtherAmount()));
        viewInpatientBedFee.setRightText(format(info.getBedAmount()));
        viewSelfExpense.setRightText(format(info.getOwnExpenseAmount()));
        viewDiagnosticResults.setRightText(joinAccidentNames(info.getAccidentList()));
    }

    private String hospitalName(HospitalInfo info) {
        if (info == null) return null;

        return info.getHospitalName();
    }

    /**
     * Divides the value by 100 and prints two decimals, so 12345 gives 123.45 and 5 gives 0.05.
     * Zero short-circuits to 0 rather than 0.00, and a formatting exception also yields 0.
     */
    private String format(long fen) {
        if (0 == fen) return "0";

        try {
            return String.format("%.2f", Double.valueOf(fen) / 100D);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Joins accident names one per line, so results A and B give A, a newline, then B. A null or
     * empty list gives null, which becomes the row's right text.
     */
    private String joinAccidentNames(ArrayList<DiagnosticResultInfo> diagnosticResults) {
        if (diagnosticResults == null || diagnosticResults.isEmpty())
            return null;

        StringBuilder names = new StringBuilder();
        for (DiagnosticResultInfo info : diagnosticResults) {
            if (0 == names.length()) {
                names.append(info.getAccidentName());
            } else {
                names.append('\n').append(info.getAccidentName());
            }
        }
        return names.toString();
    }
}
