/*
 * Shows the photos passed in the launching intent in a full-screen swipeable pager, and lets the
 * user cancel, delete, retake or re-upload the photo on screen. initData reads the "index" and
 * "list_info" extras and drops entries with no local file path, moving the start index to match.
 * It then builds the adapter, syncs the page counter and re-upload button through showPage, and
 * subscribes to "upload_result" events. onEvent swaps in updated entries so the re-upload button
 * follows the upload status. finishWithAction sends the current position, photo and action code
 * back through the launching intent with RESULT_OK.
 */
package com.evletix.life.tpbb.longinsurance.upload.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.widgets.NoScrollViewPager;
import com.app.base.ui.widgets.progress.IProgressInfo;
import com.evletix.life.tpbb.longinsurance.R;
import com.common.library.event.EventBus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 上传照片预览
 */
@Route(path = "/longinsurance/upload/preview")
public class PreviewUploadPhotoActivity extends AppBaseActivity implements EventBus.EventCallback<IProgressInfo> {

    // Result "action" values returned to the caller
    private static final int DELETE = 1;
    private static final int RE_TAKE = 2;
    private static final int RE_UPLOAD = 3;

    private NoScrollViewPager photoPager;
    private TextView indicatorView, reUploadView;

    /**
     * Filtered list behind the pager; pager positions index into it, and onEvent replaces entries
     * in place.
     */
    private ArrayList<IProgressInfo> photoList;
    /**
     * Id of the first photo after filtering; onEvent applies only events carrying this id.
     */
    private String mId;

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_preview_upload_photo;
    }

    @Override
    protected boolean hasDefaultToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content view is set, so both window calls come
        // ahead of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        indicatorView = getView(R.id.tv_preview_num_indicator);
        reUploadView = getView(R.id.tv_preview_re_upload);
        photoPager = getView(R.id.vp_view_pager);
        photoPager.setScroll(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // All four clicks go to this activity's onClick, which also passes them to super.onClick.
        reUploadView.setOnClickListener(this);
        getView(R.id.iv_preview_cancel).setOnClickListener(this);
        getView(R.id.tv_preview_delete).setOnClickListener(this);
        getView(R.id.tv_preview_re_take).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        int index = intent.getIntExtra("index", 0);
        photoList = intent.getParcelableArrayListExtra("list_info");
        if (photoList == null || photoList.isEmpty()) {
            finish();
            return;
        }

        // Entries without a local path are removed and the start index is shifted for each one
        // removed before it. Example: [A, B(no path), C] with index 2 removes B at original
        // position 1 < 2, so index becomes 1 and still points at C. If the selected entry itself
        // is removed, index stays and lands on the next photo.
        Iterator<IProgressInfo> iterator = photoList.iterator();
        int selected = index;
        int original = 0;
        while (iterator.hasNext()) {
            IProgressInfo info = iterator.next();
            if (TextUtils.isEmpty(info.getFileLocalPath())) {
                iterator.remove();
                if (original < selected) {
                    index--;
                }
            }
            original++;
        }

        // Every entry lacked a path, so there is nothing to show.
        if (photoList.isEmpty()) {
            finish();
            return;
        }

        mId = photoList.get(0).getId();

        PreviewUploadPhotoAdapter adapter = new PreviewUploadPhotoAdapter(this, photoList);
        photoPager.setAdapter(adapter);
        photoPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Clamps the case where the last entry was selected and removed. Example: [A, B] with
        // index 1 and B dropped leaves index 1 against size 1, so it becomes 0.
        index = Math.min(index, photoList.size() - 1);
        photoPager.setCurrentItem(index);
        // Called directly because setCurrentItem does not fire onPageSelected when the position is
        // already current, such as 0.
        showPage(index);
        // Upload results arrive in onEvent; the subscription is registered with disposables.
        EventBus.getInstance().subscribe(this, disposables, "upload_result");
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        if (v.getId() == R.id.iv_preview_cancel) {
            finish();
            return;
        }

        if (v.getId() == R.id.tv_preview_delete) {
            // Delete and retake both require isCanDelete on the current photo; otherwise only the
            // info dialog is shown.
            int pos = photoPager.getCurrentItem();
            if (!photoList.get(pos).isCanDelete()) {
                showCannotDeleteDialog();
                return;
            }
            showDeleteConfirmDialog();
            return;
        }

        if (v.getId() == R.id.tv_preview_re_upload) {
            finishWithAction(RE_UPLOAD);
            return;
        }

        if (v.getId() == R.id.tv_preview_re_take) {
            int pos = photoPager.getCurrentItem();
            if (!photoList.get(pos).isCanDelete()) {
                showCannotDeleteDialog();
                return;
            }
            finishWithAction(RE_TAKE);
            return;
        }
    }

    @Override
    public void onEvent(EventBus.Event<IProgressInfo> event) {
        IProgressInfo info = event.getContent();
        // Null content and events for another id are ignored.
        if (info == null || !TextUtils.equals(mId, info.getId())) {
            return;
        }

        int size = photoList.size();
        for (int i = 0; i < size; ++i) {
            IProgressInfo child = photoList.get(i);
            // Matches by local path and replaces only the first match. The button is refreshed
            // only when that page is on screen; other pages get refreshed by showPage when
            // selected.
            if (TextUtils.equals(info.getFileLocalPath(), child.getFileLocalPath())) {
                photoList.set(i, info);
                if (i == photoPager.getCurrentItem()) {
                    setReUploadVisible(info.isStatusFailed() || info.isStatusWaiting());
                }
                break;
            }
        }
    }

    private void showCannotDeleteDialog() {
        CustomDialog dialog = new CustomDialog(this, true);
        dialog.setBodyHtml(getString(R.string.can_not_delete_photo_tips));
        dialog.setSingleButtonResWithListener(R.string.confirm, (View.OnClickListener) null);
        dialog.show();
    }

    private void showDeleteConfirmDialog() {
        final CustomDialog deleteDialog = new CustomDialog(this, false);
        deleteDialog.setBodyHtml(getString(R.string.confirm_delete_photo));
        deleteDialog.setPositiveButtonResWithListener(R.string.confirm, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                deleteDialog.dismiss();
                // The dialog is dismissed before the activity finishes with DELETE.
                finishWithAction(DELETE);
            }
        });
        deleteDialog.setNegativeButtonResWithListener(R.string.cancel, (View.OnClickListener) null);
        deleteDialog.show();
    }

    private void showPage(int pos) {
        // The counter is 1-based: position 0 of 3 photos shows "1/3".
        String indicator = String.format("%d/%d", pos + 1, photoList.size());
        indicatorView.setText(indicator);
        IProgressInfo info = photoList.get(pos);
        // Re-upload is offered only for failed or waiting uploads.
        setReUploadVisible(info.isStatusFailed() || info.isStatusWaiting());
    }

    private void setReUploadVisible(boolean visible) {
        if (visible) {
            reUploadView.setVisibility(View.VISIBLE);
        } else {
            reUploadView.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the launching intent, so its original extras travel back along with the new ones. pos
     * is a position in the filtered list, so it differs from the caller's index when entries were
     * dropped before it.
     */
    private void finishWithAction(int action) {
        int pos = photoPager.getCurrentItem();
        IProgressInfo info = photoList.get(pos);
        Intent intent = getIntent();
        intent.putExtra("index", pos);
        intent.putExtra("info", info);
        intent.putExtra("action", action);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
