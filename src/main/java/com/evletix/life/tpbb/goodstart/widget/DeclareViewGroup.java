/*
 * Shows a read-only list of declaration answers, with optional summary blocks above them in
 * basicContainer. Health data goes through setHealthDeclareInfo, which adds an insured basic-info
 * block, drops the key code "13" item when no answer is flagged, and passes the rest to
 * addDeclareInfos. Financial data goes through setFinancialDeclareInfo, which adds a holder block,
 * an optional insured block and an optional total-amount row before its own declarations.
 * addDeclareInfo renders each item into llayoutDeclares with backgrounds that alternate by how
 * many rows already exist, and every method appends, so repeated calls stack more rows.
 */
package com.evletix.life.tpbb.goodstart.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.declare.DeclareItemView;
import com.evletix.life.tpbb.goodstart.model.DeclareInfo;
import com.evletix.life.tpbb.goodstart.model.FinancialInfo;
import com.evletix.life.tpbb.goodstart.model.HealthBasicInfo;
import com.evletix.life.tpbb.goodstart.model.HealthDeclareInfo;
import com.evletix.life.tpbb.longinsurance.data.model.Represent;
import com.common.library.utils.AppContext;

import java.util.Iterator;
import java.util.List;

/**
 * 展示告知问题的view
 *
 */

public class DeclareViewGroup extends LinearLayout {

    private LinearLayout basicContainer;
    private LinearLayout llayoutDeclares;

    private TextView tvType;
    private TextView tvPerson;

    public DeclareViewGroup(Context context) {
        this(context, null);
    }
    /**
     * Chains through the full constructor first, so the title views are already found before their
     * text is set.
     */
    public DeclareViewGroup(Context context, String declareType, String declarePerson){
        this(context, null);
        setDeclareType(declareType);
        setDeclarePerson(declarePerson);
    }

