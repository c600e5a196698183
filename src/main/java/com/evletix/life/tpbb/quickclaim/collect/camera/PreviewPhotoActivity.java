/*
 * Full-screen pager over the photos passed in "info", used to view them and delete the current
 * one. Back always returns the remaining list under "info" with RESULT_OK. Deleting the only
 * remaining photo instead returns RESULT_OK with no data, which CameraActivity reads as clearing
 * every photo.
 */
package com.evletix.life.tpbb.quickclaim.collect.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.image.ImageLoaderHelper;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.widgets.NoScrollViewPager;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageInfo;
import com.evletix.life.tpbb.quickclaim.data.bean.ImageType;
import com.common.library.ui.adapter.RecyclePagerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class PreviewPhotoActivity extends AppBaseActivity {
  private NoScrollViewPager pager;
  private TextView deleteButton;
  private TextView indicatorText;
  private PhotoPagerAdapter adapter;
  private ArrayList<ImageInfo> photos;
  private ImageType imageType;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature has to run before any content view is set, so both window changes come
    // before super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
  }

  @Override protected void initView() {
    super.initView();
    deleteButton = getView(R.id.tv_delete);
    deleteButton.setOnClickListener(this);
    getView(R.id.iv_back).setOnClickListener(this);
    indicatorText = getView(R.id.tv_num_indicator);
    pager = getView(R.id.sv_container);
    pager.setScroll(true);
  }

  @Override @SuppressLint("DefaultLocale") protected void initData() {
    super.initData();
    photos = getIntent().getParcelableArrayListExtra("info");
    // A missing or empty list closes the screen without setting a result, so the caller gets
    // RESULT_CANCELED and keeps its own list.
    if (photos == null || photos.isEmpty()) {
      finish();
      return;
    }
    // The image type is taken from the first photo; if it is absent or has an empty key, the
    // screen closes.
    imageType = photos.get(0).getType();
    if (imageType == null || TextUtils.isEmpty(imageType.getKey())) {
      finish();
      return;
    }
    adapter = new PhotoPagerAdapter(R.layout.viewpager_layout_preview_photo, photos);
    pager.setAdapter(adapter);
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {
      }
      @Override public void onPageSelected(int position) {
        // The indicator is 1-based: position 0 of 3 photos shows "1/3".
        indicatorText.setText(String.format("%d/%d", position + 1, photos.size()));
      }
      @Override public void onPageScrollStateChanged(int state) {
      }
    });
    // The "index" extra defaults to 0, so a caller that does not pass it starts on the first
    // photo.
    int index = getIntent().getIntExtra("index", 0);
    indicatorText.setText(String.format("%d/%d", index + 1, photos.size()));
    pager.setCurrentItem(index);
  }

  @SuppressLint("DefaultLocale") @SensorsDataInstrumented @Override public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    super.onClick(v);
    if (v.getId() == R.id.iv_back) {
      onBackClick();
    } else if (v.getId() == R.id.tv_delete) {
      // Deleting the last remaining photo ends the screen with RESULT_OK and no intent, which the
      // caller handles as an empty list.
      if (adapter.getCount() == 1) {
        setResult(RESULT_OK);
        finish();
        return;
      } else {
        // Removes the current photo and clamps the position to the new last index. For example,
        // with 3 photos while viewing index 2, index 2 is removed and current becomes min(2, 1) =
        // 1, shown as "2/2". A new adapter is set so the pages reflect the shorter list.
        int position = Math.min(pager.getCurrentItem(), photos.size() - 1);
        photos.remove(position);
        int current = Math.min(pager.getCurrentItem(), photos.size() - 1);
        adapter = new PhotoPagerAdapter(R.layout.viewpager_layout_preview_photo, photos);
        pager.setAdapter(adapter);
        pager.setCurrentItem(current);
        indicatorText.setText(String.format("%d/%d", current + 1, photos.size()));
      }
    }
  }

  @Override protected int getContentViewResId() {
    return R.layout.activity_camera_preview_photo;
  }

  @Override public void onBackPressed() {
    onBackClick();
  }

  /**
   * Returns the possibly shortened list so the caller can replace its own copy.
   */
  @Override protected void onBackClick() {
    Intent intent = new Intent();
    intent.putParcelableArrayListExtra("info", photos);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override protected boolean hasDefaultToolbar() {
    return false;
  }

  private class PhotoPagerAdapter
      extends RecyclePagerAdapter<ImageInfo, RecyclePagerAdapter.ViewHolder> {

    public PhotoPagerAdapter(int layoutResId, List<ImageInfo> data) {
      super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclePagerAdapter.ViewHolder helper, ImageInfo item) {
      ImageLoaderHelper.getLoader()
          .load(PreviewPhotoActivity.this, item.getPath(), (ImageView) helper.getView(R.id.piv_image));
    }
  }
}
