/*
 * Renders grouped beneficiaries as stacked cards, one card per group, each listing its members
 * with share, name and kinship. setBeneficiaryInfos orders the groups by the sequence of their
 * first member, inflates a card for each non-empty group, and fills the card's inner container
 * with one row per member. The view only appends children, so a second call adds cards after the
 * existing ones.
 */
package com.evletix.life.tpbb.goodstart.widget;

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
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.BeneficiaryInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 填充投保单受益人的view
 *
 */

public class BeneficiaryView extends LinearLayout {

    public BeneficiaryView(Context context) {
        this(context, null);
    }

    public BeneficiaryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeneficiaryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundColor(ContextCompat.getColor(context, R.color.default_bg_gray));
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Sorts the caller's outer list in place, so the order of the passed list changes too.
     */
    public void setBeneficiaryInfos(ArrayList<ArrayList<BeneficiaryInfo>> beneficiaryInfos) {
        if (beneficiaryInfos == null || beneficiaryInfos.isEmpty()) {
            return;
        }
        // Null or empty groups are ordered ahead of the others, then skipped by the loop below, so
        // they produce no card.
        Collections.sort(beneficiaryInfos, new Comparator<List<BeneficiaryInfo>>() {
            @Override
            public int compare(List<BeneficiaryInfo> o1, List<BeneficiaryInfo> o2) {
                // 同一类型受益人的顺序, 可以用 beneSequence来排序
                if (o1 == null || o1.size() == 0) {
                    return -1;
                }
                if (o2 == null || o2.size() == 0) {
                    return 1;
                }
                // Ordering uses each group's first member only, e.g. groups starting at sequence 2
                // and 1 give 2 - 1 = 1, and the second group is placed first.
                return o1.get(0).getBeneSequence() - o2.get(0).getBeneSequence();
            }
        });
        for (List<BeneficiaryInfo> beneGroup : beneficiaryInfos) {
            if (beneGroup == null || beneGroup.isEmpty()) {
                continue;
            }
            ViewGroup beneView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout
                    .layout_preview_bene_item, this, false);
            TextView tvTitle = (TextView) beneView.findViewById(R.id.tv_bene_seq);
            // The card title takes the first member's sequence, because all members of a group are
            // shown under one heading.
            tvTitle.setText(String.format("受益顺序%d", beneGroup.get(0).getBeneSequence()));
            ViewGroup llBenes = (ViewGroup) beneView.findViewById(R.id.llayout_bene_container);

            for (BeneficiaryInfo bene : beneGroup) {
                View beneItemView = LayoutInflater.from(getContext()).inflate(R.layout
                        .layout_preview_beneficiary_item, llBenes, false);

                TextView tvPortion = (TextView) beneItemView.findViewById(R.id.tv_portion);
                // The percent formatter multiplies by 100, so a proportion of 0.5 shows as 50% in
                // the default locale.
                tvPortion.setText(String.format("比例: %s", NumberFormat.getPercentInstance()
                        .format(bene.getBeneProportion())));
                TextView tvNameKinship = (TextView) beneItemView.findViewById(R.id
                        .tv_name_kinship);
                tvNameKinship.setText(String.format("%s (%s)", bene.getRealName(),
                        RelationShip.fromValue(bene.getKinship()).getName()));

                llBenes.addView(beneItemView);
            }
            addView(beneView);
        }

    }
}
