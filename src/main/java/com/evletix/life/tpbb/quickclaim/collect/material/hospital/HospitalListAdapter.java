/*
 * Renders hospital rows and highlights the one whose code matches the selected HospitalInfo, using
 * a check icon, the selected text state and a second background colour.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.hospital;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.HospitalInfo;

import java.util.List;

public class HospitalListAdapter extends BaseQuickAdapter<HospitalInfo, BaseViewHolder> {

    /**
     * Set by the activity before the first load and compared by hospital code only, so a different
     * HospitalInfo instance with the same code still shows as selected.
     */
    private HospitalInfo selectedHospital;

    public HospitalListAdapter(@Nullable List<HospitalInfo> data) {
        super(R.layout.layout_item_for_hospital_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalInfo item) {
        bindHospital(helper, item);
    }

    protected void bindHospital(BaseViewHolder helper, HospitalInfo item) {
        // TextUtils.equals treats two null codes as equal, so when the selected hospital has no
        // code, rows without a code also show as selected.
        boolean selected = selectedHospital != null && TextUtils.equals(selectedHospital.getHospitalCode(), item.getHospitalCode());

        VisibilityHelper.setVisible(helper.getView(R.id.iv_correct), selected);

        TextView contentTv = helper.getView(R.id.tv_text);
        contentTv.setText(item.getHospitalName());
        contentTv.setSelected(selected);
        if (selected) {
            helper.setBackgroundRes(R.id.cl_item_root, R.color.default_bg_white_second);
        }
        else {
            helper.setBackgroundRes(R.id.cl_item_root, R.color.default_bg_white);
        }
    }

    /**
     * Does not call notifyDataSetChanged; the new selection shows as rows are next bound.
     */
    public void setSelectedHospital(HospitalInfo selectedHospital) {
        this.selectedHospital = selectedHospital;
    }

}
