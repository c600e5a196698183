/*
 * Lists every product of an insurance scheme as a preview group and shows the summed premium in a
 * total row. Main insurances are numbered in order. Each attached product is numbered from 1 again
 * after each main one, and the number is passed to getPreviewInfos for the labels.
 */
package com.evletix.life.tpbb.longinsurance.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.base.ui.widgets.ItemView;
import com.app.base.ui.widgets.PreviewItemViewGroup;
import com.app.base.util.MoneyFormatter;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceProductInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InsuranceSchemeInfo;

import java.util.ArrayList;

public class SchemePlanView extends LinearLayout {
    private LinearLayout llContainer;
    private ItemView tvTotalInsuranceAmount;

    public SchemePlanView(Context context) {
        this(context, null);
    }

    public SchemePlanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SchemePlanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_preview_scheme_layout, this, true);
        initViews();
    }

    private void initViews() {
        llContainer = findViewById(R.id.ll_preview_scheme_container);
        tvTotalInsuranceAmount = findViewById(R.id.tv_total_insurance_amount);
    }

    public void setSchemePlan(InsuranceSchemeInfo insuranceSchemeInfo) {
        // A null scheme changes nothing, so the previous rows and total stay on screen.
        if (insuranceSchemeInfo != null) {
            llContainer.removeAllViews();
            final ArrayList<InsuranceProductInfo> products = insuranceSchemeInfo.getProducts();
            // Null or empty products leave this at 0, so the total row shows the formatted zero
            // amount.
            long total = 0;
            if (products != null && !products.isEmpty()) {
                // index counts main insurances so far, and attachIndex counts attached products
                // since the last main one. For main, rider, rider, main, rider, the numbers are 1,
                // 1, 2, 2, 1.
                int index = 0, attachIndex = 0;
                for (final InsuranceProductInfo product : products) {
                    total += product.getPremium();
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_preview_scheme_item_layout, llContainer, false);
                    PreviewItemViewGroup group = view.findViewById(R.id.view_preview_scheme_item);
                    if (product.isRealMainInsurance()) {
                        // The separator above a main product is shown only from the second main
                        // product on; every attached product row shows its own separator.
                        if (index > 0) {
                            view.findViewById(R.id.divider_5).setVisibility(VISIBLE);
                        }
                        index++;
                        attachIndex = 0;
                        group.setItems(product.getPreviewInfos(index));
                    } else {
                        view.findViewById(R.id.divider_1).setVisibility(VISIBLE);
                        attachIndex++;
                        group.setItems(product.getPreviewInfos(attachIndex));
                    }
                    llContainer.addView(view);
                }
            }
            tvTotalInsuranceAmount.setRightText(MoneyFormatter.formatYuan(total));
        }

    }
}
