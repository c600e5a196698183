/*
 * Shows a product's web detail page, with a bottom bar for customer service, orders, a share
 * poster and purchase, and a share action in the title bar. Purchase opens either a tip dialog or
 * the premium dialog. The activity listens to that dialog, runs a birthday picker for it,
 * remembers the last social-security and gender values, and asks a presenter for a premium; the
 * result comes back through showPremium into the dialog. Login and referrer checks guard most
 * actions. Event-bus tags close the page after an order or hide the share loading indicator.
 */
package com.evletix.life.tpbb.ui.module.product.detail;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.constants.AnalyticsUtil;
import com.app.base.constants.ApiUrls;
import com.app.base.data.model.event.ShareEvent;
import com.app.base.share.ShareController;
import com.app.base.ui.Router;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.web.base.BaseWebActivity;
import com.app.base.util.BitmapHelper;
import com.app.base.util.PickerDialogHelper;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.utils.DateUtils;
import com.common.library.utils.ToastUtils;

import java.util.Date;

/**
 * 产品详情 - web页
 */
@Route(path = "/ui/module/product/detail_web")
public class ProductDetailWebActivity extends BaseWebActivity implements
        DialogPremiumCalculation.PremiumCalculationListener, ProductDetailContract.View2, EventBus.EventCallback {

    /**
     * Read from the "id" extra; -1 means it is missing and makes initView finish the page. The id
     * also chooses the premium dialog type.
     */
    private long productId;
    private String name;
    /**
     * These hold the premium dialog's last values, with -1 meaning not given; they are kept so a
     * birthday picked later is sent with the earlier choice.
     */
    private int socialSecurity = -1;
    private int gender = -1;
    private ShareController shareHelper;
    private DialogPremiumCalculation premiumDialog;
    private ProductDetailContract.Presenter presenter;
    private PickerDialogHelper birthdayPicker;

    @Override
    protected int getBottomLayoutResId() {
        // Copies name into the title, using whatever name holds when the base class asks for this
        // layout.
        mTitle = name;
        return R.layout.activity_product_detail_web;
    }

    @Override
    protected int getRightText() {
        return R.string.share;
    }

    @Override
    protected void initView() {
        productId = getIntent().getLongExtra("id", -1);
        name = getIntent().getStringExtra("name");
        // A missing id or an empty name finishes the page.
        if (productId == -1 || TextUtils.isEmpty(name)) {
            finish();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The bottom buttons get click listeners only if the base class created the container.
        if (webBottomContainer != null) {
            getView(webBottomContainer, R.id.tv_customer).setOnClickListener(this);
            getView(webBottomContainer, R.id.tv_orders).setOnClickListener(this);
            getView(webBottomContainer, R.id.tv_share_poster).setOnClickListener(this);
            getView(webBottomContainer, R.id.tv_purchase).setOnClickListener(this);
        }

        // onEvent handles both tags.
        EventBus.getInstance().subscribe(this, disposables, "order_success", "share_event");
    }

    @Override
    protected void onResume() {
        // Hides a loading indicator left by a share call once the page is in front again.
        if (shareHelper != null)
            shareHelper.hideLoading();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (birthdayPicker != null) {
            birthdayPicker.release();
        }
        super.onDestroy();
    }

    @Override
    protected int getRightTextColor() {
        return ContextCompat.getColor(this, R.color.default_color_guide);
    }

    @Override
    protected void onRightTextClick(View view) {
        // Sharing needs a logged-in user who is not an ordinary account without a referrer.
        if (!checkSharePermission()) {
            return;
        }
        if (shareHelper == null)
            shareHelper = new ShareController(this);
        shareHelper.share(productId, 1);
        AnalyticsUtil.trackEvent(this, "product_detail_share_url_" + productId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer:
                // These three buttons need only a login; without one, checkLogin shows a toast and
                // opens the login page.
                if (!checkLogin())
                    return;
                Router.build("/base/ui/web/activity")
                        .withString("url", ApiUrls.ONLINE_SERVICE_ENV_URL)
                        .withString("title", "在线客服")
                        .navigation();
                AnalyticsUtil.trackEvent(this, "product_detail_service");
                break;
            case R.id.tv_orders:
                if (!checkLogin())
                    return;
                Router.build("/ui/module/order/list").navigation();
                AnalyticsUtil.trackEvent(this, "product_detail_order");
                break;
            case R.id.tv_share_poster:
                if (!checkLogin())
                    return;
                Router.build("/ui/module/product/poster")
                        .withString("title", name)
                        .withLong("id", productId)
                        .navigation();
                AnalyticsUtil.trackEvent(this, "product_detail_share_poster");
                break;
            case R.id.tv_purchase:
                // only products 1 and 3 support premium calculation
                if (productId != 1L && productId != 3L) {
                    showWechatTipsDialog();
                } else {
                    showPremiumDialog();
                }
                break;
        }
    }

    @Override
    public void onBirthdayClick() {
        showBirthdayPickerDialog();
    }

    /**
     * Both values are stored before the guard, so a call without a birthday still updates them. A
     * request needs a non-empty birthday and at least one value other than -1. For example,
     * choosing "have" with no birthday stores (1, -1) and returns. Picking 1990-05-01 later calls
     * here with ("1990-05-01", 1, -1), and the request is sent. The presenter is created on the
     * first call that passes the guard.
     */
    @Override
    public void onParamsChanged(String birthday, int socialSecurity, int gender) {
        this.socialSecurity = socialSecurity;
        this.gender = gender;
        if (TextUtils.isEmpty(birthday) || (socialSecurity == -1 && gender == -1)) {
            return;
        }
        if (presenter == null) {
            presenter = new ProductDetailPresenter<>(this);
        }
        presenter.requestPremium(productId, birthday, socialSecurity, gender);
    }

    @Override
    public void onPurchaseClick() {
        // Buying goes through the same login and referrer checks as sharing, then opens the
        // health/informed route for this product.
        if (!checkSharePermission()) {
            return;
        }
        Router.build("/ui/module/product/health/informed")
                .withLong("id", productId)
                .withString("name", name)
                .navigation();
    }

    @Override
    public void showPremium(Long result) {
        // Ignores results that arrive while the activity is finishing or before a dialog exists.
        if (isFinished() || premiumDialog == null) {
            return;
        }
        // Shows the dialog again if the birthday flow left it hidden, before the formatted price
        // is set.
        if (!premiumDialog.isShowing()) {
            premiumDialog.show();
        }
        premiumDialog.setPrice(BitmapHelper.formatPriceWithSymbol(result));
    }

    @Override
    public void onEvent(EventBus.Event event) {
        if (event == null) return;
        if (TextUtils.equals(event.getTag(), "order_success")) {
            // 购买成功,关闭页面
            finish();
        } else if (TextUtils.equals(event.getTag(), "share_event")) {
            // The content is cast to ShareEvent for this tag; a success, cancel or error result
            // each hides the share loading indicator.
            ShareEvent shareEvent = (ShareEvent) event.getContent();
            if (shareEvent == null)
                return;
            switch (shareEvent.getType()) {
                case ShareEvent.SHARE_TYPE_SUCCESS:
                case ShareEvent.SHARE_TYPE_CANCEL:
                case ShareEvent.SHARE_TYPE_ERROR:
                    if (shareHelper != null)
                        shareHelper.hideLoading();
                    break;
            }
        }
    }

    @Override
    public void toast(CharSequence msg) {
        ToastUtils.show(msg);
    }

    @Override
    public boolean isFinished() {
        return isFinishing();
    }

    /**
     * Shown when checkSharePermission rejects an ordinary account without a referrer; its button
     * closes the dialog and opens the invite-code page.
     */
    private void showNoInviteCodeDialog() {
        CustomDialog dialog = new CustomDialog(this, false);
        dialog.setHeaderRes(R.string.detail_dialog_no_invite_code_title);
        dialog.setPositiveButtonResWithListener(R.string.detail_dialog_no_invite_code_btn_pos_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                Router.build("/ui/module/account/invite/code")
                        .withInt("source", 2)
                        .navigation();
            }
        });
        dialog.show();
    }

    /**
     * Used for every product other than 1 and 3. It records an analytics event and offers only a
     * dismiss button.
     */
    private void showWechatTipsDialog() {
        AnalyticsUtil.trackEvent(this, "product_detail_to_wechat_tips");
        CustomDialog dialog = new CustomDialog(this, true);
        dialog.setHeaderRes(R.string.detail_to_wechat_tips_content);
        dialog.setGotItButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showPremiumDialog() {
        // The dialog is created once and reused, so its birthday and radio state carry over
        // between openings; the listener and type are set again on every call.
        if (premiumDialog == null) {
            premiumDialog = new DialogPremiumCalculation(this);
        }
        premiumDialog.setListener(this);
        premiumDialog.setType(getType());
        premiumDialog.show();
    }

    /**
     * Cancels the premium dialog while the picker is open and shows it again on selection or on
     * close. The picker starts from the dialog's current birthday. A selected date is formatted as
     * yyyy-MM-dd, set on the dialog, and sent to onParamsChanged with the stored choice values.
     */
    private void showBirthdayPickerDialog() {
        if (premiumDialog != null && premiumDialog.isShowing()) {
            premiumDialog.cancel();
        }
        if (birthdayPicker == null)
            birthdayPicker = new PickerDialogHelper();
        birthdayPicker.showTimePickerFromDate(this, premiumDialog.getBirthday(), productId, new PickerDialogHelper.OnDateSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (premiumDialog != null) {
                    String str = DateUtils.formatDate(date, "yyyy-MM-dd");
                    premiumDialog.show();
                    premiumDialog.setBirthday(str);
                    onParamsChanged(str, socialSecurity, gender);
                }
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Reopens the dialog only if it is not already showing, so selection followed by
                // dismiss does not show it twice.
                if (premiumDialog != null && !premiumDialog.isShowing()) {
                    premiumDialog.show();
                }
            }
        });
    }

    private boolean checkLogin() {
        boolean isLoggedIn = AccountManager.isLoggedIn();
        if (!isLoggedIn) {
            toast("请登录！");
            Router.build("/ui/module/account/login").navigation();
        }
        return isLoggedIn;
    }

    /**
     * Returns false after a login redirect or after showing the invite-code dialog, and true only
     * for logged-in users who are not ordinary accounts or who have a referrer.
     */
    private boolean checkSharePermission() {
        if (!checkLogin()) {
            return false;
        }
        if (AccountManager.isOrdinary() && !AccountManager.hasReferrer()) {
            showNoInviteCodeDialog();
            return false;
        }
        return true;
    }

    /**
     * Product 1 uses the social-security form and product 3 the gender form; any other id gives
     * -1, which matches no case in setType.
     */
    private int getType() {
        if (productId == 1L) {
            return DialogPremiumCalculation.TYPE_SOCIAL_SECURITY;
        }
        if (productId == 3L) {
            return DialogPremiumCalculation.TYPE_GENDER;
        }
        return -1;
    }

}
