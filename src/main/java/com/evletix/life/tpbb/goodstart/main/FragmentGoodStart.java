/*
 * Shows a home screen with a three-image banner pager and two buttons, one opening an order list
 * and one starting a purchase. Both buttons wait on a tips message from the presenter: a tap
 * stores its action in pendingAction, and if no tips are held it asks for them, with the reply
 * arriving in onLoadTips. A purchase adds a presenter check, answered in onCheckBuyResult, before
 * navigating. Login and logout events clear and reload the tips, and banner auto-scroll follows
 * resume, pause and visibility changes.
 */
package com.evletix.life.tpbb.goodstart.main;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.model.UserInfo;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPFragment;
import com.app.base.ui.dialog.LoadingDialog;
import com.evletix.life.tpbb.goodstart.R;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.ToastUtils;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;

/**
 * 好启投首页
 *
 */
@Route(path = "/goodstart/home")
public class FragmentGoodStart extends AppMVPFragment implements GoodStartContract.View , EventBus.Listener {

    /**
     * Values for pendingAction, which starts at -1 and matches neither until a button is tapped.
     */
    private static final int TYPE_ORDER_LIST = 1;
    private static final int TYPE_BUY = 2;

    private UltraViewPager viewPager;
    private GoodStartHomeAdapter bannerAdapter;
    /**
     * Holds the last message from onLoadTips. Only the literal "OK" lets the buttons proceed, any
     * other text is shown as a toast, and null makes the next tap reload it.
     */
    private String mTips = null;
    private int pendingAction = -1;


    protected GoodStartContract.Presenter<GoodStartContract.View> createPresenter() {
        return new GoodStartPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_good_start;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        ArrayList<Integer> banners = new ArrayList<>();
        banners.add(R.mipmap.pic_good_start_home_1);
        banners.add(R.mipmap.pic_good_start_home_2);
        banners.add(R.mipmap.pic_good_start_home_3);

        viewPager = getView(rootView , R.id.vp_pager);
        viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        bannerAdapter = new GoodStartHomeAdapter(banners);
        viewPager.setAdapter(bannerAdapter);

        viewPager.setInfiniteLoop(false);

        // Converts 5 dp to pixels for the current screen. At density 2.0 this is 10 px, giving a 5
        // px dot radius, a 10 px bottom margin and 10 px between dots.
        int indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                .getDisplayMetrics());
        viewPager.initIndicator();
        viewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL);
        viewPager.getIndicator().setFocusColor(Color.WHITE).setNormalColor(getResources().getColor(R.color.default_text_hint)).setRadius(
                indicatorSize / 2);
        viewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        viewPager.getIndicator().setMargin(0, 0, 0, indicatorSize);
        viewPager.getIndicator().setIndicatorPadding(indicatorSize);
        viewPager.getIndicator().build();
    }

    @Override
    protected void initListener(View rootView) {
        super.initListener(rootView);

        getView(rootView , R.id.tv_order_list).setOnClickListener(this);
        getView(rootView , R.id.tv_buy).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers for the two tags handled in onEvent and loads tips with false, whereas onClick
        // passes true when a tap is waiting on the result.
        EventBus.getInstance().register(this , disposables , "login_success" , "logout");
        ((GoodStartContract.Presenter)getPresenter()).loadTips(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        startAutoScroll();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        stopAutoScroll();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // With no tips yet, the tap is only remembered. Of the two actions, only a pending buy is
        // resumed later by onLoadTips; a pending order-list tap needs another tap.
        if(TextUtils.isEmpty(mTips)){
            if(v.getId() == R.id.tv_order_list){
                pendingAction = TYPE_ORDER_LIST;
            }else if(v.getId() == R.id.tv_buy){
                pendingAction = TYPE_BUY;
            }

            ((GoodStartContract.Presenter)getPresenter()).loadTips(true);
            return;
        }

        UserInfo user = AccountManager.getUserInfo();

        // Both buttons require a valid user, a referrer and tips equal to "OK". Failing any of
        // these falls through to a toast of mTips.
        if(AccountManager.isValid(user) && AccountManager.hasReferrer() && TextUtils.equals("OK" , mTips)){
            if(v.getId() == R.id.tv_order_list){
                pendingAction = TYPE_ORDER_LIST;
                Router.build("/goodstart/order/list").navigation();
                return;
            }
            if(v.getId() == R.id.tv_buy){
                // Buy does not navigate here: checkBuy answers through onCheckBuyResult, which
                // also requires pendingAction to still be TYPE_BUY.
                pendingAction = TYPE_BUY;
                ((GoodStartContract.Presenter)getPresenter()).checkBuy();
                return;
            }
        }
        ToastUtils.show(mTips);
    }

    @Override
    public void onCheckBuyResult(boolean enableForAge) {
        // A false result shows nothing. The conditions are tested again because onEvent can clear
        // mTips while the check is running.
        if(enableForAge){
            UserInfo user = AccountManager.getUserInfo();

            if(AccountManager.isValid(user) && AccountManager.hasReferrer() && TextUtils.equals("OK" , mTips) && pendingAction == TYPE_BUY){
                Router.build("/goodstart/plan").navigation();
            }else{
                ToastUtils.show(mTips);
            }
        }
    }

    @Override
    public void onLoadTips(String msg, boolean canBuy) {
        this.mTips = msg;

        // The flow continues straight into the purchase check only when the presenter reports
        // canBuy, the tips are "OK" and a buy tap is pending.
        if (canBuy) {
            if(TextUtils.equals("OK" , mTips) && pendingAction == TYPE_BUY){
                ((GoodStartContract.Presenter)getPresenter()).checkBuy();
            }
        }
    }

    @Override
    public LoadingDialog createLoadingDialog() {
        LoadingDialog loadingDialog = new LoadingDialog(getActivity() , getString(R.string.loading_text));
        // The back button can cancel the dialog, but a touch outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    @Override
    public void onEvent(EventBus.Event event) {

        // Both events clear the tips, so a tap made before the reload finishes goes through the
        // loading path again.
        if(TextUtils.equals("login_success" , event.getTag()) || TextUtils.equals("logout" , event.getTag())){
            mTips = null;
            ((GoodStartContract.Presenter)getPresenter()).loadTips(false);
        }

    }


    private void stopAutoScroll() {
        if (viewPager != null) {
            viewPager.disableAutoScroll();
            viewPager.setInfiniteLoop(false);
        }
    }

    private void startAutoScroll() {
        // Auto-scroll starts only when there is more than one page, with 8 * 1000, that is 8000
        // ms, between pages. Looping is turned on with it and off again in stopAutoScroll.
        if (viewPager != null && bannerAdapter != null && bannerAdapter.getCount() > 1) {
            viewPager.setAutoScroll(8 * 1000);
            viewPager.setInfiniteLoop(true);
        }
    }


}
