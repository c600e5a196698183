/*
 * Shows one health-declaration question bound to a DeclareInfo and writes the user's answers
 * straight back into that object. setDeclareInfo fills in the description, the yes/no checkbox,
 * the optional explanation field and the extra rows, and shows the extras only while the
 * question's state is checked. renderExtras builds one row per extra, and showDatePicker fills the
 * date extras. The checkbox listener set up in initViews stores the new state, forwards real
 * changes to the listener given to setCheckedChangeListener, calls setDeclareInfo again to redraw,
 * and clears the answers once the state is unchecked. setEnabled decides whether the inputs and
 * date rows accept edits.
 */
package com.evletix.life.tpbb.goodstart.declare;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.account.InsuredInfoValidator;
import com.app.base.util.PickerDialogHelper;
import com.app.base.util.VisibilityHelper;
import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.DeclareInfo;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 问题告知单个视图
 */

public class DeclareItemView extends LinearLayout {

    /**
     * Filled once by initViews from the inflated layout. extrasContainer is shown only while a
     * stateful question is checked, and itemExtrasContainer holds the rows that renderExtras
     * builds.
     */
    TextView descText;
    CheckBox stateCheckBox;
    LinearLayout extrasContainer;
    EditText explainEdit;

    LinearLayout itemExtrasContainer;

    /**
     * The item currently bound. The checkbox listener reads and writes this field, so binding a
     * different item retargets later clicks.
     */
    private DeclareInfo declareInfo;
    /**
     * External listener, called only when a click really changes the bound item's state, not on
     * every setChecked.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Kept so the next bind can detach it; otherwise a recycled view would collect one watcher per
     * past item on the same EditText.
     */
    private TextWatcher explainWatcher;

    public DeclareItemView(Context context) {
        this(context, null);
    }

