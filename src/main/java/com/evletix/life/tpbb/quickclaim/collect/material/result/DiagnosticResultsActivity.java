/*
 * Searches diagnostic results by keyword and lets the user build a multi-selection, starting from
 * the intent's list. A refresh needs a non-empty keyword and asks the presenter for the first
 * page; scrolling requests later pages with the same keyword. showDiagnosticResults then decides
 * whether a page replaces or extends the list. The adapter owns the selection list, a badge shows
 * its size, a bottom dialog lets entries be removed, and the complete button posts the list on the
 * event bus and closes the screen.
 */
package com.evletix.life.tpbb.quickclaim.collect.material.result;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.evletix.life.tpbb.quickclaim.R;
import com.evletix.life.tpbb.quickclaim.data.bean.DiagnosticResultInfo;
import com.common.library.utils.KeyboardUtils;
import com.common.library.utils.SpanUtils;
import com.common.library.utils.ToastUtils;

import java.util.ArrayList;

@Route(path = "/quickclaim/collect/diagnostic/result")
public class DiagnosticResultsActivity extends AppMVPActivity implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, DiagnosticResultsContract.View2 {

    private EditText etText;
    private TextView chooseCountView;
    private RecyclerView rvList;

    private DiagnosticResultsAdapter resultsAdapter;

