/*
 * Builds a general message dialog on BaseDialog with optional header, body and footer areas and
 * either one button or a pair of buttons. initView looks up the views and gives every button a
 * listener that records the click and dismisses. Chained setters then write text or custom views
 * into those views, raise the hasHeader, hasBody and hasFooter flags, and return the dialog
 * itself. Nothing is shown or hidden until show(), which turns the flags and the button mode into
 * visibility, so setters may be called in any order before it. The setters dereference the views
 * found in initView, so they depend on it having run.
 */
package com.app.base.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.ui.dialog.base.BaseDialog;
import com.common.library.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义
 */
public class CustomDialog extends BaseDialog {

    /**
     * Stays false until a header setter supplies content; show() hides the header container while
     * it is false, and hasBody works the same way for the body.
     */
    private boolean hasHeader = false;

    private boolean hasBody = false;

    /**
     * Starts true, so the footer and the bottom divider show by default; the custom footer setters
     * keep it true.
     */
    private boolean hasFooter =  true;

    /**
     * 单按钮:true
     * 双按钮:false
     */
    private boolean isSingleButton = true;

    private TextView headerTitleText;

    private RelativeLayout headerContainer;

    private TextView titleHintText;

    /**
     * Shown and hidden together with the footer; show() also removes its top margin when there is
     * no header.
     */
    private View dividerBottom;

    /**
     * Receives custom body views; its existing children are removed first each time one is set.
     */
    private RelativeLayout bodyContainer;

    private TextView bodyText;//body文字

    private TextView singleButton;//单按钮

    private LinearLayout doubleButtonContainer;//双按钮容器

    private RelativeLayout footerContainer;

    private TextView negativeButton;//左边按钮

    private TextView positiveButton;//右边按钮

    public CustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog(@NonNull Context context) {
        // Uses the shared default_dialog style; the boolean constructor builds on this one.
        this(context, R.style.default_dialog);
    }

    /**
     * 单按钮: true
     * 双按钮: false
     */
    public CustomDialog(@NonNull Context context, boolean isSingle) {
        this(context, R.style.default_dialog);
        // Assigned after the chained constructor, so it overrides the field's default of
        // single-button mode.
        isSingleButton = isSingle;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.layout_custom_dialog;
    }

    @Override
    protected void initView() {
        // Centered, with a width scale of 0.8 for BaseDialog to read; setWidthScale can change the
        // scale afterwards.
        gravity = Gravity.CENTER;
        mWidthScale = 0.8f;

        headerTitleText = getView(R.id.tv_header_default);
        headerContainer = getView(R.id.rl_header_container);
        titleHintText = getView(R.id.tv_dialog_title_hint);
        dividerBottom = getView(R.id.divider_bottom);
        bodyContainer = getView(R.id.rl_body_container);
        bodyText = getView(R.id.tv_body_default);
        singleButton = getView(R.id.tv_single);
        doubleButtonContainer = getView(R.id.ll_double_container);
        footerContainer = getView(R.id.rl_footer_container);
        negativeButton = getView(R.id.tv_neg);
        positiveButton = getView(R.id.tv_pos);

        // One shared listener: each button logs the click for analytics and closes the dialog,
        // until a setter with a non-null listener replaces it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                //注意了，这里采用了AutoTrack无埋点方案，如果有问题可以修改。
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        };

        singleButton.setOnClickListener(onClickListener);
        negativeButton.setOnClickListener(onClickListener);
        positiveButton.setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        // Exactly one of the two button layouts is visible: the single button when isSingleButton
        // is true, the two-button row otherwise.
        singleButton.setVisibility(isSingleButton ? View.VISIBLE : View.GONE);
        doubleButtonContainer.setVisibility(isSingleButton ? View.GONE : View.VISIBLE);

        headerContainer.setVisibility(hasHeader ? View.VISIBLE : View.GONE);
        bodyContainer.setVisibility(hasBody ? View.VISIBLE : View.GONE);
        footerContainer.setVisibility(hasFooter ? View.VISIBLE : View.GONE);
        // The divider follows the footer, so no separator line remains when the footer is hidden.
        dividerBottom.setVisibility(hasFooter ? View.VISIBLE : View.GONE);