    public DeclareItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeclareItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and initViews can find them.
        LayoutInflater.from(context).inflate(R.layout.view_declare_item, this, true);
        initViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Rows already built by renderExtras keep the enabled state they were drawn with. Date
        // rows still check isEnabled on each click.
        super.setEnabled(enabled);
        explainEdit.setEnabled(enabled);
        stateCheckBox.setEnabled(enabled);
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    private void initViews() {
        descText = findTypedView(R.id.tv_desc);
        stateCheckBox = findTypedView(R.id.cb_state);
        extrasContainer = findTypedView(R.id.llayout_extras);
        itemExtrasContainer = findTypedView(R.id.llayout_item_extras);
        explainEdit = findTypedView(R.id.et_explain);

        stateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A null item means nothing is bound, so a click only toggles the box.
                if (declareInfo != null) {
                    // When setDeclareInfo rebinds the view and setChecked fires here, declareInfo
                    // already holds the new item, whose state equals isChecked. In that case the
                    // external listener is not called and the redraw is not repeated.
                    if (declareInfo.isState() != isChecked) {
                        declareInfo.setState(isChecked);
                        if (checkedChangeListener != null) {
                            checkedChangeListener.onCheckedChanged(buttonView, isChecked);
                        }
                        //通知扩展布局重新布局
                        setDeclareInfo(declareInfo);
                    }

                    // Runs on every callback, including one fired by a rebind. An unchecked item
                    // therefore loses its explanation and every extra value, and checking it again
                    // starts from empty fields.
                    if (!declareInfo.isState()) {
                        declareInfo.setExplain(null);
                        if (declareInfo.getStateYesExtras() != null) {
                            for (DeclareInfo.Extra extra : declareInfo.getStateYesExtras()) {
                                extra.setValue(null);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Passing null hides the whole view with GONE. For an item, hasState false makes the checkbox
     * INVISIBLE (so it keeps its space) and hides the extras. State false hides the extras. State
     * true shows the extras container, shows the extra rows only for a non-empty list, and shows
     * the explanation field only when hasExplain is true.
     */
    public void setDeclareInfo(final DeclareInfo info) {
        // Assigned before the setChecked call below, so if the checkbox fires, the listener sees
        // the new item and not the old one.
        declareInfo = info;
        if (info != null) {
            setVisibility(View.VISIBLE);
            descText.setText(info.getDesc());
            // Applied even when hasState is false, so an invisible box still mirrors the state.
            stateCheckBox.setChecked(info.isState());
            if (info.isHasState()) {
                VisibilityHelper.setVisibility(stateCheckBox, View.VISIBLE);
                if (info.isState()) {//checkbox选中状态
                    //仅当选中时才展示扩展布局与说明输入框
                    VisibilityHelper.setVisible(extrasContainer, true);
                    //处理状态扩展布局
                    if (info.getStateYesExtras() == null || info.getStateYesExtras().isEmpty()) {
                        VisibilityHelper.setVisible(findTypedView(R.id.extra_divider), false);
                        VisibilityHelper.setVisible(itemExtrasContainer, false);
                    } else {
                        VisibilityHelper.setVisible(itemExtrasContainer, true);
                        VisibilityHelper.setVisible(findTypedView(R.id.extra_divider), true);
                        renderExtras(info.getStateYesExtras());
                    }
                    //处理说明输入框
                    VisibilityHelper.setVisible(explainEdit, info.isHasExplain());
                    if (info.isHasExplain()) {
                        //移除上次绑定的监听，避免写入之前的数据源
                        if (explainWatcher != null) {
                            explainEdit.removeTextChangedListener(explainWatcher);
                        }
                        explainEdit.setHint(info.getExplainHint());
                        // The stored text is loaded before the new watcher is attached, so loading
                        // it does not write it back.
                        explainEdit.setText(info.getExplain());
                        // The watcher captures info, not the field, so it keeps writing into the
                        // item bound here. The text is trimmed and passed through
                        // stripControlChars before it is stored.
                        explainWatcher = new SimpleTextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                //更新数据源
                                info.setExplain(InsuredInfoValidator.stripControlChars(s.toString().trim()));
                            }
                        };
                        explainEdit.addTextChangedListener(explainWatcher);
                    }

                } else {//checkbox非选中状态，则隐藏掉扩展项布局
                    VisibilityHelper.setVisible(extrasContainer, false);
                }
            } else {//如果是需要告知字样的问题，则不显示checkbox
                VisibilityHelper.setVisibility(stateCheckBox, View.INVISIBLE);
                VisibilityHelper.setVisible(extrasContainer, false);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public DeclareInfo getDeclareInfo() {
        return declareInfo;
    }

    /**
     * TYPE_INPUT rows use the item_view widget and copy the trimmed text into the extra on each
     * edit. TYPE_DATE rows use item_view_date, are read-only and open the date picker on click.
     * For any other type itemView stays null, so the inflated row is added without being filled
     * in.
     */
    private void renderExtras(List<DeclareInfo.Extra> stateYesExtras) {
        // Rows from the previous bind are cleared so that each redraw does not stack duplicates.
        itemExtrasContainer.removeAllViews();
        if (stateYesExtras != null && !stateYesExtras.isEmpty()) {

            for (final DeclareInfo.Extra extra : stateYesExtras) {
                View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_itemview_with_bottom_divider, itemExtrasContainer, false);
                ItemView itemView = null;
                if (extra.getType() == DeclareInfo.Extra.TYPE_INPUT) {
                    itemView = item.findViewById(R.id.item_view);
                    itemView.setRightTextEditable(true);
                    itemView.setRightText(extra.getValue());
                    itemView.getRightEditView().addTextChangedListener(new SimpleTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            //更新数据源
                            extra.setValue(s.toString().trim());
                        }
                    });
                } else if (extra.getType() == DeclareInfo.Extra.TYPE_DATE) {
                    final ItemView dateItem = item.findViewById(R.id.item_view_date);
                    dateItem.setRightTextEditable(false);
                    dateItem.setRightText(extra.getValue());
                    dateItem.setRightIcon(R.mipmap.icon_calendar);
                    itemView = dateItem;
                    dateItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked at click time, so disabling the view after rendering still
                            // blocks the picker.
                            if (isEnabled()) {
                                showDatePicker(dateItem, extra);
                            }
                        }
                    });
                }

                if (itemView != null) {
                    itemView.setEnabled(isEnabled());
                    // Only input rows become editable, and only while the view is enabled. Date
                    // rows stay read-only, so their value comes only from the picker.
                    itemView.setRightTextEditable(isEnabled() && extra.getType() == DeclareInfo.Extra.TYPE_INPUT);
                    VisibilityHelper.setVisible(itemView, true);
                    itemView.setLeftText(extra.getKey());
                    itemView.setRightTextHint(extra.getHint());
                    itemView.setRightText(extra.getValue());
                }

                itemExtrasContainer.addView(item);
            }
        }
    }

    /**
     * Passes today as both the starting and the upper date, and 1 January 1900 as the lower bound
     * (month 0 is January in Calendar). The context is cast to Activity, so this view must be
     * hosted in an Activity.
     */
    private void showDatePicker(final ItemView itemView, final DeclareInfo.Extra extra) {
        Calendar currDate = GregorianCalendar.getInstance();
        Calendar minDate = GregorianCalendar.getInstance();
        minDate.set(1900, 0, 1);
       PickerDialogHelper pickerDialog = new PickerDialogHelper();
        pickerDialog.showTimePicker((Activity) getContext(), currDate, minDate, currDate, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The value is stored as the formatted text, with year, month and day followed by
                // their Chinese unit characters, and the row shows that same string.
                extra.setValue(DateUtils.formatDate(date, "yyyy年MM月dd日"));//数据源更新
                itemView.setRightText(extra.getValue());//itemview值更新
            }
        }, null);
    }

    /**
     * Unchecked cast of findViewById to whatever type the caller assigns, so a type mismatch fails
     * at the caller's assignment. The call returns null when the id is absent.
     */
    protected <E extends View> E findTypedView(@IdRes int id) {
        try {
            return (E) findViewById(id);
        } catch (ClassCastException e) {
            throw e;
        }
    }
}
