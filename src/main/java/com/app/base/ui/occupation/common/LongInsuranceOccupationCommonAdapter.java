/*
 * Binds OccupationCommonInfo rows into the common-occupation item layout by writing each item's
 * getText() into tv_text. The activity creates it with no data.
 */
package com.app.base.ui.occupation.common;

import android.support.annotation.Nullable;

import com.app.base.R;
import com.app.base.data.model.OccupationCommonInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LongInsuranceOccupationCommonAdapter extends BaseQuickAdapter<OccupationCommonInfo, BaseViewHolder> {

    public LongInsuranceOccupationCommonAdapter(@Nullable List<OccupationCommonInfo> data) {
        super(R.layout.layout_item_for_occupation_common, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OccupationCommonInfo item) {
        convertCommonItem(helper, item);
    }

    /**
     * A subclass can override this protected hook to change the row binding without overriding
     * convert.
     */
    protected void convertCommonItem(BaseViewHolder helper, OccupationCommonInfo item) {
        helper.setText(R.id.tv_text, item.getText());
    }
}
