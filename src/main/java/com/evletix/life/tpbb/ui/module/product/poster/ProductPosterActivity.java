/*
 * Shows a product's share posters in a horizontal pager and lets the user page through them, share
 * the current one or save it to the photo album. initData checks the title and id extras and asks
 * ShareController for the poster list, which arrives in onShareInfo and feeds PosterAdapter.
 * Sharing and saving both draw the QR code and share name onto the poster image through
 * BitmapHelper. Saving first needs the storage permission and a shareWithCallback round trip,
 * whose result comes back in onShareFinished.
 */
package com.evletix.life.tpbb.ui.module.product.poster;

import android.Manifest;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.constants.AnalyticsUtil;
import com.app.base.data.model.ShareInfo;
import com.app.base.share.ShareController;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.util.BitmapHelper;
import com.evletix.life.tpbb.R;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/ui/module/product/poster")
public class ProductPosterActivity extends AppBaseActivity implements
        ShareController.ShareCallback,
        ShareController.ShareInfoListener,
        EasyPermissions.PermissionCallbacks {

    private static final int PERMISSION_REQUEST_CODE = 10000;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.vp_pager)
    UltraViewPager viewPager;
    private PosterAdapter posterAdapter;

    private ShareController shareHelper;
    private long productId;
    private ShareInfo currentShareInfo;

    @Override
    protected void initView() {
        super.initView();
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // Starts with null data; pages appear once onShareInfo supplies the list.
        posterAdapter = new PosterAdapter(ProductPosterActivity.this, null);
        viewPager.setAdapter(posterAdapter);
        viewPager.setInfiniteLoop(false);
    }

    @Override
    protected void initData() {
        super.initData();
        String title = getIntent().getStringExtra("title");
        productId = getIntent().getLongExtra("id", 0L);
        // Both extras are required: a missing title or an id of 0 closes the screen before any
        // share request is made.
        if (TextUtils.isEmpty(title) || productId == 0L) {
            finish();
            return;
        }
        setCenterTitle(getString(R.string.poster_title, title));
        shareHelper = new ShareController(this);
        shareHelper.setListener(this);
        // This activity is registered as the ShareInfoListener, so the poster list arrives in
        // onShareInfo.
        shareHelper.share(productId, 2);
    }

    @Override
    protected void onResume() {
        if(null != shareHelper) {
            // Hides any loading the controller left showing when the screen comes back to the
            // foreground.
            shareHelper.hideLoading();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks for the storage permission each time the screen starts while it is still missing.
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        if(null != shareHelper) {
            // Both are nulled after release, so onClick's null check on posterAdapter stops use
            // after destroy.
            shareHelper.release();
            shareHelper = null;
        }
        if(null != posterAdapter) {
            posterAdapter.release();
            posterAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.iv_poster_down, R.id.iv_poster_share, R.id.iv_poster_post, R.id.iv_poster_pre})
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Every button needs at least one poster; this check keeps the getItem calls below off an
        // empty list.
        if(null == posterAdapter || posterAdapter.getCount() == 0) {
            toast(getString(R.string.default_data_error));
            return;
        }
        switch (v.getId()) {
            case R.id.iv_poster_down:
                // Without the permission, the tap only asks for it again, and the user has to tap
                // again after granting it.
                if(!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
                    requestPermissions();
                    return;
                }
                // Kept in a field because the save finishes later, in onShareFinished.
                currentShareInfo = posterAdapter.getItem(viewPager.getCurrentItem());
                shareHelper.shareWithCallback(productId, "poster", currentShareInfo.getLinkId(), this);
                AnalyticsUtil.trackEvent(this, "poster_down_save_" + productId);
                break;

            case R.id.iv_poster_share:
                final ShareInfo shareInfo = posterAdapter.getItem(viewPager.getCurrentItem());
                // Composes the poster with the QR bitmap and share name and passes the result to
                // shareWithPoster; a failure only shows a toast.
                BitmapHelper.drawWatermarkFromUrl(this, shareInfo.getImage(), posterAdapter.getBitmap(shareInfo), posterAdapter.getShareName(), new BitmapHelper.BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        shareHelper.shareWithPoster(bitmap, shareInfo);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        toast(getString(R.string.share_error));
                    }
                });
                AnalyticsUtil.trackEvent(this, "poster_share_" + productId);
                break;

            case R.id.iv_poster_post:
                // Moving past the last page jumps without animation. With 3 posters on page 2,
                // index 3 equals the count, so smooth scrolling is off, while going from 0 to 1
                // animates.
                int index = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(index, index != posterAdapter.getCount());
                break;

            case R.id.iv_poster_pre:
                // Moves back one page, always without animation.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false);
                break;
        }
    }

    @Override
    public void onShareInfo(ArrayList<ShareInfo> data) {
        // An empty or missing list only shows an error toast and leaves the pager empty, so every
        // button then reports the same error.
        if(null == data || data.size() == 0) {
            toast(getString(R.string.default_data_error));
            return;
        }
        if(null != posterAdapter) {
            posterAdapter.setNewData(data);
        }
        // A single poster gets no indicator and no looping; two or more get the dot indicator and
        // infinite looping.
        if (data != null && data.size() <= 1) {
            viewPager.disableIndicator();
            viewPager.setInfiniteLoop(false);
        } else {
            setupIndicator();
            viewPager.setInfiniteLoop(true);
        }
    }

    private void setupIndicator() {
        // The indicator is built only once; later lists reuse it.
        if (viewPager.getIndicator() == null) {
            // 10 dp serves as both the bottom margin and the dot spacing; the dot radius is 5 dp.
            int margin = DensityUtils.dp2px(10);
            viewPager.initIndicator();
            viewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL);
            viewPager.getIndicator().setFocusColor(ContextCompat.getColor(this, R.color.default_color_guide))
                    .setNormalColor(ContextCompat.getColor(this, R.color.default_bg_gray))
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            viewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            viewPager.getIndicator().setMargin(0, 0, 0, margin);
            viewPager.getIndicator().setIndicatorPadding(margin);
            viewPager.getIndicator().build();
        }

    }

    private void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call the callbacks below and the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
    }

    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    private void requestPermissions() {
        if(!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            EasyPermissions.requestPermissions(this,
                    "使用APP的下载保存功能需要授予其媒体文件的权限",
                    PERMISSION_REQUEST_CODE, PERMISSIONS);
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_product_poster;
    }

    @Override
    public void onShareFinished(boolean success) {
        // On a successful round trip, draws the remembered poster again and saves the result. Any
        // failure along the way shows the same save-failed toast.
        if(success && currentShareInfo != null) {
            BitmapHelper.drawWatermarkFromUrl(this, currentShareInfo.getImage(), posterAdapter.getBitmap(currentShareInfo), posterAdapter.getShareName(), new BitmapHelper.BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    saveBitmap(bitmap);
                }

                @Override
                public void onFailure(Throwable t) {
                    toast("保存相册失败, 请稍后再试!");
                }
            });
        } else {
            toast("保存相册失败, 请稍后再试!");
        }
    }

    private void saveBitmap(Bitmap bitmap) {
        // Shows the saved toast or the save-failed toast, depending on saveBitmapToAlbum's result.
        if(BitmapHelper.saveBitmapToAlbum(this, bitmap)) {
            toast("已保存至本地相册");
        } else {
            toast("保存相册失败, 请稍后再试!");
        }
    }
}
