/*
 * Compound upload tile that inflates its own layout and switches between three children by upload
 * status: a default prompt container, a photo preview and a state text. XML attributes seed the
 * prompt image, the prompt text and the state text once, during construction. A tap reaches the
 * caller only after setDefaultContainerClick or setPhotoClick has made this view the child's click
 * listener, and only if an OnChildClickListener is set. The callback reports this tile plus one of
 * the two type constants. Setters return this so calls can be chained.
 */
package com.evletix.life.tpbb.longinsurance.widget.upload;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.widgets.progress.IProgressInfo;
import com.app.base.ui.widgets.progress.base.IProgressStatus;
import com.evletix.life.tpbb.longinsurance.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 上传证件照片的View
 */

public class UploadCertiView extends FrameLayout implements View.OnClickListener, IProgressStatus {

    /**
     * Type codes passed to OnChildClickListener.onClick: DEFAULT when the prompt container was
     * tapped, PHOTO when the preview image was tapped.
     */
    public static final int ITEM_CLICK_TYPE_DEFAULT = 0x01;
    public static final int ITEM_CLICK_TYPE_PHOTO = 0x02;

    private View vDefaultContainer;
    private ImageView ivDefaultPic;
    private TextView tvDesc;

    private ImageView ivPhoto;

    private TextView tvUploadState;

    private OnChildClickListener listener;

    public UploadCertiView(Context context) {
        this(context, null);
    }

    public UploadCertiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadCertiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation with attachToRoot true must come first, because the findViewById calls below
        // search this view's own children and would find nothing before it.
        LayoutInflater.from(context).inflate(R.layout.view_upload_certi_layout, this, true);

        vDefaultContainer = findViewById(R.id.ll_id_container);
        ivDefaultPic = (ImageView) findViewById(R.id.iv_id_default);
        tvDesc = (TextView) findViewById(R.id.tv_id_desc);

        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        tvUploadState = (TextView) findViewById(R.id.tv_upload_state);

