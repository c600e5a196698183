/*
 * Shows one insurance order's detail as a vertical list of collapsible ExpandView sections, one
 * for each preview item, and picks each section's content view from the item's numeric type.
 * initData shows stored risk text and then asks the presenter to refresh, and the presenter's
 * onDetailLoaded feeds the result into the same rendering path that showOrderDetail uses. The
 * shared expand listener holds back a section while the stored detail is incomplete and asks for a
 * full fetch by order number. The next successful load then toggles that remembered section.
 * Expanding a section collapses every other one, keeps the scroll position steady for sections
 * above it and animates its margins over 200 ms.
 */
package com.evletix.life.tpbb.goodstart.preview;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.data.model.InsuredInfo;
import com.app.base.ui.base.AppBaseActivity;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.LoadingDialog;
import com.app.base.util.AppPreferences;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.declare.DeclareInfoFinder;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.evletix.life.tpbb.goodstart.model.PreviewItemInfo;
import com.evletix.life.tpbb.goodstart.order.detail.OrderDetailContract;
import com.evletix.life.tpbb.goodstart.order.detail.OrderDetailPresenterImpl;
import com.evletix.life.tpbb.goodstart.widget.BankInfoView;
import com.evletix.life.tpbb.goodstart.widget.BeneficiaryView;
import com.evletix.life.tpbb.goodstart.widget.DeclareViewGroup;
import com.evletix.life.tpbb.goodstart.widget.ExpandView;
import com.evletix.life.tpbb.goodstart.widget.HolderInsuredInfoView;
import com.evletix.life.tpbb.goodstart.widget.SchemePlanView;
import com.common.library.utils.ScreenUtils;

import java.util.List;

public class OrderDetailFragment extends AppMVPFragment implements OrderDetailContract.OrderDetailView {

    private TextView riskInfoText;
    private TextView previewOrderIdText;
    private View riskContainer;
    private LinearLayout itemContainer;

    /**
     * Last rendered detail, written only by showOrderDetail; the host activity reads it through
     * getOrderDetailInfo and the expand listener checks it for completeness and the order number.
     */
    private GoodStartOrderDetailInfo orderDetailInfo;
    /**
     * Last section that asked to expand, set in onExpandBefore whether or not a fetch started and
     * never cleared, so every later successful load toggles it.
     */
    private ExpandView expandedView;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    protected void initViews(View rootView) {

        riskContainer = getView(rootView, R.id.risk_container);
        riskInfoText = getView(rootView, R.id.tv_risk_info);
        previewOrderIdText = getView(rootView, R.id.tv_preview_order_id);

        itemContainer = getView(rootView, R.id.llayout_order_item_container);
    }

    @Override
    protected void initData() {
        super.initData();

        // Risk text comes from user preferences, so the banner shows before any detail arrives,
        // and an empty value hides its container.
        showRiskInfo(AppPreferences.UserPreferences.getRiskInfo());

        onRefresh();
    }

    @Override
    protected OrderDetailContract.OrderDetailPresenter createPresenter() {
        return createOrderDetailPresenter();
    }

    /**
     * Protected factory so a subclass can return another presenter; createPresenter only delegates
     * here.
     */
    protected OrderDetailContract.OrderDetailPresenter createOrderDetailPresenter() {
        return new OrderDetailPresenterImpl(this);
    }

    public GoodStartOrderDetailInfo getOrderDetailInfo() {
        return orderDetailInfo;
    }

    @Override
    public void showRiskInfo(String riskInfo) {
        if (TextUtils.isEmpty(riskInfo)) {
            VisibilityHelper.setVisible(riskContainer, false);
        } else {
            VisibilityHelper.setVisible(riskContainer, true);
            riskInfoText.setText(riskInfo);
        }
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        // Requires the fragment to be attached to an AppBaseActivity, because the cast and
        // getActivity fail otherwise.
        return ((AppBaseActivity) getActivity()).createLoadingDialog();
    }

    @Override
    public void onDetailLoaded(GoodStartOrderDetailInfo orderDetailInfo, boolean loaded) {
        // A failed load or a null detail leaves the current rendering and the pending section
        // untouched.
        if (loaded && orderDetailInfo != null) {
            showOrderDetail(orderDetailInfo);

            // Flips the remembered section's state, so a section held back for a refetch opens
            // once complete data have been rendered.
            if (expandedView != null) {
                expandedView.expand(!expandedView.isExpanded());
            }
        }
    }

