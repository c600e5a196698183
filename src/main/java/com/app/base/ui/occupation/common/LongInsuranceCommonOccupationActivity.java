/*
 * Shows the most-used occupations as a pickable list and reports the pick through EventBus under
 * the tag given in the "type" intent extra. initView reads the tag, subscribes this screen under
 * it and asks the presenter to load, and the presenter calls back showOccupations. Picking an item
 * posts an OccupationEvent on the tag. Because the screen listens on that same tag, that event, or
 * one posted by the search screen it opens, finishes it. The "all occupations" entry opens the
 * full list and closes this screen at once.
 */
package com.app.base.ui.occupation.common;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.R;
import com.app.base.data.model.OccupationCommonInfo;
import com.app.base.data.model.event.OccupationEvent;
import com.app.base.ui.Router;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

@Route(path = "/base/occupation/common")
public class LongInsuranceCommonOccupationActivity extends AbsListActivity implements CommonOccupationContract.CommonView, EventBus.EventCallback {

    /**
     * Event tag from the "type" extra. It is forwarded to the search and full-list screens so
     * their picks reach the same subscriber.
     */
    private String tag;

    /**
     * Overridable factories let a subclass swap the presenter and adapter; createPresenter and
     * createAdapter delegate to them.
     */
    protected CommonOccupationContract.CommonPresenter createCommonPresenter() {
        return new CommonOccupationPresenter(this);
    }

    protected LongInsuranceOccupationCommonAdapter createCommonAdapter() {
        return new LongInsuranceOccupationCommonAdapter(null);
    }

    @Override
    protected MvpContract.Presenter createPresenter() {
        return createCommonPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return createCommonAdapter();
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
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_common_occupation;
    }

    @Override
    protected void initView() {
        super.initView();
        tag = getIntent().getStringExtra("type");
        // Without a tag there is nothing to report a pick to, so the screen asks to finish.
        if (TextUtils.isEmpty(tag)) {
            finish();
        }

        getView(R.id.iv_back).setOnClickListener(this);
        getView(R.id.tv_search).setOnClickListener(this);
        getView(R.id.tv_occupation_all).setOnClickListener(this);
        EventBus.getInstance().subscribe(this, disposables, tag);
        ((CommonOccupationContract.CommonPresenter) getPresenter()).loadOccupations();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_search) {
            Router.build("/base/occupation/search").withString("type", tag).navigation();
        } else if (v.getId() == R.id.tv_occupation_all) {
            Router.build("/base/occupation/all").withString("type", tag).navigation();
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OccupationCommonInfo item = ((LongInsuranceOccupationCommonAdapter) adapter).getItem(position);
        if (item != null) {
            OccupationEvent event = new OccupationEvent(item.getOccupationCode(), item.getLevel1Name(), item.getLevel2Name(), item.getLevel3Name());
            EventBus.getInstance().post(tag, event);
        }
    }

    @Override
    public void showOccupations(ArrayList<OccupationCommonInfo> occupations) {
        // The second flag is true only for a non-empty list; null and empty both pass false.
        onDataLoaded(occupations, occupations != null && !occupations.isEmpty(), false);
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Ignores events once finished, so finish is not requested a second time.
        if (isFinished() || event == null) {
            return;
        }

        // Any event on this screen's tag closes it, not only an OccupationEvent.
        if (TextUtils.equals(event.getTag(), tag)) {
            finish();
        }
    }

}