    /**
     * Set only when onRefresh accepts a non-empty keyword; load-more pages reuse it rather than
     * the current box text.
     */
    private String searchKeyword;

    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_diagnostic_result;
    }

    protected DiagnosticResultsContract.Presenter<DiagnosticResultsContract.View2> newPresenter() {
        return new DiagnosticResultsPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        etText = getView(R.id.et_search);
        chooseCountView = getView(R.id.tv_choose_count);
        rvList = getView(R.id.rv_list);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty, so rows arrive only after a search; load-more is bound to rvList, so
        // scrolling near the end calls onLoadMoreRequested.
        resultsAdapter = new DiagnosticResultsAdapter(null);
        resultsAdapter.setOnItemClickListener(this);
        resultsAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(resultsAdapter);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.default_refresh_color));

        // Single line plus the search IME action routes the keyboard's action key to the listener
        // set in initListener.
        etText.setSingleLine(true);
        etText.setInputType(InputType.TYPE_CLASS_TEXT);
        etText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    @Override
    protected void initListener() {
        super.initListener();

        getView(R.id.iv_search).setOnClickListener(this);
        getView(R.id.tv_choose).setOnClickListener(this);
        getView(R.id.tv_complete).setOnClickListener(this);

        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false after starting the refresh leaves the action to the editor's
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(DiagnosticResultsActivity.this);

                    autoRefresh();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // The list from the intent may be null; the adapter then holds null until the first toggle
        // creates one, and the badge stays hidden. The adapter keeps this same list, so toggles
        // change it in place.
        ArrayList<DiagnosticResultInfo> arrayList = getIntent().getParcelableArrayListExtra("info");
        resultsAdapter.setSelectedResults(arrayList);
        updateCountView(arrayList);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.iv_search) {
            autoRefresh();
        }
        else if (v.getId() == R.id.tv_choose) {
            // Both buttons act only on a non-empty selection; otherwise the tap is ignored.
            if (resultsAdapter.getSelectedResults() != null && resultsAdapter.getSelectedResults().size() > 0) {
                showSelectedDialog();
            }
        }
        else if (v.getId() == R.id.tv_complete) {
            if (resultsAdapter.getSelectedResults() != null && resultsAdapter.getSelectedResults().size() > 0) {
                // Posts the adapter's live selection list itself, not a copy.
                EventBus.getInstance().post("diagnostic_result_list", resultsAdapter.getSelectedResults());
                finish();
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // An empty keyword never reaches the presenter: the refresh is ended and a toast asks for
        // input.
        if (TextUtils.isEmpty(etText.getText().toString().trim())) {
            refreshComplete();

            toast("请输入诊断结果");
        }
        else {
            searchKeyword = etText.getText().toString().trim();
            // Load-more is switched off while the first page loads, so no load-more request starts
            // during the refresh.
            resultsAdapter.setEnableLoadMore(false);
            ((DiagnosticResultsContract.Presenter) getPresenter()).loadDiagnosticResults(true, searchKeyword);
        }
    }

    @Override
    protected void refreshComplete() {
        // Besides stopping the indicator, this also re-enables the refresh layout.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        ((DiagnosticResultsContract.Presenter) getPresenter()).loadDiagnosticResults(false, searchKeyword);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (resultsAdapter != null) {
            DiagnosticResultInfo item = resultsAdapter.getItem(position);
            // toggleResult ignores a null item, so a position without an item leaves the selection
            // unchanged.
            resultsAdapter.toggleResult(item);

            updateCountView(resultsAdapter.getSelectedResults());
        }
    }

    @Override
    public void showDiagnosticResults(ArrayList<DiagnosticResultInfo> diagnosticResultInfos, boolean success, boolean hasMore) {
        if (success) {
            // The refresh indicator tells the two cases apart: while refreshing, the page replaces
            // the list; otherwise it is a load-more page and is appended.
            if (refreshLayout.isRefreshing()) {
                resultsAdapter.setNewData(diagnosticResultInfos);
            }
            else {
                resultsAdapter.addData(diagnosticResultInfos);
                resultsAdapter.notifyDataSetChanged();
            }
            resultsAdapter.loadMoreComplete();
            // When no pages remain, the end footer is hidden only for short lists: with 7 loaded
            // items loadMoreEnd gets true, and with 25 it gets false.
            if (!hasMore) resultsAdapter.loadMoreEnd(resultsAdapter.getData().size() < 10);

            // This is checked after the update, so the toast shows whenever the list ends up
            // empty.
            if (resultsAdapter.getItemCount() == 0) {
                ToastUtils.showShort("无搜索结果");
            }
        }
        else {
            // A failed load-more shows its fail state; a failed refresh only ends the refresh
            // below.
            if (resultsAdapter.isLoading()) resultsAdapter.loadMoreFail();
        }

        // Runs for success and failure alike, so the indicator is ended once any response reaches
        // the view.
        refreshComplete();
    }

    protected CharSequence getNoDataText() {
        return new SpanUtils().append(getString(R.string.has_no_diagnostic_result)).setForegroundColor(ContextCompat.getColor(this, R.color.default_text_main)).setFontSize(18, true).create();
    }

    private void updateCountView(ArrayList<DiagnosticResultInfo> arrayList) {
        // Hides the badge when nothing is selected, including a null list; for example, three
        // selections show "3".
        int count = arrayList != null ? arrayList.size() : 0;
        if (count == 0) {
            chooseCountView.setVisibility(View.GONE);
        }
        else {
            chooseCountView.setVisibility(View.VISIBLE);
            chooseCountView.setText(String.valueOf(count));
        }
    }

    private void showSelectedDialog() {
        final DialogList<DiagnosticResultInfo> dialog = new DialogList<>(this);
        dialog.setDividerVisible(false);
        dialog.showBottomCancel();
        // The dialog works on a copy, so removing a dialog row does not itself change the
        // adapter's selection. The toggle below removes the item from the real list, because it is
        // still contained there.
        ArrayList<DiagnosticResultInfo> selectedResults = new ArrayList<>();
        selectedResults.addAll(resultsAdapter.getSelectedResults());
        final DialogResultsAdapter dialogAdapter = new DialogResultsAdapter(selectedResults);
        dialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_delete) {
                    DiagnosticResultInfo item = dialogAdapter.getItem(position);
                    dialogAdapter.remove(position);

                    resultsAdapter.toggleResult(item);
                    updateCountView(resultsAdapter.getSelectedResults());

                    // Removing the last item closes the dialog, so an empty list is never left on
                    // screen.
                    if (resultsAdapter.getSelectedResults().isEmpty()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.setAdapter(dialogAdapter, false);

        // The bottom cancel view is relabelled and restyled to serve as the confirm control.
        TextView view = dialog.getCancelView();
        view.setText(R.string.confirm);
        view.setTextColor(getResources().getColor(R.color.default_bg_white));
        view.setBackgroundResource(R.drawable.bg_gradual_color_blue);

        dialog.show();
    }

    @Override
    protected boolean hasRefresh() {
        return true;
    }

}
