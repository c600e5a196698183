/*
 * Lets the user pick an occupation by drilling through three levels shown one at a time in a
 * single RecyclerView, with three tabs to switch between the levels. loadOccupationData parses the
 * occupation.json asset into level1List and then copies its children into nested lists indexed by
 * the level-1 index and by the level-1 and level-2 indexes. A tab click goes through onClick to
 * selectTab, which sets currentTab, updates the tabs' enabled and selected states and loads that
 * level's list into the shared adapter with its chosen row marked. An item tap stores the row in
 * selectedIndex1, 2 or 3 (-1 means nothing chosen) and clicks the next tab. On the third level it
 * builds an OccupationEvent from the three chosen entries, posts it under the "type" tag and
 * finishes.
 */
package com.evletix.life.tpbb.goodstart.occupation.all;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.model.event.OccupationEvent;
import com.app.base.ui.base.AppMVPActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.IOccupation;
import com.evletix.life.tpbb.goodstart.model.Occupation1;
import com.evletix.life.tpbb.goodstart.model.Occupation2;
import com.evletix.life.tpbb.goodstart.model.Occupation3;
import com.common.library.event.EventBus;
import com.common.library.appinfo.Logger;
import com.common.library.utils.xml.AssetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@Route(path = "/goodstart/occupation/all")
public class GoodStartOccupationAllActivity extends AppMVPActivity implements BaseQuickAdapter.OnItemClickListener, OccupationAllContract.IView {

    /**
     * Tab identifiers kept in currentTab and passed to selectTab; they are not view ids.
     */
    private static final int TAB_1 = 1;
    private static final int TAB_2 = 2;
    private static final int TAB_3 = 3;

    private TextView tvTab1;
    private View dividerTab1;
    private TextView tvTab2;
    private View dividerTab2;
    private TextView tvTab3;
    private View dividerTab3;
    private RecyclerView rvList;

    /**
     * Key that the chosen occupation is posted under, copied from the "type" intent extra.
     */
    private String tag;


