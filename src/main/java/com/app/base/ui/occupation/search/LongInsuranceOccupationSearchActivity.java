/*
 * Lets the user search occupations by typing and returns the pick through EventBus under the tag
 * from the "type" extra. Text changes are debounced on a main-thread Handler and then routed by
 * searchOccupations: digits-only keywords go to the presenter's local filter over the occupation
 * tree, and other text goes to the server. When the local filter has no tree yet, the presenter
 * loads it, and onOccupationsLoaded stores it and reruns the search. Picking a result posts an
 * OccupationEvent on the tag and closes the screen.
 */
package com.app.base.ui.occupation.search;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.R;
import com.app.base.data.model.OccupationCommonInfo;
import com.app.base.data.model.OccupationInfo;
import com.app.base.data.model.event.OccupationEvent;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.event.EventBus;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.KeyboardUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

@Route(path = "/base/occupation/search")
public class LongInsuranceOccupationSearchActivity extends AbsListActivity implements OccupationSearchContract.SearchView {

    /**
     * A search runs only after the text has stayed unchanged for 500 ms, so typing "abc" quickly
     * sends one query, not three.
     */
    private static final int SEARCH_DELAY_MS = 500;
    private EditText searchEditText;
    /**
     * Nulled in onDestroy. Every use checks for null, so text changes that arrive afterwards do
     * nothing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String tag;

    protected OccupationSearchContract.SearchPresenter createSearchPresenter() {
        return new SearchOccupationPresenter(this);
    }

    protected LongInsuranceOccupationSearchAdapter createSearchAdapter() {
        return new LongInsuranceOccupationSearchAdapter(null);
    }

    @Override
    protected MvpContract.Presenter createPresenter() {
        return createSearchPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createSearchAdapter();
    }

    @Override
    protected boolean hasDefaultToolbar() {
        return false;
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
    protected int getTopLayoutRes() {
        return R.layout.long_insurance_activity_occupation_search;
    }

    @Override
    protected void initView() {
        super.initView();
        getView(R.id.tv_cancel).setOnClickListener(this);
        getView(R.id.iv_search).setOnClickListener(this);
        getView(R.id.ll_swipe_container).setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg_white));
        searchEditText = (EditText) getView(R.id.et_search);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This only hides the keyboard. Returning false leaves the action to default
                // handling, and the search itself comes from the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(LongInsuranceOccupationSearchActivity.this);
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mHandler != null) {
                    // Removing the pending run before posting restarts the 500 ms window on each
                    // change.
                    mHandler.removeCallbacks(searchRunnable);
                    mHandler.postDelayed(searchRunnable, SEARCH_DELAY_MS);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The tag is read here and used by onItemClick; an empty one makes the screen ask to
        // finish.
        tag = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(tag)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops a pending debounced search so it cannot run against a destroyed screen.
            mHandler.removeCallbacks(searchRunnable);
            mHandler = null;
        }
        super.onDestroy();

    }

    /**
     * Field initializers run at construction, before initView, so the watcher never posts a null
     * runnable.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            searchOccupations();
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_cancel) {
            KeyboardUtils.hideSoftInput(this);
            finish();
        } else if (viewId == R.id.iv_search) {
            KeyboardUtils.hideSoftInput(this);
            // Searches immediately, bypassing the debounce; a run the watcher has already posted
            // can still follow.
            searchOccupations();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OccupationCommonInfo item = ((LongInsuranceOccupationSearchAdapter) adapter).getItem(position);
        if (item != null) {
            OccupationEvent event = new OccupationEvent(item.getOccupationCode(), item.getLevel1Name(), item.getLevel2Name(), item.getLevel3Name());
            // The common-occupation screen, if open, listens on the same tag and closes on this
            // event, so both screens go away after a pick.
            EventBus.getInstance().post(tag, event);
            finish();
        }
    }

    @Override
    public void onOccupationsLoaded(ArrayList<OccupationInfo> occupationInfoArrayList) {
        ((OccupationSearchContract.SearchPresenter) getPresenter()).setOccupationTree(occupationInfoArrayList);
        // Without a tree the search is not rerun, which would only load the tree again.
        if (occupationInfoArrayList == null || occupationInfoArrayList.isEmpty()) {
            // Shows no results instead of searching again.
            onDataLoaded(null, true, false);
            return;
        }
        // The rerun reads the current text, which may differ from the text that triggered the
        // load.
        searchOccupations();
    }

    @Override
    public void showSearchResults(ArrayList<OccupationCommonInfo> data, boolean isLoadOver) {
        onDataLoaded(data, isLoadOver, false);
    }

    @Override
    protected CharSequence getNoDataText() {
        return getString(R.string.occupation_search_no_data);
    }

    // Purely numeric input is matched against occupation codes locally, anything else is searched on the server
    private void searchOccupations() {
        // Trimming makes input of only spaces count as empty, which clears the list without a
        // request.
        String keyword = searchEditText.getText().toString().trim();

        if (TextUtils.isEmpty(keyword)) {
            onDataLoaded(null, true, false);
            return;
        }
        try {
            // Long.valueOf serves only as a numeric test: "1201" goes local, "12a" goes remote,
            // "-5" parses and goes local, and a 20-digit code overflows long and goes remote.
            Long.valueOf(keyword);
            ((OccupationSearchContract.SearchPresenter) getPresenter()).searchLocally(keyword);
        } catch (Exception e) {
            ((OccupationSearchContract.SearchPresenter) getPresenter()).searchRemotely(keyword);
        }
    }
}
