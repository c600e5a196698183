/*
 * Shows the chain of members linking the current user to one team member, whose id arrives as the
 * "id" intent extra. Each refresh sends that id to the presenter. showCircleInfo then fills the
 * list and the relation-index header, or shows an error. Error code 60001 instead swaps the header
 * for a not-contact layout placed inside the error container.
 */
package com.evletix.life.tpbb.ui.module.my.team.circle;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.CircleInfo;
import com.app.base.ui.list.AbsListActivity;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.R;

@Route(path = "/ui/my/team/circle")
public class CircleActivity extends AbsListActivity implements CircleContract.CircleView {
    private int userId;
    private TextView indexView;
    private TextView indexDescView;
    private ViewGroup notContactView;

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        indexView = getView(R.id.tv_index);
        indexDescView = getView(R.id.tv_index_desc);
    }

    @Override
    protected int getTopLayoutRes() {
        return R.layout.layout_circle_header;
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

        // 0 is used when the extra is missing, and is still sent to the presenter.
        userId = getIntent().getIntExtra("id", 0);

        autoRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        ((CirclePresenterImpl) getPresenter()).loadCircle(userId);
    }

    /**
     * onRefresh casts the presenter to CirclePresenterImpl, so an override must return that class
     * or a subclass.
     */
    protected CirclePresenterImpl newPresenter() {
        return new CirclePresenterImpl(this);
    }

    protected CircleAdapter newAdapter() {
        return new CircleAdapter();
    }

    @Override
    public void showCircleInfo(CircleInfo info, boolean success, int errCode, String errMsg) {
        // Set on every call, so on success the tip text becomes the presenter's null message.
        errorView.errorTip.setText(errMsg);
        if (success && info != null) {
            setNotContactVisible(false);
            ((CircleAdapter) adapter).setNewData(info.getTeamLinkInfo());
            if (((CircleAdapter) adapter).getData().isEmpty()) {
                showNoData();
            } else {
                showList();
            }
        } else if (errCode == 60001) {
            // Code 60001 shows the error state plus the not-contact layout, which also hides the
            // header.
            showError();
            setNotContactVisible(true);
        } else {
            // Any other failure shows the error only when nothing is loaded yet; a failed refresh
            // keeps the earlier list on screen.
            if (((CircleAdapter) adapter).getData().isEmpty()) {
                showError();
                setNotContactVisible(false);
            }
        }

        // On failure info is null, so only the description resets to "-" and the index text keeps
        // its previous value.
        updateIndexViews(info);
        refreshComplete();
    }

    private void updateIndexViews(CircleInfo res) {
        indexDescView.setText("-");
        if (res != null && res.getConnectLength() != null) {
            // Example: a connect length of 3 shows relation index 3 and a tip built with 2; a
            // length of 1 uses a fixed string; 0 or less leaves the description at "-".
            int index = res.getConnectLength();
            indexView.setText(getString(R.string.relation_index, index));
            if (index == 1) {
                indexDescView.setText(R.string.maybe_wechat_friends);
            } else if (index > 1) {
                indexDescView.setText(getString(R.string.contact_team_member_tip, index - 1));
            }
        }
    }

    private void setNotContactVisible(boolean visible) {
        // The header is hidden exactly while the not-contact layout is requested.
        VisibilityHelper.setVisible(topContainer, !visible);

        // Hiding does nothing unless the layout was inflated and is still attached. Showing
        // inflates it once and attaches it to fl_error at full width and height (-1 is
        // MATCH_PARENT) if it is detached, then makes it visible.
        if (visible || notContactView == null || notContactView.getParent() == null) {
            if (visible) {
                if (notContactView == null) {
                    notContactView = ((ViewGroup) getLayoutInflater().inflate(R.layout.layout_not_contact_member, null));
                }

                if (notContactView.getParent() == null) {
                    ((ViewGroup) getView(R.id.fl_error)).addView(notContactView, new ViewGroup.LayoutParams(-1, -1));
                }

                VisibilityHelper.setVisible(notContactView, true);
            }
        } else {
            VisibilityHelper.setVisible(notContactView, false);
        }
    }
}
