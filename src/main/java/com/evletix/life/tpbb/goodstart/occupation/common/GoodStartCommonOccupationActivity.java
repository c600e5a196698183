/*
 * Shows a short preset list of occupations from OccupationCommon.getDefault(). Tapping a row posts
 * an OccupationEvent under the tag from the "type" extra and closes the screen. The "all" button
 * instead opens the three-level picker route with the same tag and finishes this screen, so the
 * result then comes from that picker.
 */
package com.evletix.life.tpbb.goodstart.occupation.common;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.OccupationCommon;
import com.app.base.data.model.event.OccupationEvent;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.goodstart.R;
import com.common.library.event.EventBus;

@Route(path = "/goodstart/occupation/common")
public class GoodStartCommonOccupationActivity extends AppMVPActivity implements BaseQuickAdapter.OnItemClickListener, CommonOccupationContract.IView {

    private RecyclerView rvList;
    private String tag;


    protected CommonOccupationContract.IPresenter createPresenter() {
        return new CommonOccupationPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_good_start_common_occupation;
    }

    @Override
    protected void initView() {
        super.initView();
        // The list's id comes from the base module's resources, not from this module's R.
        rvList = getView(com.app.base.R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodStartOccupationCommonAdapter(OccupationCommon.getDefault());
        adapter.setOnItemClickListener(this);
        adapter.setEnableLoadMore(false);
        rvList.setAdapter(adapter);
        getView(R.id.tv_occupation_all).setOnClickListener(this);
        // A missing or empty tag ends the screen, since there would be no key to post the result
        // under.
        tag = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(tag)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_occupation_all) {
            // The tag is passed on so the full picker posts to the same receivers; finishing here
            // means going back from that picker does not return to this list.
            Router.build("/goodstart/occupation/all")
                    .withString("type", tag)
                    .navigation();
            finish();
        }
    }

    private GoodStartOccupationCommonAdapter adapter;

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the field, which the parameter of the same name shadows.
        OccupationCommon occupationCommon = (OccupationCommon) this.adapter.getItem(position);
        if (occupationCommon != null) {
            // Fields follow the same order as in the full picker: code, then the three level
            // names.
            OccupationEvent event = new OccupationEvent(occupationCommon.getCode(), occupationCommon.getName1(),
                    occupationCommon.getName2(), occupationCommon.getName3());
            EventBus.getInstance().post(tag, event);
            finish();
        }
    }
}
