package com.evletix.life.tpbb.ui.module.home.msg.detail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.PushEventCounter;
import com.app.base.account.PushInfoRepository;
import com.app.base.data.model.PushInfo;
import com.app.base.data.model.event.PushEvent;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;

import java.util.List;

@Route(path = "/ui/module/home/msg/detail")
public class MsgDetailActivity extends AbsListActivity
    implements MsgDetailContract.MsgDetailView, EventBus.EventCallback {

    private int type;

    private boolean needsMarkRead = false;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return buildAdapter();
    }

    protected MsgDetailContract.MsgDetailPresenter<MsgDetailContract.MsgDetailView> buildPresenter() {
        return new MsgDetailPresenterImpl(this);
    }

    protected MsgDetailAdapter buildAdapter() {
        return new MsgDetailAdapter(null);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();

        type = getIntent().getIntExtra("type", 9999);

        if (type == 9999) {
            setCenterTitle(R.string.msg_list_system_title);
        } else if (type == 9998){
            setCenterTitle(R.string.msg_list_income_title);
        } else {
            finish();
            return;
        }

        refreshData();

        markRead();

        EventBus.getInstance().subscribe(this, disposables, "push_event");
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshComplete();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        if (needsMarkRead) {
            markRead();
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(EventBus.Event event) {
        if (TextUtils.equals("push_event", event.getTag())) {
            PushEvent pushEvent = (PushEvent) event.getContent();
            if (pushEvent == null) {
                return;
            }

            if (pushEvent.getType() == PushEvent.PUSH_TYPE_SYSTEM_ADD || pushEvent.getType() == PushEvent.PUSH_TYPE_INCOME_ADD) {
                refreshData();

                needsMarkRead = true;
            }
        }
    }

    @Override
    protected boolean hasRefresh() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    private void refreshData() {
        if (adapter != null) {
            ((MsgDetailAdapter) adapter).setNewData(queryPushInfos(type));
        }
    }

    private List<PushInfo> queryPushInfos(int type) {
        return PushInfoRepository.getInstance().getPushInfos(type);
    }

    private void markRead() {
        if (type == 9999) {
            PushInfoRepository.getInstance().markRead(9999);
            PushEventCounter.getInstance().resetActive();
        } else if (type == 9998){
            PushInfoRepository.getInstance().markRead(9998);
            PushEventCounter.getInstance().resetPending();
        }
    }
}
