/*
 * Renders one disclosure question bound to an InformInfo: a description, a yes/no checkbox and,
 * when the answer is yes, a panel of sub-entry rows and an optional explanation field. The
 * constructor inflates the layout and finds the child views, and setInformInfo then copies the
 * model into them. The checkbox listener writes back into that same InformInfo object, so this
 * view and its caller share one model. Unchecking clears the explanation and all sub-entry values
 * before the optional outside listener is told. Sub-entry rows are rebuilt on each bind, and input
 * and date rows write their values straight into their Extra objects.
 */
package com.evletix.life.tpbb.longinsurance.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.ui.widgets.ItemView;
import com.app.base.util.PickerDialogHelper;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.InformInfo;
import com.evletix.life.tpbb.longinsurance.inform.InformExplainWatcher;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.utils.DateUtils;
import com.common.library.utils.KeyboardUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 告知内容项UI
 */
public class InformItemView extends LinearLayout {
    private TextView tvDesc;
    private CheckBox cbState;
    private LinearLayout llayoutExtras;
    private LinearLayout llayoutItemExtras;
    private View vExtrasDivider;
    private TextView tvExplainTitle;
    private EditText etExplain;

    /**
     * Model currently shown; null means the view is hidden, and setEnabled then falls back to the
     * view's own flag for the checkbox.
     */
    private InformInfo informInfo;
    /**
     * Outside listener, called only after a real state change has been written into the model.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public InformItemView(Context context) {
        this(context, null);
    }

    public InformItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_inform_item_layout, this, true);
        initViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        llayoutExtras.setEnabled(enabled);
        llayoutItemExtras.setEnabled(enabled);
        etExplain.setEnabled(enabled);
        // The checkbox is usable only when the whole view is enabled and the bound model allows
        // changing its answer.
        cbState.setEnabled(enabled && (informInfo == null || informInfo.isStateEnable()));
    }

    private void initViews() {

        tvDesc = getView(R.id.tv_desc);
        cbState = getView(R.id.cb_state);
        llayoutExtras = getView(R.id.llayout_extras);
        llayoutItemExtras = getView(R.id.llayout_item_extras);
        vExtrasDivider = getView(R.id.extra_divider);
        tvExplainTitle = getView(R.id.tv_explain_title);
        etExplain = getView(R.id.et_explain);

        // This also fires for the programmatic setChecked in setInformInfo, but there the new
        // model is already assigned and isChecked equals its state, so the guard makes binding a
        // no-op.
        cbState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                if(informInfo != null && informInfo.isState() != isChecked){
                    informInfo.setState(isChecked);
                    // Switching to "no" wipes the explanation and every yes-only sub-entry value,
                    // so answers tied to "yes" are not kept under a "no".
                    if(!informInfo.isState()){
                        informInfo.setExplain(null);
                        if(informInfo.getStateYesExtras() != null){
                            for(InformInfo.Extra extra : informInfo.getStateYesExtras()){
                                extra.setValue(null);
                            }
                        }
                    }
                    if(checkedChangeListener != null){
                        checkedChangeListener.onCheckedChanged(buttonView, isChecked);
                    }
                }

            }
        });
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public InformInfo getInformInfo() {
        return informInfo;
    }

    /**
     * Binds with no explanation watcher and position -1, so neither watcher branch runs; used for
     * read-only previews.
     */
    public void setInformInfo(InformInfo informInfo) {
        setInformInfo(informInfo, null, -1);
    }

