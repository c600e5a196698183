/*
 * A dialog built from a layout that holds a toolbar and a content frame. A caller's layout
 * resource is inflated into the frame, and the title is shown in the centre of the toolbar.
 * Tapping the toolbar's left text dismisses the dialog. Callers and subclasses reach the inflated
 * views through getContentView, getToolbar and getContentContainer.
 */
package com.app.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.app.base.R;
import com.app.base.ui.dialog.base.BaseDialog;
import com.app.base.ui.widgets.CustomToolbar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ToolbarDialog extends BaseDialog {

    private CustomToolbar toolbar;
    private FrameLayout contentContainer;

    public ToolbarDialog(Context context, String title, int contentRes) {
        super(context);

        // Only a positive resource id is inflated; 0 leaves the frame empty, and getContentView
        // then returns null. The container and toolbar come from initView, so this code can only
        // run after super(context).
        if (contentRes > 0) {
            View.inflate(getContext(), contentRes, contentContainer);
        }

        toolbar.setCenterText(title);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.layout_bottom_dialog_with_toolbar;
    }

    @Override
    protected void initView() {
        mWidthScale = 1.0f;

        contentContainer = (FrameLayout) getView(R.id.fl_content_container);
        toolbar = (CustomToolbar) getView(R.id.custom_toolbar);
        toolbar.setLeftTextClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
    }

    /**
     * Returns the frame's first child, which is the root of the inflated layout when contentRes
     * was positive.
     */
    public View getContentView() {
        return contentContainer.getChildAt(0);
    }

    public CustomToolbar getToolbar() {
        return toolbar;
    }

    protected FrameLayout getContentContainer() {
        return contentContainer;
    }
}
