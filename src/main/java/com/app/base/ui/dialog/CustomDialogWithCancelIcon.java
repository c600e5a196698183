/*
 * Shows a dialog with a title, a default text line, a confirm button and a cancel icon, plus a
 * container for an optional custom content layout. initView wires both the icon and the confirm
 * button to a listener that records the click and dismisses. setConfirmListener swaps out the
 * confirm button's listener. The chained setters return the dialog, except setContentLayout, which
 * returns what the inflater yields.
 */
package com.app.base.ui.dialog;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.ui.dialog.base.BaseDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomDialogWithCancelIcon extends BaseDialog {

    /**
     * -1 means no extra content layout. initView runs before this is set, so the (Context, int)
     * constructor inflates it through setContentLayout.
     */
    private int contentLayoutRes = -1;

    private TextView tvTitle;

    private TextView tvConfirm;

    private TextView defaultContentText;

    private ImageView cancelIcon;

    private FrameLayout contentContainer;

    public CustomDialogWithCancelIcon(Context context) {
        super(context);
        // Sets the width scale BaseDialog reads to 1.0, the same value the other constructor uses.
        mWidthScale = 1.0f;
    }

    public CustomDialogWithCancelIcon(Context context, int resource) {
        super(context);
        contentLayoutRes = resource;
        // setContentLayout empties the container first, so the layout appears once even if
        // initView had already inflated it.
        setContentLayout(resource);
        mWidthScale = 1.0f;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.layout_custom_dialog_style2;
    }

    @Override
    protected void initView() {
        gravity = Gravity.CENTER;
        tvTitle = getView(R.id.tv_title);
        tvConfirm = getView(R.id.tv_confirm);
        defaultContentText = getView(R.id.tv_default_content);
        cancelIcon = getView(R.id.iv_cancel);
        contentContainer = getView(R.id.flayout_content);

        View.OnClickListener listener = new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        };
        cancelIcon.setOnClickListener(listener);
        tvConfirm.setOnClickListener(listener);

        // The default of -1 fails this test, so no extra layout is added unless a positive
        // resource id was stored.
        if (contentLayoutRes > 0) {
            LayoutInflater.from(getContext())
                    .inflate(contentLayoutRes, contentContainer, true);
        }
    }

    public CustomDialogWithCancelIcon setTitleRes(@StringRes int titleRes) {
        tvTitle.setText(titleRes);
        return this;
    }

    public CustomDialogWithCancelIcon setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public CustomDialogWithCancelIcon setContentRes(@StringRes int contentRes) {
        defaultContentText.setText(contentRes);
        return this;
    }

    public CustomDialogWithCancelIcon setContent(String content) {
        defaultContentText.setText(content);
        return this;
    }

    public CustomDialogWithCancelIcon setConfirmRes(@StringRes int contentRes) {
        tvConfirm.setText(contentRes);
        return this;
    }

    public CustomDialogWithCancelIcon setConfirmText(String content) {
        tvConfirm.setText(content);
        return this;
    }

    /**
     * Replaces the default listener, so the dialog no longer closes on confirm unless the new
     * listener dismisses it.
     */
    public CustomDialogWithCancelIcon setConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
        return this;
    }

    /**
     * With attachToRoot true, LayoutInflater returns the parent, so the value returned is the
     * content container, not the root of the inflated layout.
     */
    public View setContentLayout(@LayoutRes int res) {
        // Clears any earlier content, so each call leaves only the latest layout.
        contentContainer.removeAllViews();
        return LayoutInflater.from(getContext())
                .inflate(res, contentContainer, true);
    }

    @Override
    protected boolean shouldSetWindow() {
        return true;
    }

}
