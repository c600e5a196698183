package com.app.base.ui.occupation.all;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.data.model.IOccupation;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds occupation items as rows that show the code followed directly by the name. Only the row
 * whose layout position equals selectedPosition is highlighted, with a check mark and the text's
 * selected state. setSelectedPosition redraws every row so the earlier highlight is cleared, and
 * -1 leaves no row highlighted.
 */
public class LongInsuranceOccupationAllAdapter<T extends IOccupation> extends BaseQuickAdapter<T, BaseViewHolder> {
    private int selectedPosition = -1;

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        bindItem(helper, item);
    }

    public LongInsuranceOccupationAllAdapter(@Nullable List<T> data) {
        super(R.layout.layout_item_for_occupation_all, data);
    }

    protected void bindItem(BaseViewHolder helper, T item) {
        boolean isSelect = selectedPosition == helper.getLayoutPosition();
        VisibilityHelper.setVisible(helper.getView(R.id.iv_correct), isSelect);

        TextView tvText = helper.getView(R.id.tv_text);
        tvText.setText(item.getOccupationCode() + item.getOccupationName());
        tvText.setSelected(isSelect);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
