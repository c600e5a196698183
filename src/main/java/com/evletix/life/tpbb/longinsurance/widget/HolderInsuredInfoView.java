/*
 * Read-only block for a holder's or insured person's details. The constructor inflates the layout
 * and gives both preview containers 8dp of top and bottom padding. setInsuredInfo fills the basic
 * container from InsuredInfo.getPreviewInfos using the three flags. It fills the service container
 * and shows the service section only for the holder.
 */
package com.evletix.life.tpbb.longinsurance.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.data.model.InsuredInfo;
import com.app.base.ui.widgets.PreviewItemViewGroup;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.longinsurance.R;
import com.common.library.utils.DensityUtils;

public class HolderInsuredInfoView extends LinearLayout {
    private PreviewItemViewGroup basicContainer, serviceContainer;
    private View serviceContainerVg;

    public HolderInsuredInfoView(Context context) {
        this(context, null);
    }

    public HolderInsuredInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolderInsuredInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_preview_holder_insured_layout, this, true);
        serviceContainerVg = findViewById(R.id.llayout_service_way);
        basicContainer = findViewById(R.id.pivg_basic_info_container);
        serviceContainer = findViewById(R.id.pivg_service_container);
        // Only top and bottom padding is replaced; left and right keep the values from the layout.
        basicContainer.setPadding(basicContainer.getPaddingLeft(),
            DensityUtils.dp2px(8.0F), basicContainer.getPaddingRight(),
            DensityUtils.dp2px(8.0F));
        serviceContainer.setPadding(serviceContainer.getPaddingLeft(),
            DensityUtils.dp2px(8.0F), serviceContainer.getPaddingRight(),
            DensityUtils.dp2px(8.0F));
    }

    public void setInsuredInfo(InsuredInfo info, boolean isHolder,
                               boolean hasLongService, boolean isInsured) {
        // Visibility is set before the null check, so the service section follows isHolder even
        // when info is null.
        VisibilityHelper.setVisible(serviceContainerVg, isHolder);
        if (info == null) {
            return;
        }
        // All three flags are forwarded, and InsuredInfo decides which items to include.
        basicContainer.setItems(info.getPreviewInfos(isHolder, hasLongService, isInsured));

        // For a non-holder the service container is left untouched; its section is already hidden
        // above.
        if (isHolder) {
            serviceContainer.setItems(info.getServicePreviewInfos());
        }
    }
}
