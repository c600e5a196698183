/*
 * Binds search results as one HTML-formatted line per row in tv_text.
 */
package com.app.base.ui.occupation.search;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.data.model.OccupationCommonInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LongInsuranceOccupationSearchAdapter extends BaseQuickAdapter<OccupationCommonInfo, BaseViewHolder> {

    public LongInsuranceOccupationSearchAdapter(@Nullable List<OccupationCommonInfo> data) {
        super(R.layout.layout_item_for_occupation_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OccupationCommonInfo item) {
        convertSearchItem(helper, item);
    }

    protected void convertSearchItem(BaseViewHolder helper, OccupationCommonInfo item) {
        TextView textView = helper.getView(R.id.tv_text);
        // Builds "code-level1-level2-desc" and parses it as HTML, so markup in the names is
        // interpreted too, and <span> markers in desc become black <font> tags. For example, code
        // 0101001 with desc "a<span>b</span>" yields "0101001-L1-L2-a<font
        // color='#000000'>b</font>". Rows from the local filter set desc to the level-3 name, so
        // they carry no markers.
        textView.setText(Html.fromHtml(new StringBuilder(item.getOccupationCode())
                .append("-")
                .append(item.getLevel1Name())
                .append("-")
                .append(item.getLevel2Name())
                .append("-")
                .append(item.getDesc().replace("<span>", "<font color='#000000'>").replace("</span>", "</font>"))
                .toString()));

    }
}
