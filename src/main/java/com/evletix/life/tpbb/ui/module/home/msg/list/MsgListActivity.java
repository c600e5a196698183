package com.evletix.life.tpbb.ui.module.home.msg.list;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.account.PushInfoRepository;
import com.app.base.data.model.MsgListItemInfo;
import com.app.base.data.model.PushInfo;
import com.app.base.data.model.event.PushEvent;
import com.app.base.ui.Router;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.R;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.ui.widgets.recyclerview.decoration.DividerDecoration;
import com.common.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/module/home/msg/list")
public class MsgListActivity extends AbsListActivity
    implements MsgListContract.MsgListView, EventBus.EventCallback {

    @Override
    protected MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return buildAdapter();
    }

    protected MsgListContract.MsgListPresenter<MsgListContract.MsgListView> buildPresenter() {
        return new MsgListPresenterImpl(this);
    }

    protected MsgListAdapter buildAdapter() {
        return new MsgListAdapter(null);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration.Builder(this)
            .setHeight(R.dimen.divider_1)
            .setColorResource(R.color.default_bg_divider).build();
    }

    @Override
    protected boolean hasRefresh() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PushInfoRepository.getInstance().close();
    }

    @Override
    protected void initData() {
        super.initData();

        refreshData();

        EventBus.getInstance().subscribe(this, disposables, "push_event");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter != null) {
            MsgListItemInfo item = (MsgListItemInfo) ((MsgListAdapter) this.adapter).getItem(position);
            if (item != null) {
                Router.build("/ui/module/home/msg/detail").withInt("type", item.getType()).navigation();
            }
        }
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
            } else {
                notifyChanged();
            }
        }
    }

    private void refreshData() {
        if (adapter != null) {
            ((MsgListAdapter) adapter).setNewData(queryItems());
        }
    }

    private void notifyChanged() {
        if (adapter != null) {
            ((MsgListAdapter) adapter).notifyDataSetChanged();
        }
    }

    private ArrayList<MsgListItemInfo> queryItems() {
        ArrayList<MsgListItemInfo> items = new ArrayList<>();
        List<PushInfo> infos;

        infos = PushInfoRepository.getInstance().queryPushInfos(9999, 0);
        if (infos != null && infos.size() > 0) {
            PushInfo pushInfo = infos.get(0);
            items.add(new MsgListItemInfo(getString(R.string.msg_list_system_title),
                pushInfo.getContent(),
                    DateUtils.formatTimeMillis(pushInfo.getTime(), "yyyy-MM-dd HH:mm:ss"),
                    9999));
        } else {
            infos = PushInfoRepository.getInstance().queryPushInfos(9999, 1);
            if (infos != null && infos.size() > 0) {
                PushInfo pushInfo = infos.get(0);
                items.add(new MsgListItemInfo(getString(R.string.msg_list_system_title),
                        pushInfo.getContent(),
                        DateUtils.formatTimeMillis(pushInfo.getTime(), "yyyy-MM-dd HH:mm:ss"),
                        9999));
            }
        }

        infos = PushInfoRepository.getInstance().queryPushInfos(9998, 0);
        if (infos != null && infos.size() > 0) {
            PushInfo pushInfo = infos.get(0);
            items.add(new MsgListItemInfo(getString(R.string.msg_list_income_title),
                    pushInfo.getContent(),
                    DateUtils.formatTimeMillis(pushInfo.getTime(), "yyyy-MM-dd HH:mm:ss"),
                    9998));
        } else {
            infos = PushInfoRepository.getInstance().queryPushInfos(9998, 1);
            if (infos != null && infos.size() > 0) {
                PushInfo pushInfo = infos.get(0);
                items.add(new MsgListItemInfo(getString(R.string.msg_list_income_title),
                        pushInfo.getContent(),
                        DateUtils.formatTimeMillis(pushInfo.getTime(), "yyyy-MM-dd HH:mm:ss"),
                        9998));
            }
        }

        return items;
    }
}
