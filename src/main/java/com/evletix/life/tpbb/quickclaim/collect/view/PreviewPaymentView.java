/*
 * Compound view that inflates a two-section payment preview layout into itself and caches its
 * child views. Each section has a divider, a title and an item container, and the second section
 * sits inside its own wrapper, which setInfo makes visible. The setters change both sections in
 * one call and return the view so calls can chain. They all use the cached children, so they only
 * work after the constructor has finished its lookups.
 */
package com.evletix.life.tpbb.quickclaim.collect.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.ui.widgets.PreviewItemViewGroup;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.ClaimInfo;
import com.common.library.utils.DensityUtils;

public class PreviewPaymentView extends LinearLayout {

  private View dividerFirst;
  private PreviewItemViewGroup viewFirstContainer;
  private LinearLayout llSecondContainer;
  private View dividerSecond;
  private PreviewItemViewGroup viewSecondContainer;
  private TextView tvFirstTitle;
  private TextView tvSecondTitle;

  public PreviewPaymentView(Context context) {
    this(context, null);
  }

  public PreviewPaymentView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PreviewPaymentView(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Passing this with attachToRoot true adds the layout's children directly to this
    // LinearLayout, which is what lets the findViewById calls below find them.
    LayoutInflater.from(context).inflate(R.layout.layout_preview_payment_view, this, true);

    dividerFirst = findViewById(R.id.divider_first);
    tvFirstTitle = findViewById(R.id.tv_first_title);
    viewFirstContainer = findViewById(R.id.pivg_first_container);
    llSecondContainer = findViewById(R.id.ll_second_container);
    dividerSecond = findViewById(R.id.divider_second);
    tvSecondTitle = findViewById(R.id.tv_second_title);
    viewSecondContainer = findViewById(R.id.pivg_second_container);

    // Both item containers get the same top and bottom padding of 8 dp, converted to pixels for
    // the current screen density; the left and right padding from the layout are read back and
    // kept.
    int padding = DensityUtils.dp2px(8.0F);
    viewFirstContainer.setPadding(viewFirstContainer.getPaddingLeft(), padding,
        viewFirstContainer.getPaddingRight(), padding);
    viewSecondContainer.setPadding(viewSecondContainer.getPaddingLeft(), padding,
        viewSecondContainer.getPaddingRight(), padding);
  }

  /**
   * Takes View visibility constants such as View.VISIBLE or View.GONE, the first for the upper
   * section and the second for the lower.
   */
  public PreviewPaymentView setDividerVisibility(int firstVisibility, int secondVisibility) {
    dividerFirst.setVisibility(firstVisibility);
    dividerSecond.setVisibility(secondVisibility);
    return this;
  }

  public PreviewPaymentView setTitleVisibility(int firstVisibility, int secondVisibility) {
    tvFirstTitle.setVisibility(firstVisibility);
    tvSecondTitle.setVisibility(secondVisibility);
    return this;
  }

  /**
   * Both arguments are string resource ids; the overload below takes the text directly.
   */
  public PreviewPaymentView setTitle(@StringRes int first, @StringRes int second) {
    this.tvFirstTitle.setText(first);
    this.tvSecondTitle.setText(second);
    return this;
  }

  public PreviewPaymentView setTitle(CharSequence first, CharSequence second) {
    tvFirstTitle.setText(first);
    tvSecondTitle.setText(second);
    return this;
  }

  public void setInfo(ClaimInfo claimInfo) {
    // Only the second section's wrapper is toggled here; the first section stays as the layout
    // declares it.
    VisibilityHelper.setVisible(llSecondContainer, true);
  }
}
