/*
 * Shows an editable list of treatment records, with every outpatient entry before every inpatient
 * entry, and turns each record into one row of labels and amount fields. The two private lists
 * hold the records, and the adapter's data list is rebuilt from them, outpatients then inpatients,
 * whenever records are added. Row titles, the group's first-row controls and the amount watchers
 * all depend on a row's index within that combined order. Amount fields get one watcher each,
 * created on first bind and kept on the view, so recycled rows only receive their new index.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.audits;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.app.base.account.AccountManager;
import com.app.base.data.enums.AccidentResult;
import com.app.base.input.DecimalTextWatcher;
import com.app.base.ui.widgets.ItemView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.DiagnosticResultInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.HospitalInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.TreatmentInfo;
import com.common.library.utils.AppContext;

import java.util.ArrayList;
import java.util.List;

public class AuditsAdapter extends BaseQuickAdapter<TreatmentInfo, BaseViewHolder> {

    /**
     * Applied to the other-deductions label on each bind, so it should be set before rows are
     * bound; rows already bound keep the earlier listener until they are bound again.
     */
    private View.OnClickListener helpClickListener;

    /**
     * Together with inpatientList this is the source the adapter data is rebuilt from; the getters
     * return these live lists, so outside changes show up at the next rebuild.
     */
    private ArrayList<TreatmentInfo> outpatientList = new ArrayList<>();

    private ArrayList<TreatmentInfo> inpatientList = new ArrayList<>();

    public AuditsAdapter(@Nullable List<TreatmentInfo> data) {
        // Every row, outpatient or inpatient, uses this one layout; the branches in bindTreatment
        // hide the fields that do not apply.
        super(R.layout.layout_item_for_audits_list, data);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, TreatmentInfo item) {
        bindTreatment(helper, item);
    }

    protected void bindTreatment(BaseViewHolder helper, TreatmentInfo treatment) {
        // Registering the child ids routes their taps to the adapter's child-click callback
        // instead of the whole row.
        helper.addOnClickListener(R.id.tv_example);
        helper.addOnClickListener(R.id.tv_text_right);
        helper.addOnClickListener(R.id.tv_text_right2);
        helper.addOnClickListener(R.id.view_hospital);
        helper.addOnClickListener(R.id.view_date);
        helper.addOnClickListener(R.id.view_inpatient_date_discharge);
        helper.addOnClickListener(R.id.view_diagnostic_results);

        TextView tvText = helper.getView(R.id.tv_text_left);

        ItemView viewHospital = helper.getView(R.id.view_hospital);
        ItemView viewDate = helper.getView(R.id.view_date);
        ItemView viewInpatientDateDischarge = helper.getView(R.id.view_inpatient_date_discharge);
        ItemView viewTotalInvoice = helper.getView(R.id.view_total_invoice);
        ItemView viewTotalAmountPayment = helper.getView(R.id.view_total_amount_payment);
        ItemView viewOtherDeductions = helper.getView(R.id.view_other_deductions);
        ItemView viewInpatientBedFee = helper.getView(R.id.view_inpatient_bed_fee);
        ItemView viewSelfExpense = helper.getView(R.id.view_self_expense);
        ItemView viewDiagnosticResults = helper.getView(R.id.view_diagnostic_results);

        // Index into the combined data, without header rows; inpatient rows subtract
        // outpatientList.size() from it to get their place within their own group.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();

        // A record matching neither type keeps whatever visibility and title the recycled view
        // last showed.
        if (treatment.isOutpatient()) {
            helper.setGone(R.id.divider_inpatient_date_discharge, false);
            helper.setGone(R.id.view_inpatient_date_discharge, false);

            helper.setGone(R.id.divider_inpatient_bed_fee, false);
            helper.setGone(R.id.view_inpatient_bed_fee, false);

            viewDate.setLeftText(R.string.outpatient_date);
            viewDate.setRightText(treatment.getFirstDate());

            if (position == 0) {
                tvText.setText(R.string.outpatient_information);
            } else {
                tvText.setText(helper.itemView.getContext().getString(R.string.outpatient_information_with_num, position + 1));
            }
            tvText.setCompoundDrawablesWithIntrinsicBounds(helper.itemView.getContext().getResources().getDrawable(R.mipmap.icon_clinic), null, null, null);

        } else if (treatment.isInpatient()) {

            helper.setGone(R.id.divider_inpatient_date_discharge, true);
            helper.setGone(R.id.view_inpatient_date_discharge, true);

            helper.setGone(R.id.divider_inpatient_bed_fee, true);
            helper.setGone(R.id.view_inpatient_bed_fee, true);

            viewDate.setLeftText(R.string.inpatient_date_admission);
            viewDate.setRightText(treatment.getInDate());

            // With 3 outpatients, the inpatient at position 3 gets the plain title and the one at
            // position 4 gets the numbered title with 2.
            if ((position - outpatientList.size()) == 0) {
                tvText.setText(R.string.inpatient_information);
            } else {
                tvText.setText(helper.itemView.getContext().getString(R.string.inpatient_information_with_num, position - outpatientList.size() + 1));
            }
            tvText.setCompoundDrawablesWithIntrinsicBounds(helper.itemView.getContext().getResources().getDrawable(R.mipmap.icon_hospital), null, null, null);
        }

        // Marks the first row of each group: it shows tv_example and hides tv_text_right2, while
        // later rows do the reverse. With no outpatients, position 0 is the first inpatient and
        // both tests agree.
        if (position == 0 || (position - outpatientList.size() == 0)) {
            helper.setGone(R.id.tv_example, true);

            helper.setGone(R.id.divider_for_tv_text_right2, false);
            helper.setGone(R.id.tv_text_right2, false);

        } else {
            helper.setGone(R.id.tv_example, false);

            helper.setGone(R.id.divider_for_tv_text_right2, true);
            helper.setGone(R.id.tv_text_right2, true);
        }

        // A recycled view keeps its watcher; only the bound position is updated
        if (viewTotalInvoice.getTag(R.id.tag_watcher) != null) {
            ((AmountTextWatcher) viewTotalInvoice.getTag(R.id.tag_watcher)).setPosition(position);
        } else {
            // The decimal watcher is attached before the amount watcher, so it is registered first
            // on the same field; the length filter caps input at 8 characters.
            viewTotalInvoice.setRightTextChangedListener(new DecimalTextWatcher(viewTotalInvoice.getRightEditView()));
            viewTotalInvoice.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            // The last argument tells the shared watcher class which amount this field holds: 1
            // total invoice, 2 payment, 3 other deductions, 4 bed fee, 5 self expense.
            AmountTextWatcher watcher = new AmountTextWatcher(position, this, 1);
            viewTotalInvoice.setRightTextChangedListener(watcher);
            viewTotalInvoice.setTag(R.id.tag_watcher, watcher);
        }


        if (viewTotalAmountPayment.getTag(R.id.tag_watcher) != null) {
            ((AmountTextWatcher) viewTotalAmountPayment.getTag(R.id.tag_watcher)).setPosition(position);
        } else {
            viewTotalAmountPayment.setRightTextChangedListener(new DecimalTextWatcher(viewTotalAmountPayment.getRightEditView()));
            viewTotalAmountPayment.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            AmountTextWatcher watcher = new AmountTextWatcher(position, this, 2);
            viewTotalAmountPayment.setRightTextChangedListener(watcher);
            viewTotalAmountPayment.setTag(R.id.tag_watcher, watcher);
        }


        if (viewOtherDeductions.getTag(R.id.tag_watcher) != null) {
            ((AmountTextWatcher) viewOtherDeductions.getTag(R.id.tag_watcher)).setPosition(position);
        } else {
            viewOtherDeductions.setRightTextChangedListener(new DecimalTextWatcher(viewOtherDeductions.getRightEditView()));
            viewOtherDeductions.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            AmountTextWatcher watcher = new AmountTextWatcher(position, this, 3);
            viewOtherDeductions.setRightTextChangedListener(watcher);
            viewOtherDeductions.setTag(R.id.tag_watcher, watcher);
        }

        // The bed-fee watcher is attached even on outpatient rows, where the field is hidden, so a
        // recycled view keeps a working watcher if it later shows an inpatient.
        if (viewInpatientBedFee.getTag(R.id.tag_watcher) != null) {
            ((AmountTextWatcher) viewInpatientBedFee.getTag(R.id.tag_watcher)).setPosition(position);
        } else {
            viewInpatientBedFee.setRightTextChangedListener(new DecimalTextWatcher(viewInpatientBedFee.getRightEditView()));
            viewInpatientBedFee.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            AmountTextWatcher watcher = new AmountTextWatcher(position, this, 4);
            viewInpatientBedFee.setRightTextChangedListener(watcher);
            viewInpatientBedFee.setTag(R.id.tag_watcher, watcher);
        }

        // Only counter staff see the self-expense field; its watcher below is attached either way.
        if (AccountManager.isCounterStaff()) {
            helper.setGone(R.id.divider_self_expense, true);
            viewSelfExpense.setVisibility(View.VISIBLE);
        } else {
            helper.setGone(R.id.divider_self_expense, false);
            viewSelfExpense.setVisibility(View.GONE);
        }

        if (viewSelfExpense.getTag(R.id.tag_watcher) != null) {
            ((AmountTextWatcher) viewSelfExpense.getTag(R.id.tag_watcher)).setPosition(position);
        } else {
            viewSelfExpense.setRightTextChangedListener(new DecimalTextWatcher(viewSelfExpense.getRightEditView()));
            viewSelfExpense.getRightEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            AmountTextWatcher watcher = new AmountTextWatcher(position, this, 5);
            viewSelfExpense.setRightTextChangedListener(watcher);
            viewSelfExpense.setTag(R.id.tag_watcher, watcher);
        }

        // Values are written after every watcher holds this row's position, so any watcher
        // callback these writes raise refers to this row and not the view's previous one.
        viewHospital.setRightText(formatHospital(treatment.getHospital()));
        viewInpatientDateDischarge.setRightText(treatment.getOutDate());
        viewTotalInvoice.setRightText(format(treatment.getSumInvoiceAmount()));
        viewTotalAmountPayment.setRightText(format(treatment.getSocietyPayAmount()));
        viewOtherDeductions.setRightText(format(treatment.getOtherAmount()));
        viewInpatientBedFee.setRightText(format(treatment.getBedAmount()));
        viewSelfExpense.setRightText(format(treatment.getOwnExpenseAmount()));
        viewDiagnosticResults.setRightText(joinAccidentNames(treatment.getAccidentList()));

        viewOtherDeductions.getLeftTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AppContext.getContext(),R.mipmap.icon_help),null);
        // Padding is in pixels and separates the label text from the help icon drawn on its right.
        viewOtherDeductions.getLeftTextView().setCompoundDrawablePadding(20);
        viewOtherDeductions.getLeftTextView().setOnClickListener(helpClickListener);
    }

    public void setHelpClickListener(View.OnClickListener helpClickListener) {
        this.helpClickListener = helpClickListener;
    }

    public ArrayList<TreatmentInfo> getOutpatientList() {
        return outpatientList;
    }

    public ArrayList<TreatmentInfo> getInpatientList() {
        return inpatientList;
    }

    /**
     * Rebuilds the whole data list and refreshes every row, which renumbers titles; a type
     * matching neither value adds nothing but still triggers the rebuild.
     */
    public void addTreatmentList(ArrayList<TreatmentInfo> treatment, int type) {

        if (type == AccidentResult.Outpatient.getValue()) {
            outpatientList.addAll(treatment);
        } else if (type == AccidentResult.InHospital.getValue()) {
            inpatientList.addAll(treatment);
        }

        getData().clear();
        getData().addAll(outpatientList);
        getData().addAll(inpatientList);
        notifyDataSetChanged();
    }

    /**
     * Returns the new record's index in the combined data. With 2 outpatients and 1 inpatient, a
     * new outpatient lands at index 2 and pushes the inpatient to 3. For an unmatched type nothing
     * is added and the result is -1 unless an existing element equals the new one.
     */
    public int addEmptyTreatment(int type) {
        TreatmentInfo treatment = new TreatmentInfo(type);

        if (type == AccidentResult.Outpatient.getValue()) {
            outpatientList.add(treatment);
        } else if (type == AccidentResult.InHospital.getValue()) {
            inpatientList.add(treatment);
        }

        getData().clear();
        getData().addAll(outpatientList);
        getData().addAll(inpatientList);
        notifyDataSetChanged();
        return getData().indexOf(treatment);
    }

    /**
     * position is the index in the combined data; an inpatient's index in its own list subtracts
     * the outpatient count, e.g. 3 outpatients and position 4 remove inpatient 1.
     */
    public void removeTreatment(int type, int position) {
        if (type == AccidentResult.Outpatient.getValue()) {
            outpatientList.remove(position);
        } else if (type == AccidentResult.InHospital.getValue()) {
            inpatientList.remove(position - outpatientList.size());
        }

        // Unlike the add methods, this removes from the data list directly instead of rebuilding
        // it, which keeps the two lists and the data in the same order only if position and type
        // describe the same record.
        getData().remove(position);
        int startItem = position;
        notifyItemRemoved(position);
        // Rebinds every row from the removed slot onward so their titles renumber and their
        // watchers receive the shifted positions.
        notifyItemRangeChanged(startItem, getItemCount() - startItem);
    }

    /**
     * A missing hospital gives null rather than an empty name.
     */
    public String formatHospital(HospitalInfo hospitalInfo) {
        if (hospitalInfo == null) {
            return null;
        }

        return hospitalInfo.getHospitalName();
    }

    /**
     * Amounts are stored in hundredths: 12345 becomes "123.45" and 5 becomes "0.05". Zero yields
     * null rather than "0.00", so an unset amount is not shown as a number. String.format here
     * uses the default locale, so the decimal separator can differ by device.
     */
    private String format(long amount) {

        if (amount == 0) {
            return null;
        }

        try {
            return String.format("%.2f", Double.valueOf(amount) / 100);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null or empty input gives null; otherwise names are joined with ", ", e.g. two entries A and
     * B give "A, B". A null name is appended as the text "null".
     */
    public String joinAccidentNames(ArrayList<DiagnosticResultInfo> diagnosticResults) {
        String string = null;
        if (diagnosticResults == null || diagnosticResults.isEmpty()) {
            return string;
        }

        StringBuilder sb = new StringBuilder();
        for (DiagnosticResultInfo item : diagnosticResults) {
            if (sb.length() == 0) {
                sb.append(item.getAccidentName());
            } else {
                sb.append(", ");
                sb.append(item.getAccidentName());
            }
        }
        return sb.toString();
    }
}
