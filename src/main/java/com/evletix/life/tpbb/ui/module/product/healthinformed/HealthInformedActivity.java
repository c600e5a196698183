/*
 * Shows a product notice web page with a two-button bottom bar. The product id and name come from
 * the launching intent, and the page URL embeds that id. Tapping tv_yes opens a one-button dialog.
 * Tapping tv_no routes to the insurance edit screen with the same id and name. The activity
 * subscribes to the "order_success" event and finishes when it arrives, so it closes once an order
 * succeeds elsewhere.
 */
package com.evletix.life.tpbb.ui.module.product.healthinformed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.Router;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.web.base.BaseWebActivity;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 健康告知页面
 */
@Route(path = "/ui/module/product/health/informed")
public class HealthInformedActivity extends BaseWebActivity implements EventBus.EventCallback {

    /**
     * Holds -1 when the intent has no "id" extra; the URL and the edit-screen route then both
     * carry -1.
     */
    private long productId;
    private String name;

    @Override
    protected int getBottomLayoutResId() {
        // Sets mTitle as a side effect each time the base class asks for the bottom layout.
        mTitle = getCenterText();
        return R.layout.activity_health_informed;
    }

    @Override
    protected String getUrl() {
        return "http://img.insurer.example/mobile/app/index.html#/app-notify?productId=" + productId;
    }

    @Override
    protected void initView() {
        super.initView();
        // The "id" and "name" keys read here are the same keys tv_no forwards, so the edit screen
        // receives the pair unchanged.
        productId = getIntent().getLongExtra("id", -1L);
        name = getIntent().getStringExtra("name");
    }

    @Override
    protected void initData() {
        super.initData();
        // If the base class built no bottom container, neither button gets a click listener.
        if (webBottomContainer != null) {
            getView(webBottomContainer, R.id.tv_yes).setOnClickListener(this);
            getView(webBottomContainer, R.id.tv_no).setOnClickListener(this);
        }
        // The subscription is held in the shared disposables container, and only the
        // "order_success" tag is requested.
        EventBus.getInstance().subscribe(this, disposables, "order_success");

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Base click handling runs first for every view, including the two buttons handled below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_yes:
                // Declared final so the inner listener can dismiss this same dialog.
                final CustomDialog dialog = new CustomDialog(this);
                dialog.setHeaderRes(R.string.health_informed_dialog_des);
                dialog.setSingleButtonResWithListener(R.string.got_it, new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.tv_no:
                Router.build("/ui/module/product/insurance/edit").withLong("id", productId).withString("name", name).navigation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Null events and any other tag are ignored.
        if (event != null && TextUtils.equals(event.getTag(), "order_success")) {
            finish();
        }
    }
}
