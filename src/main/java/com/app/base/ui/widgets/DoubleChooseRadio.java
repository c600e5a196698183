/*
 * A horizontal RadioGroup built from two inflated radio buttons that turns the checked button into
 * an index: 0 for the first, 1 for the second. XML attributes set both labels, whether the buttons
 * are enabled, and an optional default index. The group listens to its own check changes, keeps
 * the index in checkIndex, and forwards it to an OnCheckChangeListener when one is set.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <pre>
 * 描述：两个radio组合协作的控件
 * </pre>
 */
public class DoubleChooseRadio extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

    public static final int CHECK_INDEX_LEFT = 0;//选中第一个
    public static final int CHECK_INDEX_RIGHT = 1;//选中第二个
    public static final int CHECK_INDEX_NULL = -1;//未选中

    private RadioButton firstRb;//第一个
    private RadioButton secondRb;//第二个
    private OnCheckChangeListener checkChangeListener;
    /**
     * Only ever set to CHECK_INDEX_LEFT or CHECK_INDEX_RIGHT; clearing the selection does not
     * change it.
     */
    private int checkIndex;//当前选择的
    /**
     * Holds the XML enable value; later setEnabled calls do not update it.
     */
    private boolean enable;//是否可以点击

    public DoubleChooseRadio(Context context) {
        this(context, null);
    }

    public DoubleChooseRadio(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.radio_double_choose, this, true);
        setOrientation(HORIZONTAL);
        // The listener is registered before initAttrs, so a default index from XML fires
        // onCheckedChanged. checkChangeListener is still null then, so only checkIndex is updated;
        // without a default it stays 0, which equals CHECK_INDEX_LEFT.
        setOnCheckedChangeListener(this);

        firstRb = (RadioButton) findViewById(R.id.rb_first);
        secondRb = (RadioButton) findViewById(R.id.rb_second);

        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.double_choose_radio);

        firstRb.setText(array.getString(R.styleable.double_choose_radio_first_value));
        secondRb.setText(array.getString(R.styleable.double_choose_radio_second_value));
        enable = array.getBoolean(R.styleable.double_choose_radio_enable, true);
        // The override below also enables or disables both buttons, which RadioGroup.setEnabled
        // alone does not do.
        setEnabled(enable);// 设置可点击

        if (array.hasValue(R.styleable.double_choose_radio_default_checked_index)) {
            int index = array.getInt(R.styleable.double_choose_radio_default_checked_index, -1);
            // -1, or a missing value, means no default check; any other value goes to setChecked.
            if (index != -1) {
                setChecked(index);
            }
        }

        array.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        firstRb.setEnabled(enabled);
        secondRb.setEnabled(enabled);
    }

    public void setCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    /**
     * 0 and 1 check a button; any other value, such as 2 or CHECK_INDEX_NULL, clears the group.
     * Checking the button that is already checked produces no callback.
     */
    public void setChecked(int position) {
        if (position == CHECK_INDEX_LEFT) {
            check(R.id.rb_first);
        } else if (position == CHECK_INDEX_RIGHT) {
            check(R.id.rb_second);
        } else {
            check(-1);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The analytics tracking call runs for every change, including a cleared group where
        // checkedId is -1.
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        if (checkedId == R.id.rb_first) {
            checkIndex = CHECK_INDEX_LEFT;
        } else if (checkedId == R.id.rb_second) {
            checkIndex = CHECK_INDEX_RIGHT;
        }
        // checkIndex is updated above even without a listener, so getCheckIndex stays current.
        if (checkChangeListener == null) {
            return;
        }

        // A checkedId of -1 matches neither branch, so clearing the group is never reported to the
        // listener.
        if (checkedId == R.id.rb_first) {
            checkIndex = CHECK_INDEX_LEFT;
            checkChangeListener.onCheckChanged(group, CHECK_INDEX_LEFT);
        } else if (checkedId == R.id.rb_second) {
            checkIndex = CHECK_INDEX_RIGHT;
            checkChangeListener.onCheckChanged(group, CHECK_INDEX_RIGHT);
        }
    }

    /**
     * Returns the last checked index, or 0 if none was seen.
     */
    public int getCheckIndex() {
        return checkIndex;
    }

    public RadioButton getLeftRb() {
        return firstRb;
    }

    public RadioButton getRightRb() {
        return secondRb;
    }

    /**
     * As called here, checkedIndex is only CHECK_INDEX_LEFT or CHECK_INDEX_RIGHT, never
     * CHECK_INDEX_NULL.
     */
    public interface OnCheckChangeListener {
        void onCheckChanged(RadioGroup group, int checkedIndex);
    }
}
