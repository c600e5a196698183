/*
 * Shows a web page, either an insurance notice or a risk warning chosen by the "type" extra, with
 * a policy-holder signature panel in a bottom bar. The bar stays hidden until the page has been
 * scrolled to within 50 pixels of its end; after loading, a one-second delayed check handles pages
 * too short to scroll. The activity creates and destroys its own sign presenter. A click on the
 * panel starts signing with the stored type, and a successful result for type 2 or 7 posts the
 * signature on a type-specific event and closes the screen.
 */
package com.evletix.life.tpbb.longinsurance.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.enums.ESignUserType;
import com.app.base.ui.web.base.BaseWebActivity;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.file.LongInsuranceConstants;
import com.evletix.life.tpbb.longinsurance.data.model.CaSignParam;
import com.evletix.life.tpbb.longinsurance.data.model.SignEvent;
import com.evletix.life.tpbb.longinsurance.widget.PreviewSignView;
import com.evletix.life.tpbb.longinsurance.widget.ScrollWebView;
import com.common.library.event.EventBus;
import com.common.library.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/longinsurance/sign/insure_note")
public class SignInsuranceTipActivity extends BaseWebActivity implements SignContract.SignView,
        PreviewSignView.OnSignClickListener, ScrollWebView.ScrollListener {

    private PreviewSignView holderSignView;
    private SignContract.SignPresenter presenter;
    private View bottomBar;
    private TextView tvTitle;
    /**
     * Read from the "type" extra with a default of 2; 2 means insurance notice and 7 means risk
     * warning, and it picks the URL, titles and result event.
     */
    private int signType;

    protected SignContract.SignPresenter newSignPresenter() {
        return new SignPresenterImpl(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_sign_insurance_tip;
    }

    protected SignContract.SignPresenter getSignPresenter() {
        return this.presenter;
    }

    @Override
    protected String getUrl() {
        // Both URLs end with the agent's offline code; only type 7 loads the risk tips page, and
        // every other type gets the insurance notice page.
        if (signType == 7) {
            return LongInsuranceConstants.ApiPath.riskTipsBaseUrl + AccountManager.getAgentOfflineCode2();
        } else {
            return LongInsuranceConstants.ApiPath.insureNoticeAppSignUrl + AccountManager.getAgentOfflineCode2();
        }
    }

    @Override
    protected boolean hasDefaultToolbar() {
        return false;
    }

    @Override
    protected boolean hasRefresh() {
        return false;
    }

    /**
     * The fresh ScrollWebView reports scrolling to this activity, which drives the reveal of the
     * bottom bar in onScrollChanged.
     */
    @Override
    protected WebView getWebView() {
        ScrollWebView scrollWebView = new ScrollWebView(this);
        scrollWebView.setScrollListener(this);
        return scrollWebView;
    }

    @Override
    protected void onDestroy() {
        if (holderSignView != null) {
            holderSignView.release();
        }
        // The presenter is made here rather than through a base-class factory, so this activity
        // must end its lifecycle itself.
        if (getSignPresenter() != null) {
            getSignPresenter().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        // getSignPresenter returns null until this line has run, which the null check in onDestroy
        // allows for.
        presenter = newSignPresenter();
        tvTitle = (TextView) getView(R.id.tv_center_title);
        bottomBar = getView(R.id.ll_sign_bottom);
        holderSignView = (PreviewSignView) getView(R.id.view_holder_sign_note);
        holderSignView.setOnSignClickListener(this);
        getView(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The same guard as the agent screen: without a sign config, nothing can be signed.
        CaSignParam mCaSignParam = getIntent().getParcelableExtra("sign_param");
        if (mCaSignParam == null || mCaSignParam.getSignConfig() == null) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }
        CharSequence date = getIntent().getCharSequenceExtra("sign_date");
        signType = getIntent().getIntExtra("type", 2);
        // getUrl reads signType, so signType is set before the base class's initData.
        super.initData();
        // The holder's name comes from the sign config, not from the logged-in account.
        holderSignView.setName(ESignUserType.Holder.getName() + mCaSignParam.getSignConfig().getSignRealName());
        holderSignView.setCaSignParam(mCaSignParam);
        if (!TextUtils.isEmpty(date)) {
            holderSignView.downloadSignature();
            holderSignView.setDate(date);
        }
        // Titles are set only for types 2 and 7; other types keep the layout's default text.
        if (signType == 2) {
            holderSignView.setTitle(R.string.long_insurance_preview_sign_holder_note_title);
            tvTitle.setText(R.string.long_insurance_sign_insure_note_title);
        } else if (signType == 7) {
            holderSignView.setTitle(R.string.long_insurance_sign_risk_warning_title);
            tvTitle.setText(R.string.long_insurance_sign_risk_warning_title);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onSignClick(View view, int type) {
        // Passing the stored signType makes the presenter echo it back, so onSignResult can pick
        // the matching event.
        getSignPresenter().startSign(holderSignView.getCaSignParam(), signType);
    }

    @Override
    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    @Override
    public boolean isFinished() {
        return isFinishing();
    }

    @Override
    public void onSignResult(boolean success, Bitmap bmp, String date, int signType) {
        if (!success) {
            return;
        }
        // The preview is updated for any successful type, but only types 2 and 7 post an event and
        // close the screen.
        holderSignView.setSignature(bmp);
        holderSignView.setDateWithoutFormat(date);

        if (SIGN_TYPE_TWO == signType) {
            toast("人身投保提示书签名保存成功");
            EventBus.getInstance().post("ca_save_sign_image_holder", new SignEvent(bmp, date));
            finish();
            return;
        }
        if (SIGN_TYPE_SEVEN == signType) {
            toast("风险提示签名保存成功");
            EventBus.getInstance().post("ca_save_sign_image_risk_warning", new SignEvent(bmp, date));
            finish();
            return;
        }
    }

    /**
     * This flag latches once the bottom is reached and is never reset, so the bar is revealed and
     * animated at most once per screen.
     */
    private boolean scrolledToBottom = false;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!scrolledToBottom) {
            // Short pages may never scroll, so check once after loading
            bottomBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check is repeated because the user may have reached the bottom during
                    // the delay; onScrollChanged ignores its arguments and reads the web view's
                    // live state, so zeros are enough.
                    if (!scrolledToBottom) {
                        onScrollChanged(0, 0, 0, 0);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrolledToBottom) {
            return;
        }
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        // getContentHeight is in CSS pixels, so it is scaled to screen pixels. For example, 2000 ×
        // 1.5 = 3000, and with a 1200-pixel-tall view scrolled to 1760 the distance is 40, which
        // reveals the bar.
        float contentHeight = webView.getContentHeight() * webView.getScale();
        float distanceToBottom = contentHeight - (webView.getHeight() + webView.getScrollY());
        if (distanceToBottom <= 50 || scrolledToBottom) {
            scrolledToBottom = true;
            // When the fade starts, the bar is shown, and the page is scrolled to its end at both
            // start and end, so the page stays at the bottom while the bar appears.
            final Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.scroll_to_bottom);
            fadeInAnimation.setInterpolator(new LinearInterpolator());
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    bottomBar.setVisibility(View.VISIBLE);
                    webView.scrollTo(0, (int) contentHeight);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    webView.scrollTo(0, (int) contentHeight);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            bottomBar.startAnimation(fadeInAnimation);
        } else {
            // Until the bottom is reached the bar stays hidden, so the holder cannot sign without
            // scrolling through the page.
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter uses this Activity to build the signature dialog.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

}
