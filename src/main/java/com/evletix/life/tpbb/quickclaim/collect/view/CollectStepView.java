/*
 * Lays out a horizontal strip of step titles from string resource ids, separated by image
 * dividers, and reports a tap on a title by its step index. setSteps builds the children and must
 * run with a non-null array before setSelected, which walks the same array. Children alternate
 * title, divider, title, so with N steps there are 2N-1 children and step i sits at child 2i.
 */
package com.evletix.life.tpbb.quickclaim.collect.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.tpbb.quickclaim.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 描述: 步骤标题组件
 */

public class CollectStepView extends LinearLayout {
    /**
     * String resource ids, one per step, in display order.
     */
    private int[] STEPS;

    private OnStepClickListener stepClickListener;

    public CollectStepView(Context context) {
        super(context);
    }

    public CollectStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnStepClickListener {
        public void onStepClicked(int index);
    }

    public void setSteps(int[] steps) {
        STEPS = steps;
        // A null array leaves the current children untouched.
        if(STEPS != null) {
            initViews();
        }
    }

    public void setStepClickListener(OnStepClickListener stepClickListener) {
        this.stepClickListener = stepClickListener;
    }

    private void initViews() {
        // Rebuilding from scratch keeps the title-divider alternation that setSelected indexes
        // into.
        this.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for(int i = 0; i < STEPS.length; i++) {
            TextView tvStepTitle = (TextView) inflater.inflate(R.layout.textview_collect_title, this, false);

            tvStepTitle.setText(getContext().getString(STEPS[i]));

            // Copy of the loop index captured by the listener, so each title reports its own
            // position.
            final int pos = i;
            tvStepTitle.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (stepClickListener != null) {
                        stepClickListener.onStepClicked(pos);
                    }
                }
            });

            this.addView(tvStepTitle);

            // No divider follows the last title.
            if(i < STEPS.length - 1) {
                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundResource(R.mipmap.collect_header_head_unselected);
                this.addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Marks one step as current: its title is disabled and gets the selected background, the
     * divider after it gets the selected head image, and the divider before it gets the tail
     * image. With 3 steps and index 1 the children are T0 D0 T1 D1 T2: D0 gets the tail, T1 and D1
     * get the selected images, and T0 and T2 turn white and stay enabled. An index outside 0..N-1
     * leaves every title unselected.
     */
    public void setSelected(int index) {
        for(int i = 0; i < STEPS.length; i++) {
            View view = getChildAt(i * 2);
            View dividerView = null;
            // The last title has no divider after it, so this bound check leaves dividerView null
            // there.
            if(i * 2 + 1 < getChildCount()) {
                dividerView = getChildAt(i * 2 + 1);
            }
            view.setEnabled(i != index);
            if(i == index) {
                view.setBackgroundResource(R.mipmap.collect_header_body_selected);
                if(dividerView != null) {
                    dividerView.setBackgroundResource(R.mipmap.collect_header_head_selected);
                }
            } else {
                view.setBackgroundColor(Color.WHITE);
                if(dividerView != null) {
                    if(i == index - 1) {
                        dividerView.setBackgroundResource(R.mipmap.collect_header_tail_selected);
                    } else {
                        dividerView.setBackgroundResource(R.mipmap.collect_header_head_unselected);
                    }
                }
            }
        }
    }
}
