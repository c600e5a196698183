/*
 * A settings-style row inflated from layout_item_view: a left icon, a left text with an optional
 * icon after it, an extra text, a right value and a right icon. The constructor inflates the
 * layout, caches each child, then applies XML attributes and child margins in initAttrs. The right
 * value lives in two children at once, a TextView and a KeyBordEditText. The editable flag picks
 * which of the two is shown, and most right-text setters write to both so a mode switch shows the
 * same content. Setters return this so calls can be chained.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.util.VisibilityHelper;

public class ItemView extends RelativeLayout {
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView ivIconLeftTextRight;

    private TextView tvLeftText;
    private TextView tvRightText;
    private KeyBordEditText etRightText;
    private TextView tvExtra;

    /**
     * True when the edit text is the visible right-hand view; getRightText and getRightTextView
     * read from whichever child this flag selects.
     */
    private boolean editable;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching the inflated children directly to this layout means each findViewById below
        // must run after this call and resolves against this view.
        LayoutInflater.from(context).inflate(R.layout.layout_item_view, this, true);
        leftIcon = (ImageView) findViewById(R.id.iv_icon_left);
        ivIconLeftTextRight = (ImageView) findViewById(R.id.iv_icon_left_text_right);
        rightIcon = (ImageView) findViewById(R.id.iv_icon_right);
        tvLeftText = (TextView) findViewById(R.id.tv_text_left);
        tvRightText = (TextView) findViewById(R.id.tv_text_right);
        etRightText = (KeyBordEditText) findViewById(R.id.et_text_right);
        tvExtra = (TextView) findViewById(R.id.tv_text_extra);
        // Runs last because it writes into the cached children and their layout params.
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        // Start from resource defaults. When attrs is null, as for a view built in code, these
        // defaults stay and are applied to the margins at the end of this method, and no
        // attribute-driven visibility is changed.
        int defaultTextMargin =
                (int) getResources().getDimension(R.dimen.item_view_default_text_margin_left);
        int defaultExtraMargin =
                (int) getResources().getDimension(R.dimen.item_view_default_extra_margin_left);
        int rightTextMargin =
                (int) getResources().getDimension(R.dimen.item_view_default_extra_margin_left);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ItemView);

            // The left text margin only applies beside a left icon. With an icon it is the dimen
            // default or leftTextMarginLeftIcon; without one it is 0, so the text sits at the
            // start.
            if (ta.hasValue(R.styleable.ItemView_leftIcon)) {
                Drawable leftIconDrawable = ta.getDrawable(R.styleable.ItemView_leftIcon);
                leftIcon.setImageDrawable(leftIconDrawable);
                if (ta.hasValue(R.styleable.ItemView_leftTextMarginLeftIcon)) {
                    defaultTextMargin =
                            (int) ta.getDimension(R.styleable.ItemView_leftTextMarginLeftIcon, defaultTextMargin);
                }
            } else {
                defaultTextMargin = 0;
            }

            // The presence of the rightIcon attribute alone decides both the icon's visibility and
            // whether rightTextMargin is kept; without it the margin becomes 0.
            boolean showRightIcon =
                    ta.hasValue(R.styleable.ItemView_rightIcon);

            VisibilityHelper.setVisible(
                    rightIcon,
                    showRightIcon
            );
            if (showRightIcon) {
                Drawable rightIconDrawable = ta.getDrawable(R.styleable.ItemView_rightIcon);
                rightIcon.setImageDrawable(rightIconDrawable);
            }
            if (showRightIcon) {
                // When rightTextMarginRightIcon is absent, getDimension falls back to the default
                // read above.
                rightTextMargin = (int) ta.getDimension(R.styleable.ItemView_rightTextMarginRightIcon,
                        rightTextMargin
                );
            } else {
                rightTextMargin = 0;
            }

            // The extra text gets its left margin only when extraText is set; otherwise the margin
            // is 0, so an empty extra view adds no gap.
            if (ta.hasValue(R.styleable.ItemView_extraText)) {
                defaultExtraMargin =
                        (int) ta.getDimension(R.styleable.ItemView_extraMarginLeft, defaultExtraMargin);
            } else {
                defaultExtraMargin = 0;
            }
            if (ta.hasValue(R.styleable.ItemView_extraTextSize)) {
                // Sizes from getDimension are already in pixels, so COMPLEX_UNIT_PX keeps them
                // unscaled. The int cast drops the fraction, so 14.7px becomes 14.
                tvExtra.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        (int) ta.getDimension(R.styleable.ItemView_extraTextSize,
                                0));
            }

            if (ta.hasValue(R.styleable.ItemView_extraTextColor)) {
                tvExtra.setTextColor(ta.getColor(R.styleable.ItemView_extraTextColor, 0));
            }
            if (ta.hasValue(R.styleable.ItemView_leftText)) {
                setLeftText(ta.getText(R.styleable.ItemView_leftText));
            }
            if (ta.hasValue(R.styleable.ItemView_leftTextSize)) {
                tvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        (int) ta.getDimension(R.styleable.ItemView_leftTextSize,
                                0));
            }
            if (ta.hasValue(R.styleable.ItemView_leftTextColor)) {
                tvLeftText.setTextColor(ta.getColor(R.styleable.ItemView_leftTextColor, 0));
            }
            if (ta.hasValue(R.styleable.ItemView_leftTextHint)) {
                setLeftTextHint(ta.getText(R.styleable.ItemView_leftTextHint));
            }
            if (ta.hasValue(R.styleable.ItemView_leftTextHintColor)) {
                setLeftTextHintColor(ta.getColor(R.styleable.ItemView_leftTextHintColor, 0));
            }

            // This is written before the editable flag is applied below, so both right-hand
            // children already hold the text when setRightTextEditable copies between them.
            if (ta.hasValue(R.styleable.ItemView_rightText)) {
                setRightText(ta.getText(R.styleable.ItemView_rightText));
            }
            if (ta.hasValue(R.styleable.ItemView_rightTextSize)) {
                setRightTextSize((int) ta.getDimension(R.styleable.ItemView_rightTextSize, 0));
            }
            if (ta.hasValue(R.styleable.ItemView_rightTextColor)) {
                setRightTextColor(ta.getColor(R.styleable.ItemView_rightTextColor, 0));
            }
            if (ta.hasValue(R.styleable.ItemView_rightTextHint)) {
                setRightTextHint(ta.getText(R.styleable.ItemView_rightTextHint));
            }
            if (ta.hasValue(R.styleable.ItemView_rightTextHintColor)) {
                setRightTextHintColor(ta.getColor(R.styleable.ItemView_rightTextHintColor, 0));
            }

            // Defaults to true. Each side keeps its own padding only if it is above 0. For
            // example, with paddingLeft 0 and paddingTop 4px, left becomes common_border_hor and
            // top stays 4px. An explicit 0 in XML is therefore replaced too.
            boolean usePadding = ta.getBoolean(R.styleable.ItemView_useDefaultPadding, true);
            if (usePadding) {
                int defHorPadding = (int) getResources().getDimension(R.dimen.common_border_hor);
                int defVerPadding = (int) getResources().getDimension(R.dimen.item_view_default_padding_ver);

                int bottom = getPaddingBottom() > 0 ? getPaddingBottom() : defVerPadding;

                setPadding(getPaddingLeft() > 0 ? getPaddingLeft() : defHorPadding,
                        getPaddingTop() > 0 ? getPaddingTop() : defVerPadding,
                        getPaddingRight() > 0 ? getPaddingRight() : defHorPadding,
                        bottom
                        );
            }

            // Applied after the text attributes. With editable false, the edit text's content is
            // copied into the TextView, and that content is the same text set just above.
            setRightTextEditable(
                    ta.getBoolean(R.styleable.ItemView_editable, false)
            );

            // getString yields null when extraText is absent, which leaves the extra view with no
            // text.
            setExtraText(
                    ta.getString(R.styleable.ItemView_extraText)
            );

            // Recycled after the last read; the TypedArray must not be used afterwards.
            ta.recycle();
        }

        // These casts require the layout to place tvLeftText in a RelativeLayout and tvExtra and
        // rightIcon in LinearLayouts; any other parent type throws ClassCastException. The margins
        // are written during construction, before the first layout pass.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) tvLeftText.getLayoutParams();
        params.leftMargin = defaultTextMargin;

        LinearLayout.LayoutParams extraParams =
                (LinearLayout.LayoutParams) tvExtra.getLayoutParams();
        extraParams.leftMargin = defaultExtraMargin;

        LinearLayout.LayoutParams rightIconParams =
                (LinearLayout.LayoutParams) rightIcon.getLayoutParams();

        // rightTextMargin becomes the right icon's left margin, the gap before the icon inside its
        // LinearLayout. It is 0 when no right icon attribute was given.
        rightIconParams.leftMargin = rightTextMargin;

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the edit text is enabled or disabled along with the row; the other children keep
        // their own enabled state.
        super.setEnabled(enabled);
        etRightText.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the right icon mirrors the selected state, so a state-list drawable on it can
        // follow the row's selection.
        super.setSelected(selected);
        rightIcon.setSelected(selected);
    }

    public void setRightTextChangedListener(TextWatcher listener) {
        // Each call registers another watcher rather than replacing one. Watchers see only
        // edit-text changes, including those made by setRightText and by
        // setRightTextEditable(true).
        etRightText.addTextChangedListener(listener);
    }

    /**
     * Swaps which right-hand child is visible and copies the current text into the one being
     * shown. For example, switching to editable after setRightText("abc") leaves "abc" in the edit
     * text for the user to change. Copying into the edit text also fires its registered
     * TextWatchers.
     */
    public ItemView setRightTextEditable(boolean editable) {
        this.editable = editable;
        VisibilityHelper.setVisible(tvRightText, !editable);
        VisibilityHelper.setVisible(etRightText, editable);
        if (editable) {
            etRightText.setText(tvRightText.getText().toString());
        } else {
            tvRightText.setText(etRightText.getText().toString());
        }
        return this;
    }

    /**
     * Does the same visibility swap as setRightTextEditable but copies no text, so the newly shown
     * child keeps whatever it last held.
     */
    public ItemView setRightTextEnable(boolean editable){
        this.editable = editable;
        VisibilityHelper.setVisible(tvRightText, !editable);
        VisibilityHelper.setVisible(etRightText, editable);
        return this;
    }

    public ItemView setLeftIcon(@DrawableRes int resId) {
        leftIcon.setImageResource(resId);
        return this;
    }

    /**
     * Besides setting the image, this forces the icon visible. This class never hides it again;
     * callers can do so through getLeftTextRightIcon.
     */
    public ItemView setLeftTextRightIcon(@DrawableRes int resId) {
        ivIconLeftTextRight.setImageResource(resId);
        ivIconLeftTextRight.setVisibility(VISIBLE);
        return this;
    }

    public ItemView setRightIcon(@DrawableRes int resId) {
        rightIcon.setImageResource(resId);
        return this;
    }

    public ItemView setLeftText(int resId) {
        tvLeftText.setText(resId);
        return this;
    }

    public ItemView setLeftText(CharSequence text) {
        tvLeftText.setText(text);
        return this;
    }

    public ItemView setLeftTextColor(int textColor) {
        tvLeftText.setTextColor(textColor);
        return this;
    }

    public ItemView setLeftTextHint(CharSequence hint) {
        tvLeftText.setHint(hint);
        return this;
    }

    public ItemView setLeftTextHintColor(int hintColor) {
        tvLeftText.setHintTextColor(hintColor);
        return this;
    }

    public ItemView setLeftTextSize(int textSize) {
        // textSize is taken as raw pixels, matching how initAttrs applies the XML size.
        tvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return this;
    }

    public CharSequence getLeftText() {
        return tvLeftText.getText();
    }

    /**
     * Both right-hand children get the text, so it shows whatever the editable flag is.
     */
    public ItemView setRightText(int resId) {
        tvRightText.setText(resId);
        etRightText.setText(resId);
        return this;
    }

    public ItemView setRightText(CharSequence text) {
        tvRightText.setText(text);
        etRightText.setText(text);
        return this;
    }

    /**
     * textColor here is a color resource id, which ContextCompat resolves to a color value before
     * it is applied.
     */
    public ItemView setRightTextColorResId(int textColor) {
        return setRightTextColor(ContextCompat.getColor(getContext(), textColor));
    }

    public ItemView setRightTextColor(int textColor) {
        tvRightText.setTextColor(textColor);
        etRightText.setTextColor(textColor);
        return this;
    }

    public ItemView setRightTextSize(int textSize) {
        tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        etRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return this;
    }

    public ItemView setRightTextHint(CharSequence hint) {
        tvRightText.setHint(hint);
        etRightText.setHint(hint);
        return this;
    }

    public ItemView setRightTextHint(int resId) {
        tvRightText.setHint(resId);
        etRightText.setHint(resId);
        return this;
    }

    public ItemView setRightTextHintColor(int hintColor) {
        tvRightText.setHintTextColor(hintColor);
        etRightText.setHintTextColor(hintColor);
        return this;
    }

    /**
     * Reads whichever child the editable flag marks as visible and trims surrounding whitespace,
     * so "  42 " returns "42".
     */
    public String getRightText() {
        String text;
        if (editable) {
            text = etRightText.getText().toString();
        } else {
            text = tvRightText.getText().toString();
        }
        return text.trim();
    }

    public TextView getLeftTextView() {
        return tvLeftText;
    }

    public TextView getRightTextView() {
        // Returns the child currently shown for the right value, so styling it through this
        // reference affects only the visible one.
        return editable ? etRightText : tvRightText;
    }

    public EditText getRightEditView() {
        return etRightText;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public ImageView getLeftTextRightIcon() {
        return ivIconLeftTextRight;
    }

    public ItemView setExtraText(int resId) {
        tvExtra.setText(resId);
        return this;
    }

    public ItemView setExtraText(CharSequence text) {
        tvExtra.setText(text);
        return this;
    }

    public ItemView setExtraTextColor(int textColor){
        tvExtra.setTextColor(textColor);
        return this;
    }

    public ItemView setExtraTextSize(int textSize) {
        // Unlike the other size setters, this one interprets the value in scaled pixels, so 14
        // means 14sp.
        tvExtra.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return this;
    }

    /**
     * Both right-hand children get the one-line, end-ellipsis setting, so it still holds after a
     * mode switch.
     */
    public ItemView setRightTextSingleLine() {
        tvRightText.setMaxLines(1);
        tvRightText.setEllipsize(TextUtils.TruncateAt.END);

        etRightText.setMaxLines(1);
        etRightText.setEllipsize(TextUtils.TruncateAt.END);
        return this;
    }
    /**
     * visibility is passed straight to the icon, so it must be one of View's VISIBLE, INVISIBLE or
     * GONE constants.
     */
    public ItemView setRightIconVisibility(int visibility){
        if (rightIcon != null){
            rightIcon.setVisibility(visibility);
        }
        return this;
    }

    public ItemView setRightIconClickListener(OnClickListener listener) {
        if (rightIcon != null) {
            rightIcon.setOnClickListener(listener);
        }
        return this;
    }

    public ItemView setLeftTextRightIconClickListener(OnClickListener listener) {
        if (ivIconLeftTextRight != null) {
            ivIconLeftTextRight.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * The listener is called when KeyBordEditText sees a back-key release before the input method
     * does, and it receives the edit text's current content.
     */
    public ItemView setRightEditViewOnKeyBoardHideListener(KeyBordEditText.OnKeyBoardHideListener listener){
        if (etRightText != null){
            etRightText.setOnKeyBoardHideListener(listener);
        }
        return this;
    }
}
