/*
 * A vertical layout with a clickable title bar and a content area that opens and closes with a 200
 * ms arrow rotation. Styled attributes give the initial title, the expanded state and an optional
 * content layout. Title-bar clicks go first to an optional OnExpandListener that can take over;
 * otherwise they toggle the state. The expanded flag, visibility, arrow icon and title colour are
 * committed only when the animation ends, and the listener is then told the new state.
 */
package com.evletix.life.tpbb.goodstart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.goodstart.R;

/**
 * 可展开、折叠的内容布局
 */
public class ExpandView extends LinearLayout implements View.OnClickListener {

    TextView tvTitle;
    ImageView ivIndicator;
    RelativeLayout rlayoutContent; // 内容容器
    View divider;

    /**
     * Changes only at animation end, so isExpanded still reports the old state while an animation
     * runs.
     */
    private boolean expanded = false; // 默认收缩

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
        LayoutInflater.from(context).inflate(R.layout.layout_expand, this, true);

        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivIndicator = (ImageView) findViewById(R.id.iv_indicator);
        rlayoutContent = (RelativeLayout) findViewById(R.id.rlayout_content);
        divider = findViewById(R.id.view_divider);
        findViewById(R.id.rlayout_title_container).setOnClickListener(this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable
                .expand_view);
        tvTitle.setText(typedArray.getText(R.styleable.expand_view_title));
        // The initial state sets only content and divider visibility; the arrow icon and title
        // colour stay as the layout defines them until the first toggle finishes.
        expanded = typedArray.getBoolean(R.styleable.expand_view_expand, false);
        VisibilityHelper.setVisible(rlayoutContent, expanded);
        VisibilityHelper.setVisible(divider, !expanded);

        // -1 marks the attribute as absent, in which case the content area keeps whatever the
        // layout defines.
        int expandContentLayout = typedArray.getResourceId(R.styleable.expand_view_content_id, -1);
        if (expandContentLayout != -1) {
            setExpandLayout(expandContentLayout);
        }

        // The TypedArray must be recycled after the last read and must not be read afterwards.
        typedArray.recycle();
    }

    @Override
    public void onClick(View v) {
        // A listener returning true from onExpandBefore means it handled the click itself, so no
        // toggle happens.
        if (expandListener != null && expandListener.onExpandBefore(this)) {
            // 已自行处理
            return;
        }

        expand(!expanded);
    }

    public void expand(final boolean expand) {
        // Compares with the committed state, so asking for the current state starts no animation
        // and triggers no listener call.
        if (expanded == expand) {
            return;
        }

        final float fromRotation = expand ? 0 : 90;
        final float toRotation = expand ? 90 : 0;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Rotates linearly between the two angles, e.g. opening at fraction 0.5 gives 0 +
                // 90 * 0.5 = 45 degrees.
                ivIndicator.setRotation(fromRotation + (toRotation - fromRotation) * animation
                        .getAnimatedFraction());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                expanded = expand;
                ivIndicator.setImageResource(expanded ? R.drawable.icon_arrow_blue : R.drawable
                        .icon_arrow_grey);
                tvTitle.setTextColor(ContextCompat.getColor(getContext(), expanded ? R.color
                        .default_color_guide : R.color.default_text_main));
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

    public void setTitle(int id) {
        tvTitle.setText(id);
    }

    /**
     * 使用布局文件
     *
     * @param layoutRes
     */
    public View setExpandLayout(int layoutRes) {
        rlayoutContent.removeAllViews();
        // With attachToRoot true, inflate returns the root, so this returns rlayoutContent rather
        // than the inflated layout's top view.
        return LayoutInflater.from(getContext()).inflate(layoutRes, rlayoutContent, true);
    }

    /**
     * 添加view
     *
     * @param view
     */
    public View setExpandLayout(View view) {
        rlayoutContent.removeAllViews();
        // Any previous content is removed first; the new view fills the width and wraps its
        // height.
        rlayoutContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public RelativeLayout getRlayoutContent() {
        return rlayoutContent;
    }

    public void setExpandListener(OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * onExpandBefore runs on each title click before any toggle; onExpandChanged runs after the
     * animation has committed the new state.
     */
    public interface OnExpandListener {
        // return 是否已自行处理
        boolean onExpandBefore(ExpandView expandView);
        void onExpandChanged(ExpandView expandView, boolean newState);
    }
}
