/*
 * Centered dialog with a title, an optional hint, an optional list, and either one button or a
 * negative/positive pair. initView looks up the views and gives every button a listener that only
 * dismisses. The chained setters then change texts, colours, the list adapter and individual
 * listeners. show() picks the single or paired button layout from singleButton just before the
 * dialog appears. The setters act on views directly, so they can be called at any point after
 * construction.
 */
package com.app.base.ui.dialog.confirm;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.ui.dialog.base.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * @description: 提示用户确定/不确定的弹窗
 */
public class DialogConfirm extends BaseDialog {

    private TextView tvTitle;
    private TextView tvTitleHint;
    private View dividerBottom;
    private RecyclerView rvList;
    private TextView tvSingle;
    private LinearLayout llDoubleContainer;
    private TextView tvNegative;
    private TextView tvPositive;

    /**
     * Read on every show(): true shows only tvSingle, false shows the bottom divider and the
     * two-button row.
     */
    private boolean singleButton = false;

    public DialogConfirm(@NonNull Context context) {
        this(context, R.style.default_dialog);
    }

    public DialogConfirm(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public DialogConfirm(@NonNull Context context, boolean singleButton) {
        this(context, R.style.default_dialog);
        // Assigned after the base constructor has already run initView; initView does not read
        // this flag.
        this.singleButton = singleButton;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_confirm_layout;
    }

    @Override
    protected void initView() {
        // Replaces BaseDialog's bottom gravity; setWindow reads it later, in onCreate.
        gravity = Gravity.CENTER;
        tvTitle = getView(R.id.tv_dialog_title);
        tvTitleHint = getView(R.id.tv_dialog_title_hint);
        dividerBottom = getView(R.id.divider_bottom);
        rvList = getView(R.id.rv_list);
        tvSingle = getView(R.id.tv_single);
        llDoubleContainer = getView(R.id.ll_double_container);
        tvNegative = getView(R.id.tv_neg);
        tvPositive = getView(R.id.tv_pos);

        // Shared default for all three buttons. A listener passed to a text setter replaces it, so
        // that button stops dismissing unless the new listener calls dismiss() itself.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        };
        tvSingle.setOnClickListener(onClickListener);
        tvNegative.setOnClickListener(onClickListener);
        tvPositive.setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        // Visibility is recomputed on each show, so a setSingleButton call made while the dialog
        // is showing takes effect on the next show.
        tvSingle.setVisibility(singleButton ? View.VISIBLE : View.GONE);
        dividerBottom.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        llDoubleContainer.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        super.show();
    }

    /**
     * The scale is read only in onCreate through setWindow, so it must be set before the first
     * show.
     */
    public DialogConfirm setWidthScale(float scale) {
        mWidthScale = scale;
        return this;
    }

    public DialogConfirm setSingleButton(boolean isSingle) {
        singleButton = isSingle;
        return this;
    }

    public DialogConfirm setCancelableWithListener(boolean cancel, DialogInterface.OnCancelListener cancelListener) {
        setCancelable(cancel);
        setOnCancelListener(cancelListener);
        return this;
    }

    public DialogConfirm setTitle(String title) {
        // The text is parsed as HTML: markup such as bold tags is rendered, and a literal & or <
        // must be escaped.
        tvTitle.setText(Html.fromHtml(title));
        return this;
    }

    public DialogConfirm setTitleRes(int titleRes) {
        return setTitle(getContext().getString(titleRes));
    }

    public DialogConfirm setTitleHintResId(int titleHint) {
        // Unlike setTitleHint, the resource text is used as it is, without HTML parsing.
        tvTitleHint.setText(titleHint);
        tvTitleHint.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogConfirm setTitleHintRes(int titleHint) {
        return setTitleHint(getContext().getString(titleHint));
    }

    public DialogConfirm setTitleHint(String titleHint) {
        tvTitleHint.setText(Html.fromHtml(titleHint));
        // Setting any hint makes the hint view visible; no setter here hides it again.
        tvTitleHint.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogConfirm setTitleHintColor(int color) {
        tvTitleHint.setTextColor(color);
        return this;
    }

    public DialogConfirm setSingleText(String singleText) {
        return setSingleText(singleText, null);
    }

    public DialogConfirm setSingleTextRes(int singleTextRes) {
        return setSingleTextRes(singleTextRes, null);
    }

    public DialogConfirm setSingleTextRes(int singleTextRes, View.OnClickListener listener) {
        return setSingleText(getContext().getString(singleTextRes), listener);
    }

    public DialogConfirm setSingleText(String singleText, View.OnClickListener listener) {
        tvSingle.setText(Html.fromHtml(singleText));
        // A null listener keeps the current one, which is dismiss by default, so the text-only
        // overloads leave click behaviour unchanged.
        if (listener != null) {
            tvSingle.setOnClickListener(listener);
        }
        return this;
    }

    public DialogConfirm setNegativeListener(View.OnClickListener listener) {
        // Acts on the single button: it sets that button's text to the confirm string and replaces
        // its default dismiss listener with the given one.
        return setSingleTextRes(R.string.confirm, listener);
    }

    public DialogConfirm setNegativeText(String negativeText, View.OnClickListener listener) {
        tvNegative.setText(Html.fromHtml(negativeText));
        if (listener != null) {
            tvNegative.setOnClickListener(listener);
        }
        return this;
    }

    public DialogConfirm setNegativeTextRes(int negativeTextRes, View.OnClickListener listener) {
        return setNegativeText(getContext().getString(negativeTextRes), listener);
    }

    public DialogConfirm setNegativeTextRes(int negativeTextRes) {
        return setNegativeText(getContext().getString(negativeTextRes), null);
    }

    public DialogConfirm setNegativeText(String negativeText) {
        return setNegativeText(negativeText, null);
    }

    public DialogConfirm setNegativeTextColor(@ColorInt int color) {
        tvNegative.setTextColor(color);
        return this;
    }

    public DialogConfirm setPositiveText(String positiveText, View.OnClickListener listener) {
        tvPositive.setText(Html.fromHtml(positiveText));
        // Same rule as the other buttons: a non-null listener replaces dismiss-on-click for the
        // positive button.
        if (listener != null) {
            tvPositive.setOnClickListener(listener);
        }
        return this;
    }

    public DialogConfirm setPositiveTextRes(int positiveTextRes, View.OnClickListener listener) {
        return setPositiveText(getContext().getString(positiveTextRes), listener);
    }

    public DialogConfirm setPositiveTextRes(int positiveTextRes) {
        return setPositiveText(getContext().getString(positiveTextRes), null);
    }

    public DialogConfirm setPositiveText(String positiveText) {
        return setPositiveText(positiveText, null);
    }

    public DialogConfirm setPositiveTextColor(@ColorInt int color) {
        tvPositive.setTextColor(color);
        return this;
    }


    public DialogConfirm setItems(List<String> items) {
        // Rows from this adapter have no click handling here; they only display the strings.
        return setAdapter(new DefaultDialogConfirmAdapter(items));
    }

    public DialogConfirm setItemsWithIcon(List<String> items, @DrawableRes int iconRes) {
        return setAdapter(new DefaultDialogConfirmAdapter(items, iconRes));
    }

    public DialogConfirm setAdapter(RecyclerView.Adapter adapter) {
        // Defaults to a vertical LinearLayoutManager.
        return setAdapter(adapter, new LinearLayoutManager(getContext()));
    }

    public DialogConfirm setAdapter(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(layoutManager);
        return this;
    }
}
