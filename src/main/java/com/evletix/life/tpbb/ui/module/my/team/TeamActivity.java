/*
 * Lists the current user's team. On open it auto-refreshes, and each refresh asks the presenter
 * for team data. The presenter answers through showTeamInfo, which fills a count header and the
 * member list or shows an error. Tapping a member routes to the circle screen with that member's
 * user id under the key "id".
 */
package com.evletix.life.tpbb.ui.module.my.team;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.TeamInfo;
import com.app.base.data.model.TeamMemberInfo;
import com.app.base.ui.Router;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.R;

@Route(path = "/ui/my/team")
public class TeamActivity extends AbsListActivity implements TeamContract.TeamView {
    private TextView teamCountView;

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    /**
     * Kept apart from createPresenter so a subclass can supply another presenter; onRefresh casts
     * the result to TeamContract.TeamPresenter, so it must implement that.
     */
    protected TeamContract.TeamPresenter newPresenter() {
        return new TeamPresenterImpl(this);
    }

    protected TeamAdapter newAdapter() {
        return new TeamAdapter();
    }

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        teamCountView = getView(R.id.tv_num_of_team);
    }

    @Override
    protected int getTopLayoutRes() {
        return R.layout.layout_team_header;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();

        // Starts the first load; the presenter is only called from onRefresh below.
        autoRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        ((TeamContract.TeamPresenter) getPresenter()).loadTeamInfo();
    }

    @Override
    public void showTeamInfo(TeamInfo info, boolean success, String message) {
        updateCountView(info);

        // The count is set before this check, so a failure with null info shows "-" instead of a
        // stale number.
        if (success && info != null) {
            ((TeamAdapter) adapter).setNewData(info.getStatisticUserInfo());
            ((TeamAdapter) adapter).notifyDataSetChanged();
            if (((TeamAdapter) adapter).getData().isEmpty()) {
                showNoData();
            } else {
                showList();
            }
        } else {
            showError();
            errorView.errorTip.setText(message);
        }
        // Runs on every outcome, so the refresh indicator stops whether the load succeeded or
        // failed.
        refreshComplete();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Skips positions at or past the end of the adapter's data, so the get below cannot go out
        // of bounds.
        if (i < adapter.getData().size()) {
            TeamMemberInfo info = ((TeamMemberInfo) adapter.getData().get(i));
            if (info != null) {
                // CircleActivity reads this value with getIntExtra("id", 0).
                Router.build("/ui/my/team/circle")
                        .withInt("id", info.getUserId())
                        .navigation();
            }
        }
    }

    private void updateCountView(TeamInfo info) {
        if (info != null) {
            teamCountView.setText(String.valueOf(info.getCount()));
        } else {
            teamCountView.setText("-");
        }
    }
}
