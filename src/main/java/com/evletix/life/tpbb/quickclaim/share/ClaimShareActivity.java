/*
 * Shows a claim poster for the order whose number arrives in the "order_no" intent extra, and lets
 * the user save it to the album or share it. initData asks the presenter for a ClaimShareInfo;
 * onShareInfoLoaded keeps it, and fillShareViews writes the sequence, agent, insured, time, fee
 * and product texts. Both buttons capture the content container as a bitmap. If the info has not
 * loaded yet, they ask the presenter again with the action flag set instead of capturing.
 * Write-storage permission is requested on every start while it is missing, and it is checked
 * again before saving.
 */
package com.evletix.life.tpbb.quickclaim.share;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.Gender;
import com.app.base.util.BitmapHelper;
import com.app.base.util.MoneyFormatter;
import com.app.base.share.ShareController;
import com.app.base.ui.base.AppMVPActivity;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimShareInfo;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DateUtils;
import com.common.library.utils.SpanUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "/quickclaim/share")
public class ClaimShareActivity extends AppMVPActivity implements ClaimShareContract.View2, EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_PERMISSION_CODE = 10000;
    /**
     * Only write-storage is listed; the save path checks it, while the share path does not.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Container whose rendering becomes the poster bitmap for both saving and sharing.
     */
    private View contentView;
    private TextView sequenceText;
    private TextView agentInfoText;
    private TextView insuredInfoText;
    private TextView claimTimeText;
    private TextView claimFeeText;
    private TextView productsText;

    private String orderNo;
    /**
     * Null until the presenter delivers data. The buttons test it to choose between reloading and
     * capturing.
     */
    private ClaimShareInfo shareInfo;
    /**
     * Created on the first share, then released and set to null in onDestroy.
     */
    private ShareController shareHelper;


    @Override
    protected MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected boolean hasDefaultToolbar() {
        return false;
    }

    protected ClaimShareContract.Presenter buildPresenter() {
        return new ClaimSharePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because a window feature cannot be requested once
        // content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_claim_share_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        contentView = getView(R.id.cl_content);
        sequenceText = (TextView) getView(R.id.tv_sequence);
        agentInfoText = (TextView) getView(R.id.tv_agent_info);
        insuredInfoText = (TextView) getView(R.id.tv_insured_name_age);
        claimTimeText = (TextView) getView(R.id.tv_claim_time);
        claimFeeText = (TextView) getView(R.id.tv_claim_fee);
        productsText = (TextView) getView(R.id.tv_claim_products);

        getView(R.id.iv_down).setOnClickListener(this);
        getView(R.id.iv_share).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        orderNo = getIntent().getStringExtra("order_no");
        // A missing or empty order number shows an error toast and closes the screen without
        // loading anything.
        if (TextUtils.isEmpty(orderNo)) {
            toast("数据有误");
            finish();

        } else {
            ClaimShareContract.Presenter presenter = (ClaimShareContract.Presenter) getPresenter();
            // The false flag marks a load for display that no button started.
            presenter.loadShareInfo(orderNo, false);
        }
    }

    @Override
    protected void onResume() {
        // Clears any loading indicator the share controller still shows when the activity returns
        // to the foreground.
        if (shareHelper != null) {
            shareHelper.hideLoading();
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start; it does nothing while the permission is already held.
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.iv_down) {
            // Info has not loaded: ask the presenter again with the action flag instead of
            // capturing.
            if (shareInfo == null) {
                ClaimShareContract.Presenter presenter = (ClaimShareContract.Presenter) getPresenter();
                presenter.loadShareInfo(orderNo, true);

            } else if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
                requestPermissions();

            } else {
                // Any exception during capture or save is printed and reported with a generic
                // save-error toast.
                try {
                    Bitmap bitmap = captureContentBitmap();
                    saveBitmapToAlbum(bitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                    toast("保存出错了！");
                }
            }

        } else if (id == R.id.iv_share) {
            if (shareInfo == null) {
                ClaimShareContract.Presenter presenter = (ClaimShareContract.Presenter) getPresenter();
                presenter.loadShareInfo(orderNo, true);

            } else {
                try {
                    Bitmap bitmap = captureContentBitmap();
                    // Sharing needs a bitmap that exists and is not recycled. A null capture,
                    // which happens when there is no content view, gets a retry toast.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (shareHelper == null) {
                            shareHelper = new ShareController(this);
                        }

                        shareHelper.shareBitmap(bitmap);

                    } else {
                        toast("数据有误，请稍后重试！");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    toast("分享出错了！");
                }
            }
        }
    }

    @Override
    public void onShareInfoLoaded(ClaimShareInfo shareInfo, boolean withAction) {
        // Storing the info means later button taps capture the poster instead of reloading; the
        // views are filled from the same object.
        this.shareInfo = shareInfo;
        fillShareViews(shareInfo);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which reports to the two callbacks and reruns
        // the @AfterPermissionGranted method when the grant succeeds.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    private void requestPermissions() {
        // Prompts with the rationale text only while the permission is missing.
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            EasyPermissions.requestPermissions(this,
                    "使用APP的下载保存功能需要授予其媒体文件的权限",
                    REQUEST_PERMISSION_CODE, PERMISSIONS);
        }
    }

    private void fillShareViews(ClaimShareInfo shareInfo) {
        // Null info leaves every view unchanged.
        if (shareInfo != null) {
            // Each text is a string resource filled with formatted values and then parsed as HTML;
            // the sequence uses the integer money pattern.
            sequenceText.setText(Html.fromHtml(getString(R.string.claim_poster_sequence, MoneyFormatter.formatRaw(shareInfo.getSequence(), MoneyFormatter.PATTERN_INTEGER))));
            agentInfoText.setText(
                    Html.fromHtml(getString(R.string.claim_share_agent_info, shareInfo.getAgentName(), shareInfo.getAgentPhone())));
            insuredInfoText.setText(
                    Html.fromHtml(getString(R.string.claim_share_insured_name_age, buildInsuredTitle(shareInfo), shareInfo.getInsuredAge(), shareInfo.getClaimType())));

            // Splits the span between the apply and finish times, both read as yyyy-MM-dd
            // HH:mm:ss. Only an exact two-part result is shown: the apply date reformatted to
            // yyyy-MM-dd, then the first part at size 26 in color2, then the second part at size
            // 16.
            String[] times = DateUtils.getTimeSpanParts(shareInfo.getApplyTime(), shareInfo.getFinishTime(), "yyyy-MM-dd HH:mm:ss");
            if (times != null && times.length == 2) {
                claimTimeText.setText(new SpanUtils()
                        .append(getString(R.string.claim_share_claim_time1, DateUtils.reformatDate(shareInfo.getApplyTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")))
                        .setForegroundColor(ContextCompat.getColor(this, R.color.claim_share_color1)).setFontSize(16, true)

                        .append(times[0])
                        .setForegroundColor(ContextCompat.getColor(this, R.color.claim_share_color2)).setFontSize(26, true)
                        .append(" ")
                        .append(times[1])
                        .setForegroundColor(ContextCompat.getColor(this, R.color.claim_share_color1)).setFontSize(16, true)
                        .append(getString(R.string.claim_share_claim_time2))
                        .setForegroundColor(ContextCompat.getColor(this, R.color.claim_share_color1)).setFontSize(16, true)
                        .create());
            } else {
                // A null result, or any length other than two, hides both the time row and its
                // divider.
                claimTimeText.setVisibility(View.GONE);
                getView(R.id.divider1).setVisibility(View.GONE);
            }

            // The fee is divided by 100 with long division, so 12345 shows as 123 and the
            // remainder is dropped. The number is drawn at size 26 between labels at size 16.
            claimFeeText.setText(new SpanUtils()
                    .append(getString(R.string.claim_share_fee1))
                    .append(" ")
                    .setForegroundColor(ContextCompat.getColor(this, R.color.claim_share_color1)).setFontSize(16, true)

                    .append(MoneyFormatter.formatRaw(shareInfo.getFeeAmount() / 100L, MoneyFormatter.PATTERN_INTEGER))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.claim_share_color2)).setFontSize(26, true)
                    .append(" ")
                    .append(getString(R.string.claim_share_fee2))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.claim_share_color1)).setFontSize(16, true)
                    .create());

            productsText.setText(shareInfo.getProductList());
        }
    }

    /**
     * Returns the first character of the insured name followed by 女士 for the female gender value,
     * or 先生 for every other value, including unknown. An empty name makes substring throw.
     */
    private String buildInsuredTitle(ClaimShareInfo shareInfo) {
        if (shareInfo.getInsuredGender() == Gender.FeMale.getValue()) {
            return shareInfo.getInsuredName().substring(0, 1) + "女士";
        } else {
            return shareInfo.getInsuredName().substring(0, 1) + "先生";
        }
    }

    private Bitmap captureContentBitmap() {
        Bitmap bitmap = null;
        // Returns null when there is no content view.
        if (contentView != null) {
            contentView.setDrawingCacheEnabled(true);
            contentView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            contentView.buildDrawingCache();

            Bitmap cacheBitmap = contentView.getDrawingCache();
            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                // Crops the drawing cache to the view's measured width and height.
                bitmap = Bitmap.createBitmap(cacheBitmap, 0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());

            } else {
                // no usable drawing cache: draw the view onto a new bitmap
                bitmap = Bitmap.createBitmap(contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                // Gives the drawn bitmap the display density so it scales like the screen.
                bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);

                Canvas canvas = new Canvas(bitmap);
                contentView.draw(canvas);
                // Detaches the bitmap from the canvas once drawing is done.
                canvas.setBitmap(null);
            }

            // Runs on both paths, so the cache is disabled and destroyed after every capture.
            contentView.setDrawingCacheEnabled(false);
            contentView.destroyDrawingCache();
        }

        return bitmap;
    }

    private void saveBitmapToAlbum(Bitmap bitmap) {
        // BitmapHelper reports the outcome as a boolean, which picks one of two toasts.
        boolean saved = BitmapHelper.saveBitmapToAlbum(this, bitmap);
        if (saved) {
            toast("已保存至本地相册");
        } else {
            toast("保存相册失败, 请稍后再试!");
        }
    }
}