    public void setInformInfo(final InformInfo informInfo, SimpleTextWatcher textWatcher, int position) {
        // Must come before setChecked below, so the checkbox listener's guard compares against the
        // new model and not the previous one.
        this.informInfo = informInfo;

        if(informInfo == null){
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        tvDesc.setText(informInfo.getDesc());
        cbState.setChecked(informInfo.isState());

        // Items without a yes/no answer keep the checkbox's space (INVISIBLE, not GONE) but never
        // show the extras panel.
        if(informInfo.isHasState()){
            VisibilityHelper.setVisibility(cbState, VISIBLE);

            // 有是否结果
            if(informInfo.isState()){
                VisibilityHelper.setVisible(llayoutExtras, true);

                // 有子条目结果
                if(informInfo.getStateYesExtras() != null
                        && !informInfo.getStateYesExtras().isEmpty()){

                    VisibilityHelper.setVisible(llayoutItemExtras, true);
                    VisibilityHelper.setVisible(vExtrasDivider, true);
                    // 只添加子条目结果
                    addItemViews(informInfo.getStateYesExtras());
                }else{
                    VisibilityHelper.setVisible(vExtrasDivider, false);
                    VisibilityHelper.setVisible(llayoutItemExtras, false);
                }

                // The title needs both an explanation and a non-empty title text; the field itself
                // needs only the explanation flag.
                VisibilityHelper.setVisible(tvExplainTitle, informInfo.isHasExplain() && !TextUtils.isEmpty(informInfo.getExplainTitle()));
                VisibilityHelper.setVisible(etExplain, informInfo.isHasExplain());

                if(informInfo.isHasExplain()){
                    // 有解释说明
                    tvExplainTitle.setText(informInfo.getExplainTitle());

                    // The watcher is remembered under tag_watcher on the EditText so that, when
                    // this view is bound again, the previous watcher is removed first; otherwise
                    // watchers would pile up and one edit would reach several items.
                    if(textWatcher != null){
                        Object tag = etExplain.getTag(R.id.tag_watcher);
                        if(tag != null && tag instanceof TextWatcher){
                            etExplain.removeTextChangedListener((TextWatcher) tag);
                        }
                        etExplain.setTag(R.id.tag_watcher, textWatcher);
                        etExplain.addTextChangedListener(textWatcher);

                    }else if(position >= 0){
                        // 设置监听
                        Object tag = getTag(R.id.tag_watcher);
                        if(tag != null && tag instanceof InformExplainWatcher){

                            Object tagOld = etExplain.getTag(R.id.tag_watcher);
                            if(tagOld != null && tagOld instanceof TextWatcher){
                                etExplain.removeTextChangedListener((TextWatcher) tagOld);
                            }
                            InformExplainWatcher informExplainWatcher = (InformExplainWatcher) tag;
                            informExplainWatcher.setPosition(position);
                            etExplain.setTag(R.id.tag_watcher, tag);
                            etExplain.addTextChangedListener(informExplainWatcher);
                        }
                    }
                    etExplain.setHint(informInfo.getExplainHint());
                    // Set after the watcher is attached, so the watcher also sees this loaded text
                    // as a change.
                    etExplain.setText(informInfo.getExplain());
                }

            }else{
                VisibilityHelper.setVisible(llayoutExtras, false);
            }

            // Re-applied because the newly bound model may allow or forbid changing the answer.
            cbState.setEnabled(isEnabled() && informInfo.isStateEnable());
        }else{
            VisibilityHelper.setVisibility(cbState, INVISIBLE);
            VisibilityHelper.setVisible(llayoutExtras, false);
        }

    }

    /**
     * Removes the previous rows first, so rebinding never duplicates them. Each row comes from one
     * layout holding both an input and a date ItemView, and only the one matching the Extra's type
     * is shown; an unknown type leaves itemView null and adds a row with neither set up.
     */
    private void addItemViews(ArrayList<InformInfo.Extra> extrasList){
        llayoutItemExtras.removeAllViews();
        if(extrasList == null || extrasList.isEmpty()){
            return;
        }

        // 添加子条目视图
        for(final InformInfo.Extra extra : extrasList){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_view_with_bottom_divider, llayoutItemExtras, false);
            // 根据类型初始化
            ItemView itemView = null;
            if(extra.getType() == InformInfo.Extra.TYPE_INPUT){
                itemView = view.findViewById(R.id.item_view_input);
                itemView.setRightTextEditable(true);
                itemView.getRightEditView().setInputType(extra.getInputType());
                itemView.getRightEditView().addTextChangedListener(new SimpleTextWatcher(){
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Stores the trimmed text on every change, e.g. typing " 12 " saves "12"
                        // into the Extra.
                        extra.setValue(editable.toString().trim());
                    }
                });
            }else if(extra.getType() == InformInfo.Extra.TYPE_DATE){
                final ItemView dateItemView = view.findViewById(R.id.item_view_date);
                itemView = dateItemView;
                itemView.setRightTextEditable(false);
                itemView.setRightIcon(R.mipmap.icon_calendar);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // Taps are ignored while this whole item is disabled, as in the read-only
                        // preview; the keyboard is hidden so it does not cover the picker.
                        if(!isEnabled()){
                            return;
                        }
                        KeyboardUtils.hideKeyboard(v.getContext(), v);
                        showDateChoose(dateItemView, extra);
                    }
                });
            }else if(extra.getType() == InformInfo.Extra.TYPE_TEXT){
                // Text rows reuse the input ItemView read-only and add no listener, so the value
                // is only displayed.
                itemView = view.findViewById(R.id.item_view_input);
                itemView.setRightTextEditable(false);
            }
            if(itemView != null){
                VisibilityHelper.setVisible(itemView, true);
                itemView.setEnabled(isEnabled());
                itemView.setLeftText(extra.getKey());
                itemView.setRightText(extra.getValue());
                itemView.setRightTextHint(extra.getHint());
                itemView.setExtraText(extra.getExtra());
            }
            llayoutItemExtras.addView(view);
        }
    }

    /**
     * 日期选择
     */
    private void showDateChoose(final ItemView itemView, final InformInfo.Extra extra){
        // 选择日期
        Calendar now = GregorianCalendar.getInstance();
        Calendar start = GregorianCalendar.getInstance();
        start.set(1900, 1-1, 1);
        PickerDialogHelper pickerDialogHelper = new PickerDialogHelper();
        pickerDialogHelper.showTimePicker((Activity) getContext(), now, start, now, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                extra.setValue(DateUtils.formatDate(date, "yyyy年MM月dd日"));
                itemView.setRightText(extra.getValue());
            }
        }, null);
    }


    /**
     * Returns the child with the given id, typed as whatever the caller assigns it to.
     */
    protected <E extends View> E getView(int id)
    {
        try
        {
            return findViewById(id);
        }
        catch (ClassCastException ex)
        {
            throw ex;
        }
    }

}
