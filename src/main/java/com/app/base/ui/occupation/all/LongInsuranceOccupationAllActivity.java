/*
 * Lets the user pick an occupation from a three-level tree, with one tab per level and a single
 * list that shows the level of the current tab. The presenter delivers the level-one list to
 * onOccupationsLoaded, which builds nested lists indexed by the chosen level-one and level-two
 * positions and then clicks tab one. Each item click stores its position, clears deeper choices
 * when the position changed, and clicks the next tab. A level-three click posts an OccupationEvent
 * under the "type" extra and closes the screen. The three selected indices are shared by tab
 * switching, list display and item clicks.
 */
package com.app.base.ui.occupation.all;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.R;
import com.app.base.data.model.OccupationInfo;
import com.app.base.data.model.event.OccupationEvent;
import com.app.base.ui.base.AppMVPActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 全部职业选择
 *
 */
@Route(path = "/base/occupation/all")
public class LongInsuranceOccupationAllActivity extends AppMVPActivity implements OccupationContract.View2,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * These values are what onClick passes to selectTab and what currentTab holds, so onItemClick
     * can tell which level a position belongs to.
     */
    private static final int TAB_ONE = 1;
    private static final int TAB_TWO = 2;
    private static final int TAB_THREE = 3;

    private TextView tabOne;
    private View tabOneDivider;
    private TextView tabTwo;
    private View tabTwoDivider;
    private TextView tabThree;
    private View tabThreeDivider;
    private RecyclerView rvList;

    /**
     * The chosen position at each level, or -1 when none is chosen; selected2 only has meaning
     * under selected1, and selected3 only under both.
     */
    private int selected1 = -1;
    private int selected2 = -1;
    private int selected3 = -1;

    /**
     * level2Items.get(i) holds the children of level1Items.get(i), and level3Items.get(i).get(j)
     * holds the children of that level-two entry j; onOccupationsLoaded fills all three together.
     */
    private ArrayList<OccupationInfo> level1Items;
    private ArrayList<ArrayList<OccupationInfo>> level2Items;
    private ArrayList<ArrayList<ArrayList<OccupationInfo>>> level3Items;

    /**
     * The key under which the result event is posted, read from the "type" extra.
     */
    private String tag;
    private LongInsuranceOccupationAllAdapter adapter;

    /**
     * The tab whose level the list is showing; set only by selectTab.
     */
    private int currentTab;

    @Override
    protected MvpContract.Presenter createPresenter() {
        // Goes through newPresenter, so a subclass can supply a different presenter.
        return newPresenter();
    }

    protected OccupationContract.Presenter newPresenter() {
        return new OccupationAllPresenter<OccupationContract.View2>(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_occupation_all;
    }

    @Override
    protected void initView() {
        super.initView();
        tabOne = getView(R.id.tv_tab_1);
        tabOneDivider = getView(R.id.divider_tab_1);
        tabTwo = getView(R.id.tv_tab_2);
        tabTwoDivider = getView(R.id.divider_tab_2);
        tabThree = getView(R.id.tv_tab_3);
        tabThreeDivider = getView(R.id.divider_tab_3);
        rvList = getView(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Only the tabs are routed through onClick; list rows reach onItemClick through the
        // adapter.
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        tag = getIntent().getStringExtra("type");
        // finish only schedules closing, so the steps below still run when the extra is missing.
        if (TextUtils.isEmpty(tag)) {
            finish();
        }

        // The adapter must exist before loading starts, because onOccupationsLoaded ends in a tab
        // click that calls showItems on it.
        setupAdapter();
        ((OccupationContract.Presenter) getPresenter()).loadOccupations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (level3Items != null) {
            level3Items.clear();
            level3Items = null;
        }

        if (level2Items != null) {
            level2Items.clear();
            level2Items = null;
        }

        if (level1Items != null) {
            level1Items.clear();
            level1Items = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The base handler runs first, and then the view id is mapped to a tab number.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_tab_1) {
            selectTab(1);
        } else if (id == R.id.tv_tab_2) {
            selectTab(2);
        } else if (id == R.id.tv_tab_3) {
            selectTab(3);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (currentTab) {
            case TAB_ONE:
                // Picking a different level-one entry resets the deeper choices, while picking the
                // same one keeps them. For example, with selected1=2 and selected2=4, tapping row
                // 2 keeps selected2=4, but tapping row 3 sets selected1=3 and selected2=-1.
                if (selected1 == -1 || selected1 != position) {
                    selected2 = -1;
                    selected3 = -1;
                    selected1 = position;
                }
                // performClick goes through onClick to selectTab(2), which lists the children of
                // the entry just chosen.
                tabTwo.performClick();
                break;
            case TAB_TWO:
                if (selected2 == -1 || selected2 != position) {
                    selected3 = -1;
                    selected2 = position;
                }
                tabThree.performClick();
                break;
            case TAB_THREE:
                // At the last level there is nothing deeper to reset, so only the position is
                // stored.
                if (selected3 == -1 || selected3 != position) {
                    selected3 = position;
                }

                // If the stored indices don't fit the loaded lists, get throws; the exception is
                // printed and the screen stays open.
                try {
                    OccupationInfo level1Info = level1Items.get(selected1);
                    OccupationInfo level2Info = level2Items.get(selected1).get(selected2);
                    OccupationInfo level3Info = level3Items.get(selected1).get(selected2).get(selected3);
                    // The placeholder that onOccupationsLoaded adds for a childless entry is a
                    // non-null object, so choosing it also passes this check and posts its fields.
                    if (level1Info != null && level2Info != null && level3Info != null) {
                        OccupationEvent event = new OccupationEvent(level3Info.getOccupationCode(), level1Info.getOccupationName(),
                                level2Info.getOccupationName(), level3Info.getOccupationName());
                        // Any listener registered under tag receives the level-three code and the
                        // names of all three levels.
                        EventBus.getInstance().post(tag, event);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onOccupationsLoaded(ArrayList<OccupationInfo> level1Items) {
        this.level1Items = level1Items;
        level2Items = new ArrayList<>();
        level3Items = new ArrayList<>();
        for (int i = 0, size1 = this.level1Items.size(); i < size1; i++) {
            // These locals shadow the fields, which is why the fields are reached through "this."
            // inside the loop.
            ArrayList<OccupationInfo> level2Items = new ArrayList<>();
            ArrayList<ArrayList<OccupationInfo>> level3Items = new ArrayList<>();
            for (int j = 0, size2 = this.level1Items.get(i).getChildren().size(); j < size2; j++) {
                OccupationInfo level2Info = this.level1Items.get(i).getChildren().get(j);
                level2Items.add(level2Info);
                ArrayList<OccupationInfo> level3Child = new ArrayList<>();
                if (level2Info.getChildren() == null || level2Info.getChildren().size() == 0) {
                    level3Child.add(new OccupationInfo());  // 如果没有下级，添加一个空对象占位
                } else {
                    level3Child.addAll(level2Info.getChildren());
                }
                level3Items.add(level3Child);
            }
            this.level2Items.add(level2Items);
            this.level3Items.add(level3Items);
        }
        // On first load selected1 is -1, so this opens level one with tabs two and three disabled.
        tabOne.performClick();
    }

    //选择tab
    private void selectTab(int index) {
        // The enabled states and resets come first, and only then is the list swapped for the new
        // level.
        currentTab = index;
        updateTabEnabled(index);
        updateTabSelection(index);
    }

    /**
     * Dividers mark the tab being shown. The list for tab two or three is taken from selected1,
     * and for tab three also from selected2.
     */
    private void updateTabSelection(int index) {
        switch (index) {
            case TAB_ONE:
                tabOneDivider.setSelected(true);
                tabTwoDivider.setSelected(false);
                tabThreeDivider.setSelected(false);
                showItems(selected1, level1Items);
                break;
            case TAB_TWO:
                tabOneDivider.setSelected(false);
                tabTwoDivider.setSelected(true);
                tabThreeDivider.setSelected(false);
                // When the stored index is beyond the loaded lists, the list is left as it was.
                if (level2Items != null && selected1 < level2Items.size()) {
                    showItems(selected2, level2Items.get(selected1));
                }
                break;
            case TAB_THREE:
                tabOneDivider.setSelected(false);
                tabTwoDivider.setSelected(false);
                tabThreeDivider.setSelected(true);
                if (level3Items != null && selected1 < level3Items.size() && selected2 < level3Items.get(selected1).size()) {
                    showItems(selected3, level3Items.get(selected1).get(selected2));
                }
                break;
            default:
                break;
        }
    }

    /**
     * A tab's text is marked selected while its level still awaits a choice. Once a position is
     * stored for that level, only its own flag is cleared and the other tabs keep their state. For
     * example, with selected1=-1 tab one is enabled and marked, while tabs two and three are
     * disabled.
     */
    private void updateTabEnabled(int index) {
        switch (index) {
            case TAB_ONE:
                if (selected1 == -1) {
                    selected2 = -1;
                    selected3 = -1;
                    tabOne.setEnabled(true);
                    tabTwo.setEnabled(false);
                    tabThree.setEnabled(false);

                    tabOne.setSelected(true);
                    tabTwo.setSelected(false);
                    tabThree.setSelected(false);
                } else {
                    tabOne.setEnabled(true);

                    tabOne.setSelected(false);
                }
                break;
            case TAB_TWO:
                if (selected2 == -1) {
                    selected3 = -1;
                    tabOne.setEnabled(true);
                    tabTwo.setEnabled(true);
                    tabThree.setEnabled(false);

                    tabOne.setSelected(false);
                    tabTwo.setSelected(true);
                    tabThree.setSelected(false);
                } else {
                    tabTwo.setEnabled(true);

                    tabTwo.setSelected(false);
                }
                break;
            case TAB_THREE:
                if (selected3 == -1) {
                    tabOne.setEnabled(true);
                    tabTwo.setEnabled(true);
                    tabThree.setEnabled(true);

                    tabOne.setSelected(false);
                    tabTwo.setSelected(false);
                    tabThree.setSelected(true);
                } else {
                    tabThree.setEnabled(true);

                    tabThree.setSelected(false);
                }
                break;
            default:
                break;
        }
    }

    private void setupAdapter() {
        // The adapter starts with no rows, which showItems fills. Load-more is off because each
        // level is already fully in memory.
        adapter = new LongInsuranceOccupationAllAdapter(null);
        adapter.setOnItemClickListener(this);
        adapter.setEnableLoadMore(false);
        rvList.setAdapter(adapter);
    }

    /**
     * The data is set before the selection so the highlight is matched against the new rows; -1
     * highlights none.
     */
    private void showItems(int selected, ArrayList<OccupationInfo> data) {
        adapter.setNewData(data);
        adapter.setSelectedPosition(selected);
    }
}
