/*
 * Builds a read-only preview of a disclosure form: a header with type and person, basic-info
 * blocks in basicContainer, and the list of disclosure items in llInforms. setHealthRepresents
 * builds a HealthInformInfo from the represents and renders it, while setFinancialInformInfo
 * renders a FinancialInfo plus a given item list. Both append to the containers rather than
 * replacing what is already there. Item 13 is drawn as an explanation-only block, every other item
 * as a disabled InformItemView, and selected items get a second background colour.
 */
package com.evletix.life.tpbb.longinsurance.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.ui.widgets.ItemView;
import com.app.base.ui.widgets.PreviewItemViewGroup;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.FinancialInfo;
import com.evletix.life.tpbb.longinsurance.data.model.HealthBasicInfo;
import com.evletix.life.tpbb.longinsurance.data.model.HealthInformInfo;
import com.evletix.life.tpbb.longinsurance.data.model.InformInfo;
import com.evletix.life.tpbb.longinsurance.data.model.Represent;
import com.common.library.utils.AppContext;

import java.util.ArrayList;

/**
 * 告知项内容组
 */
public class InformViewGroup extends LinearLayout {
    private LinearLayout basicContainer;
    private LinearLayout llInforms;
    private TextView tvType;
    private TextView tvPerson;

    public InformViewGroup(Context context) {
        this(context, null);
    }