        // Without a header, the body text becomes the main message: 18sp, with 40dp of padding
        // above and below, and the divider loses its top margin.
        if (!hasHeader && null != bodyText) {
            //没有标题时
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            bodyText.setPadding(bodyText.getPaddingLeft(),
                    DensityUtils.dp2px(40f),
                    bodyText.getPaddingRight(),
                    DensityUtils.dp2px(40f));
            // The cast requires the divider's parent in the layout to be a LinearLayout, or show()
            // throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerBottom.getLayoutParams();
            params.topMargin = 0;
            dividerBottom.setLayoutParams(params);
        }
        // Called last so the visibility and spacing set above are in place before BaseDialog shows
        // the window.
        super.show();
    }

    /**
     * 设置是否单双按钮
     */
    public CustomDialog setSingleButtonMode(boolean single) {
        // Read only in show(), so a change takes effect the next time the dialog is shown.
        isSingleButton = single;
        return this;
    }

    /**
     * 设置监听器和是否可以被取消
     */
    public CustomDialog setCancelableWithListener(boolean cancelable,
                                                  DialogInterface.OnCancelListener listener) {
        // Both calls go to the platform Dialog; they are bundled so a chain can set them in one
        // step.
        this.setCancelable(cancelable);
        this.setOnCancelListener(listener);
        return this;
    }

    /**
     * 设置标题-可解析html标签
     */
    public CustomDialog setHeaderHtml(String headerString) {
        // Html.fromHtml turns markup such as <b> into styled text; the flag makes show() reveal
        // the header container.
        headerTitleText.setText(Html.fromHtml(headerString));
        hasHeader = true;
        return this;
    }

    /**
     * 设置标题
     */
    public CustomDialog setHeaderRes(@StringRes int headerRes) {
        // Resource strings take the HTML path too, so any markup in them is rendered.
        return setHeaderHtml(getContext().getString(headerRes));
    }


    /**
     * 设置标题提醒文字
     *
     * @param titleHintTextRes id
     */
    public CustomDialog setTitleHintRes(@StringRes int titleHintTextRes) {
        return setTitleHint(getContext().getString(titleHintTextRes));
    }

    /**
     * 设置标题提醒文字
     */
    public CustomDialog setTitleHint(String titleHintTextString) {
        titleHintText.setText(titleHintTextString);
        // Made visible directly; unlike the header, body and footer it has no flag, and show()
        // does not change its visibility.
        titleHintText.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置标题提醒文字颜色
     */
    public CustomDialog setTitleHintColor(@ColorInt int color) {
        titleHintText.setTextColor(color);
        return this;
    }

    /**
     * 设置Body文字 int->{@link #setBodyHtml(String)}
     */
    public CustomDialog setBodyHtmlRes(@StringRes int bodyRes) {
        return setBodyHtml(getContext().getString(bodyRes));
    }

    /**
     * 设置Body文字
     */
    public CustomDialog setBodyHtml(String bodyString) {
        // Parsed as HTML; setBodyText is the plain-text counterpart, and both mark the body as
        // present.
        bodyText.setText(Html.fromHtml(bodyString));
        hasBody = true;
        return this;
    }


    /**
     * 设置Body文字 int->{@link #setBodyText(String)}
     */
    public CustomDialog setBodyRes(@StringRes int bodyRes) {
        return setBodyText(getContext().getString(bodyRes));
    }

    /**
     * 设置Body文字
     */
    public CustomDialog setBodyText(String bodyString) {
        // Plain text: markup characters are displayed exactly as written.
        bodyText.setText(bodyString);
        hasBody = true;
        return this;
    }

    /**
     * 设置body的布局方式
     */
    public CustomDialog setBodyGravity(int gravity) {
        // Applies only to the default body TextView, not to a custom body view.
        bodyText.setGravity(gravity);
        return this;
    }

    /**
     * 设置body的字体颜色
     */
    public CustomDialog setBodyTextColor(int color) {
        bodyText.setTextColor(color);
        return this;
    }

    /**
     * 设置单按钮文字
     */
    public CustomDialog setSingleButtonText(String singleContent) {
        // Passing null keeps whatever listener the button already has, which is the dismissing one
        // by default.
        return setSingleButtonWithListener(singleContent, null);
    }

    /**
     * 设置单按钮文字
     */
    public CustomDialog setSingleButtonRes(@StringRes int singleRes) {
        return setSingleButtonResWithListener(singleRes, null);
    }

    /**
     * 设置单按钮文字,并设置点击事件
     */
    public CustomDialog setSingleButtonResWithListener(@StringRes int leftRes,
                                                       View.OnClickListener listener) {
        return setSingleButtonWithListener(getContext().getString(leftRes), listener);
    }

    /**
     * 设置单按钮文字,并设置点击事件
     */
    public CustomDialog setSingleButtonWithListener(String leftString,
                                                    View.OnClickListener listener) {
        singleButton.setText(Html.fromHtml(leftString));
        // A non-null listener replaces the default dismiss, so the dialog stays open unless that
        // listener closes it; the negative and positive setters follow the same rule.
        if (null != listener) singleButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置单按钮文字为 我知道了,并设置点击事件
     */
    public CustomDialog setGotItButton(View.OnClickListener listener) {
        // Labels the button with the got_it string resource and goes through the same path as any
        // single-button resource.
        return setSingleButtonResWithListener(R.string.got_it, listener);
    }

    /**
     * 设置左按钮文字,及点击事件
     */
    public CustomDialog setNegativeButtonWithListener(String leftContent, View.OnClickListener listener) {
        negativeButton.setText(Html.fromHtml(leftContent));
        if (null != listener) negativeButton.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置左按钮文字,及点击事件
     */
    public CustomDialog setNegativeButtonResWithListener(@StringRes int leftRes, View.OnClickListener listener) {
        return setNegativeButtonWithListener(getContext().getString(leftRes), listener);
    }

    /**
     * 设置左按钮文字
     */
    public CustomDialog setNegativeButtonRes(@StringRes int leftRes) {
        return setNegativeButtonWithListener(getContext().getString(leftRes), null);
    }

    /**
     * 设置左按钮文字
     */
    public CustomDialog setNegativeButtonText(String leftContent) {
        return setNegativeButtonWithListener(leftContent, null);
    }

    /**
     * 设置左按钮文字颜色
     * @param leftColor color
     */
    public CustomDialog setNegativeButtonTextColor(@ColorInt int leftColor) {
        negativeButton.setTextColor(leftColor);
        return this;
    }

    /**
     * 设置右按钮文字,及点击事件,
     * 点击事件在没有设置或者为null的时候不设置监听
     */
    public CustomDialog setPositiveButtonWithListener(String rightContent, View.OnClickListener rightClick) {
        positiveButton.setText(Html.fromHtml(rightContent));
        if (null != rightClick) positiveButton.setOnClickListener(rightClick);
        return this;
    }

    /**
     * 设置右按钮文字,及点击事件,
     * 点击事件在没有设置或者为null的时候不设置监听
     */
    public CustomDialog setPositiveButtonResWithListener(@StringRes int leftRes, View.OnClickListener listener) {
        return setPositiveButtonWithListener(getContext().getString(leftRes), listener);
    }


    /**
     * 设置右按钮文字
     */
    public CustomDialog setPositiveButtonRes(@StringRes int rightRes) {
        return setPositiveButtonWithListener(getContext().getString(rightRes), null);
    }


    /**
     * 设置右按钮文字
     */
    public CustomDialog setPositiveButtonText(String rightContent) {
        return setPositiveButtonWithListener(rightContent, null);
    }

    /**
     * 设置右按钮文字颜色
     * @param rightColor color
     */
    public CustomDialog setPositiveButtonTextColor(@ColorInt int rightColor) {
        positiveButton.setTextColor(rightColor);
        return this;
    }

    /**
     * 设置自定义标题
     */
    public CustomDialog setHeaderView(View child, RelativeLayout.LayoutParams params) {
        // Every child already in the header container is removed first, so repeated calls replace
        // the content rather than stack views.
        headerContainer.removeAllViews();
        headerContainer.addView(child, params);
        hasHeader = true;
        return this;
    }

    /**
     * 通过layout的id设置标题
     */
    public CustomDialog setHeaderLayout(@LayoutRes int id, RelativeLayout.LayoutParams params) {
        // Inflated with no parent, so the layout root's own layout params are dropped and the
        // params passed here are used instead.
        View view = View.inflate(getContext(), id, null);
        return setHeaderView(view, params);
    }

    /**
     * 设置自定义Body
     */
    public CustomDialog setBodyView(View view) {
        // The default params fill the width and wrap the content's height.
        return setBodyViewWithParams(view,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置自定义Body
     */
    public CustomDialog setBodyViewWithParams(View view, RelativeLayout.LayoutParams params) {
        bodyContainer.removeAllViews();
        bodyContainer.addView(view, params);
        hasBody = true;
        return this;
    }

    /**
     * 通过id设置Body
     */
    public CustomDialog setBodyLayout(@LayoutRes int id, RelativeLayout.LayoutParams params) {
        View view = View.inflate(getContext(), id, null);
        return setBodyViewWithParams(view, params);
    }

    /**
     * 通过id设置Body
     */
    public CustomDialog setBodyLayoutRes(@LayoutRes int id) {
        View view = View.inflate(getContext(), id, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        return setBodyViewWithParams(view, params);
    }

    /**
     * 设置自定义footer
     */
    public CustomDialog setFooterView(View child, RelativeLayout.LayoutParams params) {
        // Replaces everything in the footer container with the given view and keeps the footer
        // visible.
        footerContainer.removeAllViews();
        footerContainer.addView(child, params);
        hasFooter = true;
        return this;
    }

    /**
     * 通过layout的id设置footer
     */
    public CustomDialog setFooterLayout(@LayoutRes int id, RelativeLayout.LayoutParams params) {
        View view = View.inflate(getContext(), id, null);
        return setFooterView(view, params);
    }

    /**
     * 设置Dialog宽度
     */
    public CustomDialog setWidthScale(float scale) {
        // Stored in the field BaseDialog reads; the 0.8 from initView applies when this is never
        // called.
        mWidthScale = scale;
        return this;
    }


    @Override
    public boolean shouldSetWindow() {
        // Returning true enables BaseDialog's window handling for this dialog.
        return true;
    }
}