    public void onRefresh() {
        // Without a presenter the refresh is silently skipped.
        if (getPresenter() != null) {
            ((OrderDetailContract.OrderDetailPresenter) getPresenter()).refreshDetail();
        }
    }

    /**
     * Public so the host can render detail it already has, without waiting for the presenter's
     * load.
     */
    public void showOrderDetail(GoodStartOrderDetailInfo orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;
        renderPreviewItems(orderDetailInfo);
    }

    private void renderPreviewItems(GoodStartOrderDetailInfo orderDetailInfo) {
        // The apply code is formatted into a localized string, so a null code still renders
        // through the format.
        previewOrderIdText.setText(getString(R.string.good_start_order_list_order_preapplycode, orderDetailInfo.getApplyCode()));
        List<PreviewItemInfo> items = orderDetailInfo.getPreviewItems();
        // A null or empty item list removes every section.
        if (items != null && items.size() > 0) {
            int index = 0;
            for (PreviewItemInfo itemInfo : items) {
                ExpandView expandView;
                boolean newView = false;

                // Child views are reused by position to avoid rebuilding the list, which assumes
                // every child of the container is an ExpandView.
                if (itemContainer.getChildAt(index) != null) {
                    expandView = (ExpandView) itemContainer.getChildAt(index);
                } else {
                    newView = true;
                    expandView = new ExpandView(getContext());
                }

                index ++;

                expandView.setTitle(itemInfo.getDesc());
                expandView.setExpandListener(expandListener);

                // Type mapping: 0 plan, 1 fixed notice layout, 2 holder, 3 insured, 4
                // beneficiaries, 5 health questionnaire, 6 other questionnaire, 7 bank account; a
                // reused view with any other type keeps its previous content.
                if (itemInfo.getType() == 2 || itemInfo.getType() == 3) { //投保人/被保险人
                    InsuredInfo insuredInfo;
                    boolean holder = false;
                    // Types 2 and 3 share one view class, and the holder flag tells it which
                    // person it shows.
                    if (itemInfo.getType() == 2) {
                        holder = true;
                        insuredInfo = orderDetailInfo.getHolder();
                    } else {
                        insuredInfo = orderDetailInfo.getInsured();
                    }

                    HolderInsuredInfoView holderInsuredInfoView = new HolderInsuredInfoView(getContext());
                    holderInsuredInfoView.setInsuredInfo(insuredInfo, holder);
                    expandView.setExpandLayout(holderInsuredInfoView);
                } else if (itemInfo.getType() == 1) {
                    expandView.setExpandLayout(R.layout.layout_insurance_must_know);
                } else if (itemInfo.getType() == 4) {
                    BeneficiaryView beneficiaryView = new BeneficiaryView(getContext());
                    beneficiaryView.setBeneficiaryInfos(orderDetailInfo.getBeneficiaries());
                    expandView.setExpandLayout(beneficiaryView);
                } else if (itemInfo.getType() == 5) {

                    DeclareViewGroup healthDeclare = new DeclareViewGroup(getContext(), "健康问卷", "被保人");
                    // Health questions are looked up from the insured's birthday, the effective
                    // date and gender only when insured and scheme exist and the scheme is legal;
                    // otherwise the group is set with no questions.
                    if (orderDetailInfo.getInsured() != null && orderDetailInfo.getScheme() != null
                            && orderDetailInfo.getScheme().isLegal()) {
                        healthDeclare.setHealthRepresents(DeclareInfoFinder.find(orderDetailInfo.getScheme().getInsuredBirthday(),
                                orderDetailInfo.getScheme().getEffectiveDate(), orderDetailInfo.getInsured().getGender()),
                                orderDetailInfo.getHealthRepresents());
                    }
                    expandView.setExpandLayout(healthDeclare);

                } else if (itemInfo.getType() == 6) {
                    DeclareViewGroup otherDeclare = new DeclareViewGroup(getContext(), "其他问卷", "投保人");
                    otherDeclare.setFinancialDeclareInfo(orderDetailInfo.toFinancialInfo());
                    expandView.setExpandLayout(otherDeclare);
                } else if (itemInfo.getType() == 7) {
                    BankInfoView bView = new BankInfoView(getContext());
                    bView.setBankInfo(orderDetailInfo.getBankAccount());
                    expandView.setExpandLayout(bView);
                } else if (itemInfo.getType() == 0) {
                    SchemePlanView planView = new SchemePlanView(getContext());
                    planView.setSchemePlan(orderDetailInfo.getScheme());
                    expandView.setExpandLayout(planView);
                }

                // Reused views are already in the container, so only newly built ones are added,
                // at full width.
                if (newView) {
                    itemContainer.addView(expandView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

            }
            // Drops leftover sections from a longer earlier render, e.g. 5 children and 3 items
            // give index 3, so 2 views are removed from position 3.
            if (itemContainer.getChildCount() > index) {
                itemContainer.removeViews(index, itemContainer.getChildCount() - index);
            }
        } else {
            itemContainer.removeAllViews();
        }
    }

    private ExpandView.OnExpandListener expandListener = new ExpandView.OnExpandListener() {

        @Override
        public boolean onExpandBefore(ExpandView expandView) {
            expandedView = expandView;
            // Returns true only after starting a fetch for incomplete detail; a null or complete
            // detail returns false.
            if (orderDetailInfo != null && !orderDetailInfo.isComplete()) {
                //信息不完整，则再拉取一次详情
                ((OrderDetailContract.OrderDetailPresenter) getPresenter()).fetchDetail(orderDetailInfo.getOrderNo());
                return true;
            }
            return false;
        }

        @Override
        public void onExpandChanged(final ExpandView expand, boolean newExpand) {
            final int childCount = itemContainer.getChildCount();

            // With one section or none there are no neighbours to collapse and no spacing to
            // animate.
            if (childCount <= 1) {
                return;
            }

            int topTmp = 0, bottomTmp = 0;

            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expand.getLayoutParams();
            int index = itemContainer.indexOfChild(expand);
            // Collapsing animates both margins back to 0.
            if (!newExpand) {
                topTmp = 0;
                bottomTmp = 0;
            } else {
                // An expanding section gets 15 dp above unless it is first and 15 dp below unless
                // it is last, e.g. index 3 of 4 gives top 15 dp and bottom 0.
                if (index != 0) {
                    topTmp = ScreenUtils.dp2px(15.0f);
                }

                if (index != childCount - 1) {
                    bottomTmp = ScreenUtils.dp2px(15.0f);
                }

                // Only one section stays open: every other expanded section is collapsed here.
                for (int i = 0; i < childCount; i ++) {
                    ExpandView tmp = (ExpandView) itemContainer.getChildAt(i);
                    if (expand != tmp && tmp.isExpanded()) {
                        tmp.expand(false);
                        // A section collapsing above the target would pull the target upward, so
                        // the scroll container is moved up by that section's content height; when
                        // the container is not found the scroll is skipped.
                        if (i < index) {
                            View content = getActivity().findViewById(android.R.id.content).findViewById(R.id.nested_scroll_container);
                            if (content != null) {
                                content.scrollBy(0, - tmp.getRlayoutContent().getMeasuredHeight());
                            }
                        }
                    }
                }
            }

            final int finalBottomTmp = bottomTmp;
            final int finalTopTmp = topTmp;

            // Deltas from the current margins, e.g. a bottom margin going from 0 to 45 px gives
            // 45, which is 22 px at fraction 0.5 after int truncation.
            final int marginBottom = finalBottomTmp - layoutParams.bottomMargin;
            final int marginTop = finalTopTmp - layoutParams.topMargin;
            final int oriBottomMargin = layoutParams.bottomMargin;
            final int oriTopMargin = layoutParams.topMargin;

            // Interpolates from the original to the target margins over 200 ms, writing into the
            // same params object and reapplying it on each frame so layout updates.
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //根据时间因子的变化系数进行设置layout的topMargin属性
                    layoutParams.topMargin = (int) (oriTopMargin + marginTop * animation.getAnimatedFraction());

                    layoutParams.bottomMargin = (int) (oriBottomMargin + marginBottom * animation.getAnimatedFraction());
                    //重新设置动画所属VIew的属性
                    expand.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.start();
        }
    };
}
