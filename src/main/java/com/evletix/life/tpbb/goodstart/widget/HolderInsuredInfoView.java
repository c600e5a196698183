/*
 * Shows a person's preview entries in a basic-info group and, only for a policy holder, a second
 * service group. Both groups are PreviewItemViewGroups found in the inflated layout, and
 * setInsuredInfo fills them from InsuredInfo and toggles the service section.
 */
package com.evletix.life.tpbb.goodstart.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.data.model.InsuredInfo;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.goodstart.R;
import com.common.library.utils.DensityUtils;

/**
 * 填充投保单投保人被保人的view
 *
 */

public class HolderInsuredInfoView extends LinearLayout {

    private PreviewItemViewGroup basicContainer;
    private PreviewItemViewGroup serviceContainer;
    private View serviceContainerVg;

    public HolderInsuredInfoView(Context context) {
        this(context, null);
    }

    public HolderInsuredInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolderInsuredInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_preview_holder_insured, this, true);
        serviceContainerVg = findViewById(R.id.llayout_service_way);
        basicContainer = (PreviewItemViewGroup) findViewById(R.id.pivg_basic_info_container);
        serviceContainer = (PreviewItemViewGroup)findViewById(R.id.pivg_service_container);

        //设置item本身的上下间距8dp
        basicContainer.setPadding(basicContainer.getPaddingLeft(), DensityUtils.dp2px(8), basicContainer.getPaddingRight(), DensityUtils.dp2px(8));
        // Left and right padding are kept from the layout; only top and bottom are replaced.
        serviceContainer.setPadding(serviceContainer.getPaddingLeft(), DensityUtils.dp2px(8), serviceContainer.getPaddingRight(), DensityUtils.dp2px(8));
    }

    public void setInsuredInfo(InsuredInfo insuredInfo, boolean isHolder) {
        // Visibility is set before the null check, so a holder with null info still shows the
        // empty service section and a non-holder always hides it.
        VisibilityHelper.setVisible(serviceContainerVg, isHolder);
        if (insuredInfo != null) {
            // setItems appends, so calling this again adds rows after the existing ones instead of
            // replacing them.
            basicContainer.setItems(insuredInfo.getPreviewInfos(isHolder, false, false));
            if (isHolder) {
                serviceContainer.setItems(insuredInfo.getServicePreviewInfos());
            }
        }
    }
}
