/*
 * Read-only list of beneficiary groups, where each inner list is one beneficiary order.
 * setBeneficiaryInfos sorts the groups by their first entry's sequence. Each group becomes a block
 * titled with that sequence, holding one row per beneficiary with name, relationship, proportion
 * and preview items. Views are only ever added, so a second call appends more blocks after the
 * existing ones.
 */
package com.evletix.life.tpbb.longinsurance.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.data.enums.RelationShip;
import com.app.base.ui.widgets.PreviewItemViewGroup;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.BeneficiaryInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BeneficiaryView extends LinearLayout {
    public BeneficiaryView(Context context) {
        super(context);
        init(context);
    }

    public BeneficiaryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeneficiaryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: a gray background with blocks stacked vertically.
     */
    private void init(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.default_bg_gray));
        setOrientation(VERTICAL);

    }

    public void setBeneficiaryInfos(ArrayList<ArrayList<BeneficiaryInfo>> infos) {
        // Null or empty input adds nothing.
        if (infos == null || infos.isEmpty()) {
            return;
        }
        // Sorts the caller's list in place. Null or empty groups sort first, and the rest compare
        // by their first entry's sequence, so groups with sequences 2 and 1 end up as 1, 2.
        Collections.sort(infos, new Comparator<ArrayList<BeneficiaryInfo>>() {
            @Override
            public int compare(ArrayList<BeneficiaryInfo> o1, ArrayList<BeneficiaryInfo> o2) {
                if (o1 == null || o1.size() == 0) {
                    return -1;
                }
                if (o2 == null || o2.size() == 0) {
                    return 1;
                }
                return o1.get(0).getBeneSequence() - o2.get(0).getBeneSequence();
            }
        });
        for (ArrayList<BeneficiaryInfo> infoList : infos) {
            // Empty groups kept by the sort are skipped here, so no block appears for them.
            if (infoList == null || infoList.isEmpty()) {
                continue;
            }
            // Inflated without attaching so the block can be filled first and then appended by
            // addView.
            ViewGroup beneItemView = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.view_preview_bene_item_layout, this, false
            );

            TextView tvBeneSeq = beneItemView.findViewById(R.id.tv_bene_seq);
            // The title uses the first entry's sequence, e.g. 1 gives "受益顺序1".
            tvBeneSeq.setText(String.format("受益顺序%d", infoList.get(0).getBeneSequence()));

            ViewGroup container = beneItemView.findViewById(R.id.llayout_bene_container);

            int index = 0;
            for (BeneficiaryInfo info: infoList) {
                View beneficiaryView = LayoutInflater.from(
                    getContext()).inflate(R.layout.view_preview_beneficiary_item_layout,
                        container, false
                );
                // The divider is shown from the second row on, so it separates rows rather than
                // preceding the first.
                if (index > 0) {
                    beneficiaryView.findViewById(R.id.divider_beneficiary).setVisibility(VISIBLE);
                }

                TextView tvNameRelationship = beneficiaryView.findViewById(R.id.tv_name_kinship);
                // Shows the name followed by the relationship name that RelationShip.fromValue
                // maps from the kinship code.
                tvNameRelationship.setText(
                    String.format("%s (%s)",
                        info.getRealName(),
                        RelationShip.fromValue(info.getKinship()).getName()
                    )
                );

                TextView tvPortion = beneficiaryView.findViewById(R.id.tv_portion);
                // A proportion of 50 shows as "比例：50%".
                tvPortion.setText(new StringBuilder("比例：").append(info.getBeneProportion()).append("%"));

                PreviewItemViewGroup infoContainer = beneficiaryView.findViewById(R.id.view_beneficiary_preview_info_container);
                infoContainer.setItems(info.getPreviewInfos(),
                    R.layout.layout_preview_item_view_both_gray
                );

                container.addView(beneficiaryView);

                ++index;
            }
            addView(beneItemView);
        }
    }
}
