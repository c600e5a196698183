/*
 * Abstract base screen for a four-step collect flow. It shows a header step indicator, a next
 * button and a content area. Subclasses pick the highlighted step, the button text and what next
 * does, and fill the content area with either a fragment or a layout. A "submit_success" event on
 * the EventBus closes any open screen of this kind.
 */
package com.evletix.life.tpbb.quickclaim.collect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.collect.view.CollectStepView;
import com.common.library.event.EventBus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseCollectActivity<Content extends Fragment> extends AppBaseActivity
    implements EventBus.EventCallback {
  protected TextView nextButton;

  /**
   * Step title resources in display order; the index returned by getSelectedStep picks which one
   * is highlighted, and the default 0 is the first.
   */
  int[] stepTitles =
      new int[] {R.string.loss_title, R.string.payment_title, R.string.material_title,
          R.string.sign_title};
  protected Content content;

  protected CollectStepView stepView;

  @Override protected int getContentViewResId() {
    return R.layout.activity_collect_base;
  }

  @Override protected void initView() {
    super.initView();
    stepView = getView(R.id.csv_header);
    stepView.setSteps(stepTitles);
    stepView.setSelected(getSelectedStep());

    nextButton = getView(R.id.tv_next);
    nextButton.setOnClickListener(this);
    nextButton.setText(getNextTextResId());

    // A fragment from createContent takes precedence; the extra layout is inflated into
    // frame_content only when createContent returns null and getExtraLayoutResId is not -1, so -1
    // means no content at all.
    content = createContent();
    if (content != null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.frame_content, content);
      // commitAllowingStateLoss lets the fragment be added without an exception even if the
      // activity state has already been saved.
      transaction.commitAllowingStateLoss();
    } else if (getExtraLayoutResId() != -1) {
      getLayoutInflater().inflate(getExtraLayoutResId(), (ViewGroup) getView(R.id.frame_content),
          true);
    }
  }

  @Override protected void initData() {
    super.initData();
    // Registers this screen for the "submit_success" tag so onEvent can close it once a submission
    // finishes anywhere in the flow.
    EventBus.getInstance().subscribe(this, disposables, "submit_success");
  }

  protected int getNextTextResId() {
    return R.string.next;
  }

  @SensorsDataInstrumented @Override public void onClick(View v) {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    super.onClick(v);
    if (v.getId() == R.id.tv_next) {
      next();
    }
  }

  /**
   * Subclasses decide what tapping the next button does; onClick routes tv_next here.
   */
  protected abstract void next();

  protected int getSelectedStep() {
    return 0;
  }

  protected Content createContent() {
    return null;
  }

  protected int getExtraLayoutResId() {
    return -1;
  }

  @Override
  public void onEvent(EventBus.Event event) {
    // Events that arrive while finishing, or null events, are ignored so finish is not called
    // twice.
    if (isFinishing() || event == null) return;
    if (TextUtils.equals(event.getTag(), "submit_success")) {
      finish();
    }
  }
}
