/*
 * Fills a scheme preview with the primary and additional product entries and a total of their
 * premiums. setSchemePlan fills each product's PreviewItemViewGroup when that product is present,
 * sums the premiums into a long, and shows the formatted total in the summary row.
 */
package com.evletix.life.tpbb.goodstart.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.app.base.util.MoneyFormatter;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.InsuranceProductInfo;
import com.evletix.life.tpbb.goodstart.model.InsuranceSchemeInfo;

/**
 * 方案试算/保额/保费
 *
 */

public class SchemePlanView extends LinearLayout {

    PreviewItemViewGroup primaryPIVG;
    PreviewItemViewGroup additionalPIVG;
    ItemView totalInsuranceAmount;

    public SchemePlanView(Context context) {
        this(context, null);
    }

    public SchemePlanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SchemePlanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_preview_scheme, this, true);

        initViews();
    }

    private void initViews() {
        primaryPIVG = (PreviewItemViewGroup) findViewById(R.id.pivg_primary);
        additionalPIVG = (PreviewItemViewGroup) findViewById(R.id.pivg_additional);
        totalInsuranceAmount = (ItemView) findViewById(R.id.total_insurance_amount);
    }

    public void setSchemePlan(InsuranceSchemeInfo schemeInfo) {
        // With no scheme, the total row is left untouched rather than showing zero.
        if (schemeInfo == null) {
            return;
        }

        long totalAmount = 0;
        InsuranceProductInfo primaryProduct = schemeInfo.getPrimaryProduct();
        if (primaryProduct != null) {
            // Passing true and false selects the primary and additional variants of the preview
            // entries.
            primaryPIVG.setItems(primaryProduct.getPreviewInfos(true));
            totalAmount += primaryProduct.getPremium();
        }

        InsuranceProductInfo additionalProduct = schemeInfo.getAdditionalProduct();
        // A missing product adds no rows and nothing to the total, e.g. a primary premium of 1200
        // alone gives a total of 1200.
        if (additionalProduct != null) {
            additionalPIVG.setItems(additionalProduct.getPreviewInfos(false));
            totalAmount += additionalProduct.getPremium();
        }

        // The total is shown even when both products are missing, as the formatted value of 0.
        totalInsuranceAmount.setRightText(MoneyFormatter.formatYuan(totalAmount));
    }
}
