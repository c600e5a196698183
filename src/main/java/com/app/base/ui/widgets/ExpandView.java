/*
 * A collapsible section: a clickable title row with an arrow indicator, above a content container
 * that is shown only while expanded. Construction inflates layout_expand and reads the title, the
 * starting expanded state and an optional content layout from XML attributes. A title click lets
 * the optional OnExpandListener veto and otherwise calls expand. That call turns the arrow over
 * 200 ms, and only when the animation ends does it flip the flag, restyle the title and arrow,
 * swap content and divider visibility and notify the listener. The setExpandLayout overloads
 * replace the content at any time.
 */
package com.app.base.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.util.VisibilityHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ExpandView extends LinearLayout implements View.OnClickListener {

    /**
     * Changes only in the animation end callback, so it still holds the old state while the arrow
     * is turning.
     */
    private boolean expanded = false;

    private TextView tvTitle;
    private ImageView ivIndicator;
    private RelativeLayout rlayoutContent;
    private View divider;

    private OnExpandListener expandListener;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        // attachToRoot is true, so the layout's views become children of this view and initViews
        // can find them by id.
        LayoutInflater.from(context).inflate(R.layout.layout_expand, this, true);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivIndicator = (ImageView) findViewById(R.id.iv_indicator);
        rlayoutContent = (RelativeLayout) findViewById(R.id.rlayout_content);
        divider = findViewById(R.id.view_divider);
        findViewById(R.id.rlayout_title_container).setOnClickListener(this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.expand_view);
        tvTitle.setText(typedArray.getText(R.styleable.expand_view_title));
        expanded = typedArray.getBoolean(R.styleable.expand_view_expand, false);
        VisibilityHelper.setVisible(rlayoutContent, expanded);
        VisibilityHelper.setVisible(divider, !expanded);
        // Starting expanded skips the animation, so the end-state look that expand would apply is
        // set here directly; the collapsed look is whatever the layout defines.
        if (expanded) {
            ivIndicator.setRotation(90f);
            ivIndicator.setImageResource(R.drawable.icon_arrow_blue);
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.default_color_guide));
        }
        // -1 is the fallback when the attribute is absent, and the container then keeps whatever
        // the layout already put in it.
        int contentLayoutId = typedArray.getResourceId(R.styleable.expand_view_content_id, -1);
        if (contentLayoutId != -1) {
            setExpandLayout(contentLayoutId);
        }
        typedArray.recycle();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A listener that returns true from onExpandBefore consumes the click, so the state does
        // not change and onExpandChanged is not called.
        if (expandListener != null && expandListener.onExpandBefore(this)) {
            return;
        }
        expand(!expanded);
    }

    public void expand(final boolean expand) {
        // Asking for the current state does nothing: no animation runs and the listener is not
        // told.
        if (expanded == expand) {
            return;
        }
        final float from = expand ? 0 : 90f;
        final float to = expand ? 90f : 0;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Linear interpolation between the two angles. Collapsing runs from 90 to 0, so at
                // fraction 0.25 the arrow sits at 90 + 0.25 * (0 - 90) = 67.5 degrees.
                ivIndicator.setRotation(from + animation.getAnimatedFraction() * (to - from));
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                expanded = expand;
                ivIndicator.setImageResource(expanded ? R.drawable.icon_arrow_blue : R.drawable.icon_arrow_grey);
                tvTitle.setTextColor(ContextCompat.getColor(getContext(), expanded ? R
                        .color.default_color_guide : R.color.default_text_main));
                VisibilityHelper.setVisible(divider, !expanded);
                VisibilityHelper.setVisible(rlayoutContent, expanded);
                if (expandListener != null) {
                    expandListener.onExpandChanged(ExpandView.this, expand);
                }
            }
        });
        valueAnimator.start();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public View setExpandLayout(int layoutId) {
        rlayoutContent.removeAllViews();
        // With attachToRoot true the inflater returns the parent, so callers get rlayoutContent
        // back rather than the root of the inflated layout.
        return LayoutInflater.from(getContext()).inflate(layoutId, rlayoutContent, true);
    }

    public View setExpandLayout(int layoutId, int rootChildId, int strId) {
        rlayoutContent.removeAllViews();
        View root = LayoutInflater.from(getContext()).inflate(layoutId, rlayoutContent, true);
        // An id of zero or below means there is no text to set. The lookup searches the whole
        // container, and a view that is missing or is not a TextView is skipped without error.
        if (rootChildId > 0 && strId > 0) {
            View rootChild = root.findViewById(rootChildId);
            if (rootChild != null && rootChild instanceof TextView) {
                ((TextView) rootChild).setText(strId);
            }
        }
        return root;
    }

    public View setExpandLayout(int layoutId, int rootChildId, String text) {
        rlayoutContent.removeAllViews();
        View root = LayoutInflater.from(getContext()).inflate(layoutId, rlayoutContent, true);
        // Works like the string-resource overload, but a null or empty text leaves the TextView as
        // the layout defines it.
        if (rootChildId > 0 && !TextUtils.isEmpty(text)) {
            View rootChild = root.findViewById(rootChildId);
            if (rootChild != null && rootChild instanceof TextView) {
                ((TextView) rootChild).setText(text);
            }
        }
        return root;
    }

    public View setExpandLayout(View view) {
        rlayoutContent.removeAllViews();
        // The view is always given full width and wrapped height, replacing any layout params it
        // carried.
        rlayoutContent.addView(view, new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public RelativeLayout getRlayoutContent() {
        return rlayoutContent;
    }

    public void setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public interface OnExpandListener {

        /**
         * Called only for title clicks, not for direct expand calls; returning true blocks the
         * toggle.
         */
        boolean onExpandBefore(ExpandView source);

        /**
         * Called when the animation ends, after the new state has been stored in the view.
         */
        void onExpandChanged(ExpandView source, boolean expanded);

    }
}
