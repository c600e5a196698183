/*
 * A bottom-bar tab made of an icon, a name label and a red-dot badge, inflated from
 * layout_view_main_bottom_tab. Each constructor calls init, which inflates the layout into this
 * view and caches the three children. Enabled, selected and pressed states are pushed down to each
 * child, so their state-list drawables and colors follow the tab. The icon setters and the text
 * and color setters also force their child visible.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.R;

public class MainBottomItem extends RelativeLayout {

    private ImageView ivIcon;
    private TextView tvName;
    private ImageView ivRedDot;

    public MainBottomItem(Context context) {
        super(context);
        init(context);
    }

    public MainBottomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainBottomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_view_main_bottom_tab, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_text);
        ivRedDot = (ImageView) findViewById(R.id.iv_red_dot);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Each child is null-checked, so a call made before init has cached them only updates the
        // tab itself.
        if (ivIcon != null) {
            ivIcon.setEnabled(enabled);
        }
        if (tvName != null) {
            tvName.setEnabled(enabled);
        }
        if (ivRedDot != null) {
            ivRedDot.setEnabled(enabled);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (ivIcon != null) {
            ivIcon.setSelected(selected);
        }
        if (tvName != null) {
            tvName.setSelected(selected);
        }
        if (ivRedDot != null) {
            ivRedDot.setSelected(selected);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (ivIcon != null) {
            ivIcon.setPressed(pressed);
        }
        if (tvName != null) {
            tvName.setPressed(pressed);
        }
        if (ivRedDot != null) {
            ivRedDot.setPressed(pressed);
        }
    }

    /**
     * minHeight and minWidth are in pixels and are set before the image, so the icon keeps at
     * least that size even with a smaller drawable. The icon is then forced visible.
     */
    public void setIconResId(int resId, int minHeight, int minWidth) {
        if (ivIcon != null) {
            ivIcon.setMinimumHeight(minHeight);
            ivIcon.setMinimumWidth(minWidth);
            ivIcon.setImageResource(resId);
            ivIcon.setVisibility(VISIBLE);
        }
    }

    public void setIconResId(int resId) {
        if (ivIcon != null) {
            ivIcon.setImageResource(resId);
            ivIcon.setVisibility(VISIBLE);
        }
    }

    public void setIconVisibility(int visibility) {
        if (ivIcon != null) {
            ivIcon.setVisibility(visibility);
        }
    }

    public void setText(@StringRes int resId) {
        if (tvName != null) {
            tvName.setText(resId);
            tvName.setVisibility(VISIBLE);
        }
    }

    public void setText(String text) {
        if (tvName != null) {
            tvName.setText(text);
            tvName.setVisibility(VISIBLE);
        }
    }

    /**
     * Setting a color also makes the label visible, even if setTextVisibility hid it earlier.
     */
    public void setTextColor(@ColorInt int color) {
        if (tvName != null) {
            tvName.setTextColor(color);
            tvName.setVisibility(VISIBLE);
        }
    }

    /**
     * A ColorStateList lets the label color follow the enabled, selected and pressed states
     * forwarded above.
     */
    public void setTextColor(ColorStateList colorList) {
        if (tvName != null) {
            tvName.setTextColor(colorList);
            tvName.setVisibility(VISIBLE);
        }
    }

    public void setTextVisibility(int visibility) {
        if (tvName != null) {
            tvName.setVisibility(visibility);
        }
    }

    public void setRedDotVisibility(int visibility) {
        if (ivRedDot != null) {
            ivRedDot.setVisibility(visibility);
        }
    }

    /**
     * True only for VISIBLE. INVISIBLE and GONE both read as false, as does a red-dot view that
     * was not found.
     */
    public boolean isRedDotVisibility() {
        if (ivRedDot != null) {
            return ivRedDot.getVisibility() == VISIBLE;
        }
        return false;
    }
}