    /**
     * Sets the header texts right after the layout is inflated by the chained constructor.
     */
    public InformViewGroup(Context context, String type, String person){
        this(context, null);
        setInformType(type);
        setInformPerson(person);
    }
    public InformViewGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_inform_viewgroup_layout, this, true);
        basicContainer = findViewById(R.id.basic_container);
        llInforms = findViewById(R.id.ll_informs);
        tvType = findViewById(R.id.tv_inform_type);
        tvPerson = findViewById(R.id.tv_inform_person);
    }

    public void setInformType(String type){
        this.tvType.setText(type);
    }

    public void setInformPerson(String person){
        this.tvPerson.setText(person);
    }


    /**
     * Fills a fresh HealthInformInfo from all known items and the given represents, then renders
     * it.
     */
    public void setHealthRepresents(ArrayList<InformInfo> allInformInfos, ArrayList<Represent> represents){
        HealthInformInfo healthInformInfo = new HealthInformInfo();
        healthInformInfo.fillFieldsByRepresents(allInformInfos, represents);
        setHealthInformInfo(healthInformInfo);
    }

    /**
     * A null model or null basic info skips that part; the item list is then filtered for item 13
     * and appended.
     */
    private void setHealthInformInfo(HealthInformInfo informInfo){

        if(informInfo != null){
            HealthBasicInfo basicInfo = informInfo.getHealthBasicInfo();
            if(basicInfo != null){
                View basicInfoView = LayoutInflater.from(getContext()).inflate(R.layout.view_preview_inform_basic_info_layout, basicContainer, false);
                ((TextView) basicInfoView.findViewById(R.id.tv_title)).setText("被保人基本信息");
                ((PreviewItemViewGroup) basicInfoView.findViewById(R.id.widget_basic_info)).setItems(basicInfo.getPreviewInfos());
                basicContainer.addView(basicInfoView);
            }
            ArrayList<InformInfo> informInfos = informInfo.getHealthInformInfos();
            // 除2、3a、3b、3c外没有回答为是的告知项时，不显示第13项
            boolean isSpecIllness = true;
            for(InformInfo info : informInfos){
                if(info.isHasState() && info.isState()
                        && !"2".equals(info.getKeyCode())
                        && !"3a".equals(info.getKeyCode())
                        && !"3b".equals(info.getKeyCode())
                        && !"3c".equals(info.getKeyCode())
                ){
                    isSpecIllness = false;
                    break;
                }
            }
            if(isSpecIllness){
                for(InformInfo info : informInfos){
                    if("13".equals(info.getKeyCode())){
                        // The loop breaks right after removing, so the for-each iterator is never
                        // advanced over the changed list. Only the first item with code 13 is
                        // removed, from the list held by the freshly built model.
                        informInfos.remove(info);
                        break;
                    }
                }
            }
            addInformInfos(informInfos);


        }
    }

    /**
     * A null FinancialInfo skips everything, including the item list. The applicant block is
     * always added, the insured block only when its flag is set, then the other-info block, and
     * finally the items.
     */
    public void setFinancialInformInfo(FinancialInfo informInfo, ArrayList<InformInfo> informInfos){
        if(informInfo != null){
            View applicantBasicInfoView = LayoutInflater.from(getContext()).inflate(R.layout.view_preview_inform_basic_info_layout, basicContainer, false);
            ((TextView) applicantBasicInfoView.findViewById(R.id.tv_title)).setText(R.string.good_start_financial_holder);
            ((PreviewItemViewGroup) applicantBasicInfoView.findViewById(R.id.widget_basic_info)).setItems(informInfo.getPreviewBasicInfos(true));
            basicContainer.addView(applicantBasicInfoView);

            if(informInfo.isShowInsuredFinancial()){
                View insureInfoView = LayoutInflater.from(getContext()).inflate(R.layout.view_preview_inform_basic_info_layout, basicContainer, false);
                ((TextView) insureInfoView.findViewById(R.id.tv_title)).setText(R.string.good_start_financial_insured);
                ((PreviewItemViewGroup) insureInfoView.findViewById(R.id.widget_basic_info)).setItems(informInfo.getPreviewBasicInfos(false));
                basicContainer.addView(insureInfoView);
            }

            View financialOtherInfoView = LayoutInflater.from(getContext()).inflate(R.layout.view_preview_financial_other_inform_layout, basicContainer, false);

            // When the first insurance option is set, boxes 2 to 4 and the "other" field keep
            // their layout defaults; otherwise boxes 2 to 4 follow the model.
            if(informInfo.isInsuredMedicalInsurance1()){
                ((CheckBox)financialOtherInfoView.findViewById(R.id.cb_insured_medical_insurance_1)).setChecked(true);
            }else{
                CheckBox cbInsuredMedicalInsurance2 = (CheckBox)financialOtherInfoView.findViewById(R.id.cb_insured_medical_insurance_2);
                CheckBox cbInsuredMedicalInsurance3 = (CheckBox)financialOtherInfoView.findViewById(R.id.cb_insured_medical_insurance_3);
                CheckBox cbInsuredMedicalInsurance4 = (CheckBox)financialOtherInfoView.findViewById(R.id.cb_insured_medical_insurance_4);
                cbInsuredMedicalInsurance2.setChecked(informInfo.isInsuredMedicalInsurance2());
                cbInsuredMedicalInsurance3.setChecked(informInfo.isInsuredMedicalInsurance3());
                cbInsuredMedicalInsurance4.setChecked(informInfo.isInsuredMedicalInsurance4());
                // The free-text "other" field is revealed and filled only when option 4 is chosen.
                if(informInfo.isInsuredMedicalInsurance4()){
                    EditText etInsureMedicalInsuranceOther = financialOtherInfoView.findViewById(R.id.et_insured_medical_insurance_other);
                    etInsureMedicalInsuranceOther.setVisibility(VISIBLE);
                    etInsureMedicalInsuranceOther.setText(informInfo.getInsuredOtherMedicalInsurance());
                }
            }

            // The fee section is hidden unless the model asks for it, and its value is shown
            // read-only.
            if(informInfo.isShowInsuredFeeAll()){
                financialOtherInfoView.findViewById(R.id.ll_financial_insured_minor).setVisibility(VISIBLE);
                ItemView insuredFeeAllView = financialOtherInfoView.findViewById(R.id.view_insured_fee_all);
                insuredFeeAllView.setRightTextEditable(false);
                insuredFeeAllView.setRightText(informInfo.getInsuredFeeAll());
            }

            basicContainer.addView(financialOtherInfoView);


            addInformInfos(informInfos);
        }
    }


    /**
     * A null or empty list adds nothing.
     */
    private void addInformInfos(ArrayList<InformInfo> informInfos){
        if(informInfos != null && !informInfos.isEmpty()){
            for(InformInfo informInfo : informInfos){
                addInformInfo(informInfo);
            }
        }
    }

    private void addInformInfo(InformInfo informInfo){
        if(informInfo != null){
            View informItemView = null;
            // Item 13 shows only its explanation; the title line is hidden when the title is
            // empty.
            if("13".equals(informInfo.getKeyCode())){
                // 第13项特殊处理：只显示说明

                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_preview_explain_sum_layout, llInforms, false);
                TextView tvExplain = view.findViewById(R.id.tv_only_explain_title);
                if(TextUtils.isEmpty(informInfo.getExplainTitle())){
                    tvExplain.setVisibility(GONE);
                }else{
                    tvExplain.setVisibility(VISIBLE);
                    tvExplain.setText(informInfo.getExplainTitle());
                }
                EditText editText = view.findViewById(R.id.et_only_explain);
                editText.setHint(informInfo.getExplainHint());
                editText.setText(informInfo.getExplain());
                informItemView = view;

            }else{
                InformItemView itemView = new InformItemView(getContext());
                // Disabled before binding, so setInformInfo's checkbox rule and the date rows see
                // a disabled view; the one-argument bind also attaches no explanation watcher.
                itemView.setEnabled(false);
                itemView.setInformInfo(informInfo);
                informItemView = itemView;
            }
            // 设置选中背景
            if(informInfo.isSelected()){
                informItemView.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.default_bg_white_second));
            }else{
                informItemView.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.default_bg_white));
            }
            llInforms.addView(informItemView);
        }
    }

}
