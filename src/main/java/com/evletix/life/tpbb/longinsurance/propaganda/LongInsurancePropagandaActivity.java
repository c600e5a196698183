/*
 * Shows a list of images passed in through the intent, under a header naming the signed-in agent.
 * The share button fetches share content for the order id through a lazily made share helper. The
 * next button routes to a questionnaire or to the holder form, depending on the agent's organ.
 * Pull to refresh only redraws the list and then turns itself off. The screen closes when an
 * "order_need_to_save" event arrives on the event bus.
 */
package com.evletix.life.tpbb.longinsurance.propaganda;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.AccountManager;
import com.app.base.data.enums.EAgentOrgan;
import com.app.base.sharing.ShareViewImpl;
import com.app.base.ui.Router;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.propaganda.PropagandaContract.PropagandaPresenter;
import com.evletix.life.tpbb.longinsurance.propaganda.PropagandaContract.PropagandaView;
import com.common.library.event.EventBus;
import com.common.library.event.EventBus.Event;
import com.common.library.event.EventBus.EventCallback;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DensityUtils2;
import com.common.library.utils.SpanUtils;

import java.util.ArrayList;

/**
 * Opened through this router path. The caller must pass the order id as the long extra "id".
 */
@Route(path = "/longinsurance/propaganda")
public class LongInsurancePropagandaActivity extends AbsListActivity implements PropagandaView, EventCallback {

    /**
     * Image sources read from the intent extra "list_info" and shown as they are. A null or empty
     * list gives the empty state.
     */
    private ArrayList<String> list;
    /**
     * The order id from the intent extra "id". The value -1 means the extra is missing.
     */
    private long orderId;
    /**
     * Created on the first share click and reused after that. onDestroy releases and clears it.
     */
    private ShareViewImpl shareHelper;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    protected PropagandaPresenter<PropagandaView> newPresenter() {
        return new PropagandaPresenterImpl(this);
    }

    protected LongInsurancePropagandaAdapter newAdapter() {
        return new LongInsurancePropagandaAdapter(null, this);
    }

    @Override
    protected CharSequence getNoDataText() {
        return new SpanUtils()
                .append("暂无")
                .setForegroundColor(ContextCompat.getColor(this, R.color.default_text_main))
                .setFontSize(18, true)
                .create();
    }

    @Override
    protected int getTopLayoutRes() {
        return R.layout.long_insurance_layout_top_for_propaganda;
    }

    @Override
    protected int getBottomLayoutRes() {
        return R.layout.long_insurance_layout_bottom_for_propaganda;
    }

    /**
     * Puts the no-order icon above the empty-state text, 30dp apart, and routes both bottom
     * buttons to onClick.
     */
    @Override
    protected void initListener() {
        super.initListener();

        noDataTipView.setCompoundDrawablePadding(DensityUtils2.dp2px(30.0F));
        noDataTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_order_no, 0, 0);

        getView(bottomContainer, R.id.tv_share).setOnClickListener(LongInsurancePropagandaActivity.this);
        getView(bottomContainer, R.id.tv_next).setOnClickListener(LongInsurancePropagandaActivity.this);
    }

    @Override
    protected void initData() {
        super.initData();

        final Intent intent = getIntent();

        final String title = intent.getStringExtra("name");
        list = intent.getStringArrayListExtra("list_info");
        orderId = intent.getLongExtra("id", -1);

        // -1 is the default returned when the extra is absent. In that case the screen shows the
        // data-error toast and closes before reading anything else.
        if (orderId == -1) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }

        if (!TextUtils.isEmpty(title)) {
            setCenterTitle(title);
        }

        final TextView topTextView = (TextView) getView(topContainer, R.id.tv_propaganda_agent);
        // Fills the header template with the agent's real name, offline code and phone from
        // AccountManager.
        topTextView.setText(getString(R.string.long_insurance_propaganda_top, AccountManager.getRealName(), AccountManager.getAgentOfflineCode2(), AccountManager.getPhone()));

        // The intent's list is shown straight away. The second argument is true only when the list
        // has items.
        onDataLoaded(list, list != null && !list.isEmpty(), false);
        autoRefresh();

        // Subscribed with the activity's disposables so that it ends with them. onEvent handles
        // the tag.
        EventBus.getInstance().subscribe2(this, disposables, "order_need_to_save");
    }

    @Override
    protected void onResume() {
        // Hides any share loading indicator still showing when the screen comes back to the
        // foreground.
        if (shareHelper != null) {
            shareHelper.hideLoading();
        }

        super.onResume();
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

        if (v.getId() == R.id.tv_share) {
            if (shareHelper == null) {
                shareHelper = new ShareViewImpl(this);
                shareHelper.setPresenter(new PropagandaSharePresenter<>(shareHelper));
            }
            // The helper's presenter requests the share content by orderId.
            shareHelper.share(orderId, 1, new Object[0]);
        } else if (v.getId() == R.id.tv_next) {
            // Agents of the ChongQing organ go to the questionnaire start. All others go straight
            // to the holder and insured basic form. Both routes carry the order id.
            if (AccountManager.isAgentOrgan(EAgentOrgan.ChongQing.getCode())) {
                Router.build("/longinsurance/questionnaire/start")
                        .withLong("id", orderId)
                        .navigation();
            } else {
                Router.build("/longinsurance/holder_insured_basic")
                        .withLong("id", orderId)
                        .navigation();
            }
        }
    }


    /**
     * This override does not reload anything. It redraws the data the adapter already holds, so
     * pull to refresh can be used at most once.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        //延迟一秒后结束刷新并关闭下拉刷新
        rvList.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LongInsurancePropagandaAdapter) adapter).notifyDataSetChanged();
                refreshComplete();
                setRefreshEnabled(false);
            }
        }, 1000);
    }

    @Override
    public void showPropaganda(ArrayList<String> result, boolean succeed, boolean isRefresh) {

    }

    @Override
    protected boolean isItemClickEnabled() {
        return false;
    }

    @Override
    protected boolean hasRefresh() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * Ignores null events and any event that arrives after the activity has finished.
     */
    @Override
    public void onEvent(Event event) {
        if (isFinished() || event == null) {
            return;
        }

        //收到需要保存订单的事件时关闭当前界面
        if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
            finish();
        }
    }
}