    public DeclareViewGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeclareViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_preview_declare, this, true);
        basicContainer = (LinearLayout) findViewById(R.id.basic_container);
        llayoutDeclares = (LinearLayout) findViewById(R.id.llayout_declares);
        tvType = (TextView) findViewById(R.id.tv_declare_type);
        tvPerson = (TextView) findViewById(R.id.tv_declare_person);
    }

    public void setDeclareType(String declareType) {
        tvType.setText(declareType);
    }
    public void setDeclarePerson(String declarePerson) {
        tvPerson.setText(declarePerson);
    }
    /**
     * Builds a fresh HealthDeclareInfo from the raw declarations and represents, then renders it
     * exactly like one passed in directly.
     */
    public void setHealthRepresents(List<DeclareInfo> declareInfos, List<Represent> represents){
        HealthDeclareInfo info = new HealthDeclareInfo();
        info.fillFieldsByRepresents(declareInfos, represents);

        setHealthDeclareInfo(info);
    }
    public void setHealthDeclareInfo(HealthDeclareInfo declareInfo) {
        if(declareInfo == null){
            return;
        }

        HealthBasicInfo basicInfo = declareInfo.getHealthBasicInfo();
        if (basicInfo != null) {
            // The block is inflated without attaching so that its items and title can be set
            // before it is added to basicContainer.
            View pivg = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_preview_basic_info, basicContainer, false);

            PreviewItemViewGroup pivgt = (PreviewItemViewGroup) pivg.findViewById(R.id
                    .widget_basic_info);
            pivgt.setItems(basicInfo.getPreviewInfos());

            TextView tvTitle = (TextView) pivg.findViewById(R.id.tv_title);
            tvTitle.setText("被保人基本信息");
            basicContainer.addView(pivg);
        }

        List<DeclareInfo> declares = declareInfo.getHealthDeclareInfos();
        // Scans for any answer that has a state, is answered true, and has a key code other than
        // "2"; one such answer is enough to stop the scan.
        boolean healthGood = true;
        for (DeclareInfo declare : declares) {
            if (declare.isHasState() && declare.isState() && !"2".equals(declare.getKeyCode())) {
                healthGood = false;
                break;
            }
        }
        // Only when nothing is flagged, the first item with key code "13" is taken out of the list
        // before rendering, so it gets no row; the break limits this to one item.
        if(healthGood){
            //找到共同告知项，并移除
            Iterator<DeclareInfo> iterator = declares.iterator();
            while (iterator.hasNext()) {
                if("13".equals(iterator.next().getKeyCode())){
                    iterator.remove();
                    break;
                }
            }
        }
        addDeclareInfos(declares);
    }

    public void setFinancialDeclareInfo(FinancialInfo financialInfo) {
        if (financialInfo != null) {
            // 投保人
            View basicHolderInfoView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_preview_basic_info, basicContainer, false);

            PreviewItemViewGroup basicInfoHolder = (PreviewItemViewGroup) basicHolderInfoView
                    .findViewById(R.id.widget_basic_info);
            // Passing true selects the holder's entries; the insured block below calls the same
            // method with false.
            basicInfoHolder.setItems(financialInfo.getPreviewBasicInfos(true));
            ((TextView) basicHolderInfoView.findViewById(R.id.tv_title)).setText(R.string.good_start_financial_holder);
            basicContainer.addView(basicHolderInfoView);

            // 被保人
            if(financialInfo.isShowInsuredFinancial()) {
                View basicInsuredInfoView = LayoutInflater.from(getContext()).inflate(R.layout
                        .layout_preview_basic_info, basicContainer, false);

                PreviewItemViewGroup basicInfoInsured = (PreviewItemViewGroup)
                        basicInsuredInfoView.findViewById(R.id.widget_basic_info);
                basicInfoInsured.setItems(financialInfo.getPreviewBasicInfos(false));
                ((TextView) basicInsuredInfoView.findViewById(R.id.tv_title)).setText(R.string.good_start_financial_insured);
                basicContainer.addView(basicInsuredInfoView);
            }

            if(financialInfo.isShowInsuredFeeAll()) {
                View insuredFeeAllView = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_child_total_insurance_amount, basicContainer, false);
                ItemView insuredFeeAllItem = (ItemView) insuredFeeAllView
                        .findViewById(R.id.view_insured_fee_all);
                // Right-side editing is turned off before the text is set, so the total row is
                // shown read-only.
                insuredFeeAllItem.setRightTextEditable(false);
                insuredFeeAllItem.setRightText(financialInfo.getInsuredFeeAll());
                basicContainer.addView(insuredFeeAllView);
            }
            // The financial declarations are added to llayoutDeclares, which the layout keeps
            // separate from the summary blocks above.
            addDeclareInfos(financialInfo.getOtherDeclareInfos());
        }
    }

    public void addDeclareInfos(List<DeclareInfo> declares) {
        if (declares == null || declares.isEmpty()) {
            return;
        }

        // The size is read once; addDeclareInfo does not change this list.
        int size = declares.size();
        for (int i = 0; i < size; i ++) {
            addDeclareInfo(declares.get(i));
        }
    }

    public void addDeclareInfo(DeclareInfo declareInfo) {
        // A null item is skipped, so it takes no row and does not shift the alternating colours.
        if (declareInfo != null) {
            View view;
            // Key code "13" gets an explanation-only layout whose EditText shows the saved hint
            // and explanation; every other key gets a disabled DeclareItemView.
            if ("13".equals(declareInfo.getKeyCode())) {
                view = LayoutInflater.from(getContext()).inflate(R.layout
                        .layout_preview_explain_sum, llayoutDeclares, false);
                EditText explainEdit = (EditText) view.findViewById(R.id.et_only_explain);
                explainEdit.setHint(declareInfo.getExplainHint());
                explainEdit.setText(declareInfo.getExplain());
            } else {
                DeclareItemView item =  new DeclareItemView(getContext());
                view =  item;
                item.setEnabled(false);
                item.setDeclareInfo(declareInfo);
            }
            // The child count is read before adding, so rows at even positions get
            // default_bg_white and odd ones the second white; the third row sees 2 children and
            // gets default_bg_white.
            if(llayoutDeclares.getChildCount()%2 == 1){
                view.setBackgroundColor(ContextCompat.getColor(AppContext.getAppContext(),R.color.default_bg_white_second));
            }else{
                view.setBackgroundColor(ContextCompat.getColor(AppContext.getAppContext(),R.color.default_bg_white));
            }
            llayoutDeclares.addView(view);
        }
    }


}