        // Attributes are read only after the child views are bound, since each one is applied
        // through a setter that writes to one of those views.
        initAttrs(attrs);

    }

    private void initAttrs(AttributeSet attrs) {

        // The one-argument constructor passes null attrs, so a tile built in code keeps the
        // inflated layout's own defaults.
        if (attrs == null) {
            return;
        }

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.upload_certi_view);

        // Each attribute is applied only when present in XML, so an absent one leaves the layout's
        // value untouched.
        if (array.hasValue(R.styleable.upload_certi_view_upload_view_default_pic)) {
            setDefaultPic(array.getDrawable(R.styleable.upload_certi_view_upload_view_default_pic));
        }

        if (array.hasValue(R.styleable.upload_certi_view_upload_view_default_desc)) {
            setDefaultDesc(array.getText(R.styleable.upload_certi_view_upload_view_default_desc));
        }

        if (array.hasValue(R.styleable.upload_certi_view_upload_view_upload_state)) {
            setUploadState(array.getText(R.styleable.upload_certi_view_upload_view_upload_state));
        }

        // Releases the TypedArray after the last read; it must not be read after recycle.
        array.recycle();
    }

    /**
     * Also passes the enabled flag to the two clickable children, because disabling a FrameLayout
     * does not change its children's enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        vDefaultContainer.setEnabled(enabled);
        ivPhoto.setEnabled(enabled);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Reports every click to the Sensors analytics SDK before dispatching it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Views are told apart by id; a click from any other view is tracked but produces no
        // callback.
        if (view.getId() == R.id.ll_id_container) {
            if (listener != null) {
                listener.onClick(this, ITEM_CLICK_TYPE_DEFAULT);
            }

        } else if (view.getId() == R.id.iv_photo) {
            if (listener != null) {
                listener.onClick(this, ITEM_CLICK_TYPE_PHOTO);
            }
        }
    }

    /**
     * 默认容器添加点击处理
     */
    public UploadCertiView setDefaultContainerClick() {
        // Until this is called, taps on the prompt container never reach onClick.
        vDefaultContainer.setOnClickListener(this);
        return this;
    }

    /**
     * 上传照片添加点击处理
     */
    public UploadCertiView setPhotoClick() {
        ivPhoto.setOnClickListener(this);
        return this;
    }

    /**
     * 设置默认上传图标
     *
     */
    public UploadCertiView setDefaultPic(int iconRes) {
        ivDefaultPic.setImageResource(iconRes);
        return this;
    }

    /**
     * 设置默认上传图标
     *
     */
    public UploadCertiView setDefaultPic(Drawable drawable) {
        ivDefaultPic.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置默认描述
     *
     */
    public UploadCertiView setDefaultDesc(int descRes) {
        tvDesc.setText(descRes);
        return this;
    }

    /**
     * 设置默认描述
     *
     */
    public UploadCertiView setDefaultDesc(CharSequence desc) {
        tvDesc.setText(desc);
        return this;
    }

    /**
     * 设置上传图片地址
     *
     */
    public void setUploadImage(String uri) {
        // Loads the given path or URI into the preview through the app's shared image loader; case
        // 3 of onStatus passes the local file path here.
        ImageLoaderHelper.getLoader().load(getContext(), uri, ivPhoto, false);
    }

    /**
     * 设置上传状态描述
     *
     */
    public UploadCertiView setUploadState(int stateRes) {
        tvUploadState.setText(stateRes);
        return this;
    }

    /**
     * 设置上传状态描述
     *
     */
    public UploadCertiView setUploadState(CharSequence state) {
        tvUploadState.setText(state);
        return this;
    }

    /**
     * 设置点击监听器
     *
     */
    public UploadCertiView setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Maps the numeric status to which child is visible, and a null info is ignored. Case 0 and
     * any unlisted value show only the default prompt. Cases 1, 2 and 4 show only the state text
     * and differ just in the string set. Case 3 shows only the preview and loads the local file.
     * Case 5 changes nothing and keeps the previous display.
     */
    @Override
    public void onStatus(IProgressInfo iProgressInfo) {

        if (iProgressInfo == null) {
            return;
        }

        switch (iProgressInfo.getStatus()) {
            case 0:
                vDefaultContainer.setVisibility(VISIBLE);
                ivPhoto.setVisibility(GONE);
                tvUploadState.setVisibility(GONE);
                break;
            case 1:
                vDefaultContainer.setVisibility(GONE);
                ivPhoto.setVisibility(GONE);
                tvUploadState.setVisibility(VISIBLE);
                setUploadState(R.string.upload_status_waiting);
                break;
            case 2:
                vDefaultContainer.setVisibility(GONE);
                ivPhoto.setVisibility(GONE);
                tvUploadState.setVisibility(VISIBLE);
                setUploadState(R.string.upload_status_loading);
                break;
            case 3:
                vDefaultContainer.setVisibility(GONE);
                ivPhoto.setVisibility(VISIBLE);
                tvUploadState.setVisibility(GONE);
                setUploadImage(iProgressInfo.getFileLocalPath());
                break;
            case 4:
                vDefaultContainer.setVisibility(GONE);
                ivPhoto.setVisibility(GONE);
                tvUploadState.setVisibility(VISIBLE);
                setUploadState(R.string.upload_status_failed);
                break;
            case 5:
                break;
            default:
                vDefaultContainer.setVisibility(VISIBLE);
                ivPhoto.setVisibility(GONE);
                tvUploadState.setVisibility(GONE);
                break;
        }

    }

    @Override
    public void onProgress(double v) {

    }

    /**
     * Receives the tapped tile and ITEM_CLICK_TYPE_DEFAULT or ITEM_CLICK_TYPE_PHOTO, so one
     * listener can serve several tiles.
     */
    public interface OnChildClickListener {

        void onClick(View view, int type);
    }

}
