/*
 * Shows an example image full-screen in a zoomable PhotoView, loaded from a drawable resource or
 * from a URL through ImageLoaderHelper, with a cancel icon that closes the dialog. initView sets
 * the dim, width and height values BaseDialog reads and finds the image view that the two setters
 * fill.
 */
package com.app.base.ui.dialog;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.app.base.R;
import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.dialog.base.BaseDialog;
import com.common.library.utils.ScreenUtils;
import uk.co.senab.photoview.PhotoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogExample extends BaseDialog {

    private PhotoView examplePic;

    public DialogExample(Context context) {
        super(context, R.style.default_dialog);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_example_for_pic;
    }

    @Override
    protected void initView() {
        // Half dim behind the dialog and full width, with h set to the screen height that
        // ScreenUtils reports.
        mDimAmount = 0.5F;
        mWidthScale = 1.0F;
        h = ScreenUtils.getScreenHeight();
        gravity = Gravity.CENTER;
        examplePic = getView(R.id.iv_example_pic);
        getView(R.id.iv_cancel).setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.iv_cancel) {
            dismiss();
        }
    }

    @Override
    protected int getDialogParamsHeight() {
        // Overrides BaseDialog's height so the window fills the screen vertically.
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public DialogExample setExampleRes(@DrawableRes int res) {
        // A resource id of 0 or less, or a call made before initView, is ignored, and the previous
        // image stays.
        if (res > 0 && examplePic != null) examplePic.setImageResource(res);
        return this;
    }

    public DialogExample setExampleUrl(String url) {
        // Empty or null URLs are skipped; otherwise the loader fetches the image into the same
        // view.
        if (!TextUtils.isEmpty(url) && examplePic != null) ImageLoaderHelper.getLoader().load(getContext(), url, examplePic);
        return this;
    }

}
