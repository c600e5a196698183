/*
 * Offers a choice between taking a photo and picking one from the gallery, and closes itself
 * before either starts. A camera shot goes to path plus fileName, both fixed when the dialog is
 * constructed. getImagePath hands the host activity that same location once the camera returns.
 */
package com.evletix.life.tpbb.ui.module.my.account;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.base.ui.dialog.base.BaseDialog;
import com.evletix.life.tpbb.R;
import com.common.library.utils.cache.CacheDirs;
import com.common.library.utils.ToastUtils;
import com.common.library.utils.AppContext;
import com.common.library.utils.CameraUtils;
import com.common.library.utils.PhotoUtils;

import java.io.File;

public class ImageChooseDialog extends BaseDialog {
    private Activity activity;
    private String path;
    private String fileName;


    public ImageChooseDialog(@NonNull Activity activity) {
        // Uses the images cache directory and a null name, which the other constructor replaces
        // with a generated one.
        this(activity, CacheDirs.getInstance(AppContext.getContext()).imagesDir, null);
        setContentView(R.layout.layout_image_choose);
        ButterKnife.bind(this);
    }

    public ImageChooseDialog(@NonNull Activity activity, String path, String fileName) {
        super(activity);
        this.activity = activity;
        this.path = path;
        this.fileName = fileName;
        if (TextUtils.isEmpty(this.fileName)) {
            // For example, a clock reading of 123456 ms gives IMG_123456.jpg, and that name then
            // stays for the dialog's whole life.
            this.fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        }
    }

    @OnClick(R.id.tv_camera)
    void openCamera() {
        close();
        // takePhoto returning false means no camera was started, which is shown as a toast; the
        // dialog is already closed either way.
        if (!CameraUtils.takePhoto(activity, path, fileName)) {
            ToastUtils.show(R.string.camera_bad);
        }
    }

    @OnClick(R.id.tv_gallery)
    void openGallery() {
        close();
        PhotoUtils.pickFromGallery(activity);
    }

    @OnClick(R.id.tv_cancel)
    void close() {
        dismiss();
    }

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_gallery)
    TextView tvGallery;
    @BindView(R.id.tv_camera)
    TextView tvCamera;

    public String getImagePath() {
        // Joins with the platform separator, e.g. the images directory, then "/", then
        // IMG_123456.jpg.
        return path + File.separator + fileName;
    }

    @Override
    protected void initView() {
        mWidthScale = 1f;
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.layout_image_choose;
    }
}
