/*
 * Shows the claim share posters for one order in a paging view and lets the user save or share the
 * visible poster. initData reads the order number and asks the presenter to load share data;
 * updateShareInfo, the view callback that receives that data, stores it, fills the adapter and
 * turns the indicator and looping on or off by poster count. Save and share use the adapter's
 * cached bitmap for the current page, and storage permission is checked on each start through
 * EasyPermissions.
 */
package com.evletix.life.tpbb.quickclaim.poster;

import android.Manifest;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.share.ShareController;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.util.BitmapHelper;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimShareInfo;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DensityUtils2;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * <PRE>
 *     desc   : 理赔海报生成
 * </PRE>
 */
@Route(path = "/quickclaim/poster")
public class ClaimPosterActivity extends AppMVPActivity implements PosterContract.PosterView, EasyPermissions.PermissionCallbacks {

    /**
     * Must be set by initView before clicks or updateShareInfo use it.
     */
    UltraViewPager viewPager;

    private PosterAdapter posterAdapter;
    /**
     * Stays null until updateShareInfo receives at least one poster; onClick treats null as no
     * data.
     */
    private ClaimShareInfo shareInfo;

    private ShareController shareHelper;
    private String orderNo;

    private static final int REQUEST_CODE_PERMISSION = 10000;
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter delegates here, so a subclass can override this to supply another
     * PosterPresenter.
     */
    protected PosterContract.PosterPresenter newPresenter() {
        return new ClaimSharePresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_claim_poster;
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = (UltraViewPager) getView(R.id.vp_pager);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        posterAdapter = new PosterAdapter(this, null);
        viewPager.setAdapter(posterAdapter);
        viewPager.setInfiniteLoop(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        getView(R.id.iv_poster_down).setOnClickListener(this);
        getView(R.id.iv_poster_share).setOnClickListener(this);
        getView(R.id.iv_poster_post).setOnClickListener(this);
        getView(R.id.iv_poster_pre).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        orderNo = getIntent().getStringExtra("order_no");
        // Without an order number there is nothing to load, so the activity closes and returns
        // before reaching the presenter.
        if (TextUtils.isEmpty(orderNo)) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }
        ((PosterContract.PosterPresenter) getPresenter()).handleResult(orderNo,false);
    }

    @Override
    protected void onResume() {
        // shareHelper is created lazily on the first share, so it can still be null here.
        if(shareHelper != null) {
            shareHelper.hideLoading();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, asking only while the storage permission is missing.
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        // Both helpers are released and cleared so nothing refers to them after destroy; the null
        // checks cover helpers that were never created.
        if(shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
        if (posterAdapter != null) {
            posterAdapter.release();
            posterAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // When no posters are loaded, any button just asks the presenter again, this time with
        // true as the second argument, and the button's own action is skipped.
        if (shareInfo == null || posterAdapter == null || posterAdapter.getCount() == 0) {
            ((PosterContract.PosterPresenter) getPresenter()).handleResult(orderNo, true);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_poster_down) {
            // Without the permission the click only starts the request; saving needs another click
            // after it is granted.
            if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
                requestPermissions();
            } else {
                try {
                    // A copy of the cached page bitmap is saved, leaving the adapter's own bitmap
                    // untouched; an exception while copying or saving is caught and shown as a
                    // toast.
                    savePoster(Bitmap.createBitmap(posterAdapter.getCachedBitmap(viewPager.getCurrentItem())));
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("保存出错了！");
                }
            }

        } else if (id == R.id.iv_poster_share) {
            try {
                Bitmap bitmap = posterAdapter.getCachedBitmap(viewPager.getCurrentItem());
                // A missing or recycled cached bitmap cannot be copied, so the user sees the data
                // error instead.
                if(bitmap != null && !bitmap.isRecycled()) {
                    if(shareHelper == null) {
                        shareHelper = new ShareController(this);
                    }
                    shareHelper.shareBitmap(Bitmap.createBitmap(bitmap));
                } else {
                    toast(getString(R.string.default_data_error));
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("分享出错了！");
            }
        } else if (id == R.id.iv_poster_post) {
            int nextItem = viewPager.getCurrentItem() + 1;
            // With three posters on page 2, nextItem is 3, equal to getCount, so that move is made
            // without animation; other forward moves animate.
            viewPager.setCurrentItem(nextItem, nextItem == posterAdapter.getCount() ? false : true);
        } else if (id == R.id.iv_poster_pre) {
            int prevItem = viewPager.getCurrentItem() - 1;
            viewPager.setCurrentItem(prevItem, false);
        }
    }

    private void setupIndicator() {
        // The indicator is built only on the first call; later calls with an existing indicator do
        // nothing.
        if (viewPager.getIndicator() == null) {
            // The same 10dp value serves as the bottom margin and is also passed to setIndicatorPadding.
            int bottomMargin = DensityUtils2.dp2px(10.0F);
            viewPager.initIndicator();
            viewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL);
            // Dot radius is 5dp converted to pixels for the current display.
            viewPager.getIndicator()
                    .setFocusColor(ContextCompat.getColor(this, R.color.default_color_guide))
                    .setNormalColor(ContextCompat.getColor(this, R.color.default_bg_white))
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            viewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            viewPager.getIndicator().setMargin(0,0,0, bottomMargin);
            viewPager.getIndicator().setIndicatorPadding(bottomMargin);
            viewPager.getIndicator().build();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which routes it to the callbacks below and to the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * No extra work on grant or denial; the annotated method and the next click handle the
     * follow-up.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @AfterPermissionGranted(REQUEST_CODE_PERMISSION)
    private void requestPermissions() {
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            EasyPermissions.requestPermissions(this,
                    "使用APP的下载保存功能需要授予其媒体文件的权限",
                    REQUEST_CODE_PERMISSION,
                    PERMISSIONS);
        }
    }

    private void savePoster(Bitmap bitmap) {
        if (BitmapHelper.saveBitmapToAlbum(this, bitmap)) {
            toast("已保存至本地相册");
        } else {
            toast("保存相册失败, 请稍后再试!");
        }
    }

    @Override
    public void updateShareInfo(ClaimShareInfo shareInfo, boolean isFromCache) {
        // Null or empty poster data clears shareInfo, so later clicks fall back to asking the
        // presenter again.
        if (shareInfo == null || shareInfo.getPosters() == null || shareInfo.getPosters().isEmpty()) {
            toast(getString(R.string.default_data_error));
            this.shareInfo = null;
        } else {
            this.shareInfo = shareInfo;
            // The adapter is null after onDestroy, so a late result is stored but not shown.
            if (posterAdapter != null) {
                posterAdapter.setShareInfo(shareInfo);
                posterAdapter.setNewData(shareInfo.getPosters());
            }

            // a single poster needs no indicator or looping
            if (shareInfo.getPosters() != null && shareInfo.getPosters().size() <= 1) {
                viewPager.disableIndicator();
                viewPager.setInfiniteLoop(false);
            } else {
                // Two or more posters get the indicator, built once by setupIndicator, and looping
                // paging.
                setupIndicator();
                viewPager.setInfiniteLoop(true);
            }
        }
    }
}