    protected OccupationAllContract.IPresenter createPresenter() {
        return new OccupationAllPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_good_start_occupation_all;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTab1 = getView(R.id.tv_tab_1);
        dividerTab1 = getView(R.id.divider_tab_1);
        tvTab2 = getView(R.id.tv_tab_2);
        dividerTab2 = getView(R.id.divider_tab_2);
        tvTab3 = getView(R.id.tv_tab_3);
        dividerTab3 = getView(R.id.divider_tab_3);
        rvList = getView(R.id.rv_list);
        // One vertical list serves all three levels; only its data is swapped per tab.
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        tvTab3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        tag = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(tag)) {
            finish();
        }
        // Data and adapter must exist before the click below, because selectTab ends in showList,
        // which uses both the adapter and level1List.
        loadOccupationData();
        initAdapter();
        // Opens on level 1 through the same path as a user tap; with selectedIndex1 still -1, tab
        // 1 is enabled and selected and tabs 2 and 3 are disabled.
        tvTab1.performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (level3Lists != null) {
            level3Lists.clear();
            level3Lists = null;
        }
        if (level2Lists != null) {
            level2Lists.clear();
            level2Lists = null;
        }
        if (level1List != null) {
            level1List.clear();
            level1List = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_tab_1) {
            selectTab(TAB_1);
        } else if (id == R.id.tv_tab_2) {
            selectTab(TAB_2);
        } else if (id == R.id.tv_tab_3) {
            selectTab(TAB_3);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // currentTab tells which level the tapped position belongs to.
        switch (currentTab) {
            case TAB_1:
                // Picking a different level-1 row clears the level-2 and level-3 choices, because
                // those indexes point into the old row's sublists. Re-tapping the same row keeps
                // them.
                if (selectedIndex1 == -1 || selectedIndex1 != position) {
                    selectedIndex2 = -1;
                    selectedIndex3 = -1;
                    selectedIndex1 = position;
                }
                // Moves on by clicking the next tab so onClick and selectTab run as for a user
                // tap.
                tvTab2.performClick();
                break;
            case TAB_2:
                if (selectedIndex2 == -1 || selectedIndex2 != position) {
                    selectedIndex3 = -1;
                    selectedIndex2 = position;
                }
                tvTab3.performClick();
                break;
            case TAB_3:
                if (selectedIndex3 == -1 || selectedIndex3 != position) {
                    selectedIndex3 = position;
                }
                // Any index out of range for its list throws, and the catch below only logs it, so
                // the screen stays open. For a level-2 entry without children, the row found here
                // is the placeholder added in loadOccupationData.
                try {
                    Occupation1 occupation1 = level1List.get(selectedIndex1);
                    Occupation2 occupation2 = level2Lists.get(selectedIndex1).get(selectedIndex2);
                    Occupation3 occupation3 = level3Lists.get(selectedIndex1).get(selectedIndex2).get(selectedIndex3);
                    if (occupation1 == null || occupation2 == null || occupation3 == null) {
                        return;
                    }
                    // The code comes from the third-level entry and the names from all three
                    // levels.
                    OccupationEvent event = new OccupationEvent(occupation3.getOccupationCode(),
                            occupation1.getOccupationName(), occupation2.getOccupationName(),
                            occupation3.getOccupationName());
                    // Receivers registered for the same tag get the event; the screen then closes.
                    EventBus.getInstance().post(tag, event);
                    finish();
                } catch (Exception e) {
                    Logger.e("occupation all", e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Row indexes into level1List, level2Lists.get(selectedIndex1) and
     * level3Lists.get(selectedIndex1).get(selectedIndex2); -1 means no row chosen at that level.
     */
    private int selectedIndex1 = -1;
    private int selectedIndex2 = -1;
    private int selectedIndex3 = -1;
    /**
     * Stays 0, matching no tab, until the first selectTab call.
     */
    private int currentTab;

    /**
     * States are updated before content because updateTabStates can reset selectedIndex2 and 3,
     * and updateTabContent marks rows with those indexes.
     */
    private void selectTab(final int tab) {
        currentTab = tab;
        updateTabStates(tab);
        updateTabContent(tab);
    }

    /**
     * The dividers show which tab is active. Levels 2 and 3 are shown only when the stored indexes
     * are below the sizes of the enclosing lists.
     */
    private void updateTabContent(final int tab) {
        switch (tab) {
            case TAB_1:
                dividerTab1.setSelected(true);
                dividerTab2.setSelected(false);
                dividerTab3.setSelected(false);
                showList(selectedIndex1, level1List);
                break;
            case TAB_2:
                dividerTab1.setSelected(false);
                dividerTab2.setSelected(true);
                dividerTab3.setSelected(false);
                if (level2Lists != null && selectedIndex1 < level2Lists.size()) {
                    showList(selectedIndex2, level2Lists.get(selectedIndex1));
                }
                break;
            case TAB_3:
                dividerTab1.setSelected(false);
                dividerTab2.setSelected(false);
                dividerTab3.setSelected(true);
                if (level3Lists != null
                        && selectedIndex1 < level3Lists.size()
                        && selectedIndex2 < level3Lists.get(selectedIndex1).size()) {
                    showList(selectedIndex3, level3Lists.get(selectedIndex1).get(selectedIndex2));
                }
                break;
            default:
                break;
        }
    }

    /**
     * If the target level has no choice yet, tabs up to it are enabled, later ones are disabled
     * and only it is marked selected. Otherwise only its own tab is changed, to enabled and not
     * selected. Example: after choosing level-1 row 2 and returning to tab 1, tabs 2 and 3 stay
     * enabled, so the user can jump forward again.
     */
    private void updateTabStates(final int tab) {
        switch (tab) {
            case TAB_1:
                if (selectedIndex1 == -1) {
                    // With no level-1 choice, the deeper indexes refer to nothing and are cleared.
                    selectedIndex2 = -1;
                    selectedIndex3 = -1;
                    tvTab1.setEnabled(true);
                    tvTab2.setEnabled(false);
                    tvTab3.setEnabled(false);
                    tvTab1.setSelected(true);
                    tvTab2.setSelected(false);
                    tvTab3.setSelected(false);
                } else {
                    tvTab1.setEnabled(true);
                    tvTab1.setSelected(false);
                }
                break;
            case TAB_2:
                if (selectedIndex2 == -1) {
                    // With no level-2 choice, the level-3 index is cleared.
                    selectedIndex3 = -1;
                    tvTab1.setEnabled(true);
                    tvTab2.setEnabled(true);
                    tvTab3.setEnabled(false);
                    tvTab1.setSelected(false);
                    tvTab2.setSelected(true);
                    tvTab3.setSelected(false);
                } else {
                    tvTab2.setEnabled(true);
                    tvTab2.setSelected(false);
                }
                break;
            case TAB_3:
                if (selectedIndex3 == -1) {
                    tvTab1.setEnabled(true);
                    tvTab2.setEnabled(true);
                    tvTab3.setEnabled(true);
                    tvTab1.setSelected(false);
                    tvTab2.setSelected(false);
                    tvTab3.setSelected(true);
                } else {
                    tvTab3.setEnabled(true);
                    tvTab3.setSelected(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Parallel structures: level2Lists.get(i) holds the children of level1List.get(i), and
     * level3Lists.get(i).get(j) holds the children of level2Lists.get(i).get(j).
     */
    private ArrayList<Occupation1> level1List;
    private ArrayList<ArrayList<Occupation2>> level2Lists;
    private ArrayList<ArrayList<ArrayList<Occupation3>>> level3Lists;

    private void loadOccupationData() {
        // Gson needs the TypeToken to know the list's element type, since a plain class literal
        // loses the generic argument.
        String json = AssetUtils.readAssetText(this, "occupation.json");
        Gson gson = new Gson();
        level1List = gson.fromJson(json, new TypeToken<ArrayList<Occupation1>>() {
        }.getType());
        // 转换数据到list
        level2Lists = new ArrayList<>();
        level3Lists = new ArrayList<>();
        // For each level-1 entry, a child list and a list of grandchild lists are built and then
        // added at the same index.
        int l1Size = level1List.size();
        for (int i1 = 0; i1 < l1Size; i1++) {
            ArrayList<Occupation2> children2 = new ArrayList<>();
            ArrayList<ArrayList<Occupation3>> children2_3 = new ArrayList<>();
            int l2Size = level1List.get(i1).getChildren().size();
            for (int i2 = 0; i2 < l2Size; i2++) {
                // Each child is cast to Occupation2; any other element type fails with
                // ClassCastException here.
                Occupation2 occupation2 = (Occupation2) level1List.get(i1).getChildren().get(i2);
                children2.add(occupation2);
                ArrayList<Occupation3> children3 = new ArrayList<>();
                // 没有三级职业时放一个空项占位
                if (occupation2.getChildren() == null || occupation2.getChildren().size() == 0) {
                    // The single placeholder keeps tab 3 from being empty, so a tap on it still
                    // completes the selection with valid indexes.
                    children3.add(new Occupation3());
                } else {
                    children3.addAll(occupation2.getChildren());
                }
                children2_3.add(children3);
            }
            level2Lists.add(children2);
            level3Lists.add(children2_3);
        }
    }

    private GoodStartOccupationAllAdapter adapter;

    private void initAdapter() {
        // Starts with no data; showList supplies each level's list.
        adapter = new GoodStartOccupationAllAdapter(null);
        adapter.setOnItemClickListener(this);
        // Each level's list is set whole through showList, so the adapter's load-more is not used.
        adapter.setEnableLoadMore(false);
        rvList.setAdapter(adapter);
    }

    /**
     * Replaces the rows and then sets the marked row; setSelectedPosition redraws every row.
     */
    private void showList(final int selectedPos, final ArrayList<? extends IOccupation> data) {
        adapter.setNewData(data);
        adapter.setSelectedPosition(selectedPos);
    }
}
