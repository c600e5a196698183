/*
 * Shows the forwarding path of a shared link for one order: a holder row followed by pages of
 * share links. The order number and the starting link id arrive as the "no" and "id" intent
 * extras. onRefresh asks the presenter for the first page and, while no policy code is known, for
 * the header. onLinksLoaded and onHeaderLoaded keep the holder row at index 0. Later pages use the
 * nextLinkId from the previous page.
 */
package com.evletix.life.tpbb.ui.module.share.path;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.ShareLinkInfo;
import com.app.base.data.model.SharePathInfo;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.R;

/**
 * <pre>
 *  @description 转发路径页面
 * </pre>
 */
@Route(path = "/ui/module/share/path")
public class SharePathActivity extends AbsListActivity implements SharePathContract.SharePathView {

    private TextView productNameView;
    private TextView policyNoView;

    /**
     * Holder row for index 0. It starts as an empty placeholder marked as holder and is replaced
     * by onHeaderLoaded.
     */
    private SharePathInfo headerInfo;

    private String linkId; // 分享链接id
    private String orderNo;

    /**
     * Cursor for the next page; empty or null means the last page has been loaded.
     */
    private String nextLinkId;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected int getTopLayoutRes() {
        return R.layout.layout_share_path_header;
    }

    @Override
    protected void initView() {
        super.initView();

        productNameView = (TextView) getView(R.id.tv_name);
        policyNoView = (TextView) getView(R.id.tv_no);

        productNameView.setText("-");
        policyNoView.setText(getString(R.string.order_applicant_num2, "-"));
    }

    @Override
    protected void initData() {
        super.initData();

        if (getIntent() != null) {
            linkId = getIntent().getStringExtra("id");
            orderNo = getIntent().getStringExtra("no");
        }

        headerInfo = new SharePathInfo();
        headerInfo.setHolder(true);

        autoRefresh();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    protected SharePathPresenterImpl newPresenter() {
        return new SharePathPresenterImpl(this);
    }

    protected SharePathAdapter newAdapter() {
        return new SharePathAdapter();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        if (!TextUtils.isEmpty(linkId)) {
            ((SharePathPresenterImpl) getPresenter()).loadLinks(orderNo, linkId);
        }

        // The header is requested only while its policy code is empty. If the code is known and
        // there is no link id, no callback will arrive to end the refresh, so it ends here.
        if (TextUtils.isEmpty(headerInfo.getPolicyCode())) {
            ((SharePathPresenterImpl) getPresenter()).loadHeader(orderNo);
        } else if (TextUtils.isEmpty(linkId)) {
            refreshComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();

        if (!TextUtils.isEmpty(nextLinkId)) {
            ((SharePathPresenterImpl) getPresenter()).loadLinks(orderNo, nextLinkId);
        } else {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onLinksLoaded(ShareLinkInfo info, boolean success, String msg) {

        if (success && info != null) {

            showList();

            if (isRefreshing()) {
                // On refresh the list is replaced and the current holder row is put back in front,
                // so index 0 stays the holder.
                adapter.setNewData(info.getShareLinkInfo());
                adapter.addData(0, headerInfo);
            } else {
                adapter.addData(info.getShareLinkInfo());
            }

            adapter.notifyDataSetChanged();

            nextLinkId = info.getNextLinkId();
            adapter.loadMoreComplete();

            if (TextUtils.isEmpty(nextLinkId)) {
                adapter.loadMoreEnd(true);
            }
        } else {

            showError();
            errorView.errorTip.setText(msg);
        }

        refreshComplete();
    }

    @Override
    public void onHeaderLoaded(SharePathInfo headerInfo) {

        // Removes the existing holder row before inserting the new one, so repeated header loads
        // do not stack rows. This relies on every item being a SharePathInfo.
        if (!adapter.getData().isEmpty() && ((SharePathInfo) adapter.getData().get(0)).isHolder()) {
            adapter.getData().remove(0);
        }

        // The adapter uses isHolder to choose the holder label, so the flag is set on the received
        // object before it is inserted.
        headerInfo.setHolder(true);
        adapter.addData(0, headerInfo);

        // 刷新
        this.headerInfo = headerInfo;
        adapter.notifyDataSetChanged();

        productNameView.setText(headerInfo.getProductName());
        policyNoView.setText(getString(R.string.order_applicant_num2, headerInfo.getPolicyCode()));

        refreshComplete();
    }

}
