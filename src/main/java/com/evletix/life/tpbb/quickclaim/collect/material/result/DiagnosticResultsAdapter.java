/*
 * Renders diagnostic results using the hospital item layout and tracks a multi-selection. Selected
 * rows get a check icon, the selected text state and a second background. The selection list is
 * held by reference and changed in place by toggleResult.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.result;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.DiagnosticResultInfo;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticResultsAdapter extends BaseQuickAdapter<DiagnosticResultInfo, BaseViewHolder> {

    /**
     * May be null until set or first toggled. Membership uses DiagnosticResultInfo.equals, so
     * items passed in through the intent match fetched rows only as far as that equals does.
     */
    private ArrayList<DiagnosticResultInfo> selectedResults;

    public DiagnosticResultsAdapter(@Nullable List<DiagnosticResultInfo> data) {
        super(R.layout.layout_item_for_hospital_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiagnosticResultInfo item) {
        bindResult(helper, item);
    }

    protected void bindResult(BaseViewHolder helper, DiagnosticResultInfo item) {
        boolean selected = selectedResults != null && selectedResults.contains(item);

        VisibilityHelper.setVisible(helper.getView(R.id.iv_correct), selected);

        TextView contentTv = helper.getView(R.id.tv_text);
        contentTv.setText(item.getAccidentName());
        contentTv.setSelected(selected);

        if (selected) {
            helper.setBackgroundRes(R.id.cl_item_root, R.color.default_bg_white_second);
        }
        else {
            helper.setBackgroundRes(R.id.cl_item_root, R.color.default_bg_white);
        }
    }

    public void setSelectedResults(ArrayList<DiagnosticResultInfo> selectedResults) {
        this.selectedResults = selectedResults;
        notifyDataSetChanged();
    }

    /**
     * Null items are ignored; otherwise the item is removed if present and added if not, so
     * tapping the same row twice leaves the selection as before. Every change redraws all rows.
     */
    public void toggleResult(DiagnosticResultInfo item) {
        if (item == null) {
            return;
        }

        if (selectedResults == null) {
            selectedResults = new ArrayList<>();
        }

        if (selectedResults.contains(item)) {
            selectedResults.remove(item);
        }
        else {
            selectedResults.add(item);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live list, or null if none has been set or toggled yet.
     */
    public ArrayList<DiagnosticResultInfo> getSelectedResults() {
        return selectedResults;
    }

}
