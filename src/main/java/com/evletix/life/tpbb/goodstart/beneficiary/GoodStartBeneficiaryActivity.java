/*
 * Lets the user build an order's beneficiary list, grouped by payout sequence, in an
 * always-expanded list, then validate it and save it. The order detail comes from the "detail"
 * intent extra, and its beneficiary groups are held in beneficiaryGroups. The add and edit screens
 * are opened through Router, and their results come back as EventBus events that onEvent applies
 * to that list before notifyDataSetChanged redraws it. The list is padded to four groups so that
 * group index always equals sequence minus one. The Next button runs validate, which sends compact
 * JSON to the presenter, and a true onSaveResult stores the compact list and moves on to the
 * health declaration screen.
 */
package com.evletix.life.tpbb.goodstart.beneficiary;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.EditStatus;
import com.app.base.data.enums.RelationShip;
import com.common.library.utils.EmptyUtils;
import com.app.base.util.MoneyFormatter;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.BeneficiaryInfo;
import com.evletix.life.tpbb.goodstart.model.BeneficiaryInfoEvent;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.common.library.event.EventBus;
import com.common.library.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

@Route(path = "/goodstart/beneficiary")
public class GoodStartBeneficiaryActivity extends AppMVPActivity<BeneficiaryContract.Presenter> implements BeneficiaryContract.View
        , EventBus.Listener {

    /**
     * Outer index is beneficiary sequence minus one, inner list holds that sequence's
     * beneficiaries in display order; after initData it is the same list object that orderDetail
     * holds, until onSaveResult replaces orderDetail's copy.
     */
    private ArrayList<ArrayList<BeneficiaryInfo>> beneficiaryGroups;
    private ExpandableListView expandList;
    private BeneficiaryAdapter adapter;
    private View emptyView;
    private GoodStartOrderDetailInfo orderDetail;

    @Override
    protected void initView() {
        super.initView();
        expandList = getView(R.id.expand_bene_list);
        emptyView = getView(R.id.bene_empty_view);
    }

    @Override
    protected void initListener() {
        super.initListener();
        getView(R.id.tv_next).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        super.initData();
        // An order without insured or holder cannot be edited here, so the screen closes before
        // registering for events or touching the list.
        orderDetail = getIntent().getParcelableExtra("detail");

        if (orderDetail == null || orderDetail.getInsured() == null || orderDetail.getHolder() == null) {
            toast("信息有误");
            finish();
            return;
        }

        // Subscribes to every tag onEvent handles; registration is tied to disposables so it can
        // be released with the activity.
        EventBus.getInstance().register(this, disposables, "beneficiary_add", "beneficiary_del", "beneficiary_edit",
                "order_need_to_save", "order_saved_health", "order_saved_financial");

        // A previously saved list is compact (empty groups stripped by onSaveResult), but validate
        // only allows saving contiguous sequences from 1, so index i still holds sequence i + 1
        // before padding.
        beneficiaryGroups = orderDetail.getBeneficiaries();

        if (beneficiaryGroups == null) {
            beneficiaryGroups = new ArrayList<>();
            orderDetail.setBeneficiaries(beneficiaryGroups);
        }
        adapter = new BeneficiaryAdapter();
        expandList.setAdapter(adapter);
        expandList.setGroupIndicator(null);
        // Groups start expanded, and the group click listener below returns true to consume clicks
        // so the user cannot collapse them.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandList.expandGroup(i);
        }

        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                return true;
            }
        });
        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Passes the tapped group and child positions, which the beneficiary_edit and
                // beneficiary_del events later carry back as indexes into beneficiaryGroups.
                Router.build("/goodstart/beneficiary/edit")
                        .withParcelable("detail", orderDetail)
                        .withInt("groupId", i)
                        .withInt("childId", i1)
                        .navigation();

                return false;
            }
        });
        // The footer holds the add button, so it stays below the last group however many
        // beneficiaries are shown.
        View footView = getLayoutInflater().inflate(R.layout.layout_bene_foot_view, null);
        footView.findViewById(R.id.iv_add).setOnClickListener(this);
        expandList.addFooterView(footView);

        if (getCount() == 0) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
        // Padding runs last; the adapter reads beneficiaryGroups directly, so the added empty
        // groups appear without rebinding and render as nothing because their headers are hidden.
        fillEmptyGroups();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_add) {
            // The limit of four counts beneficiaries across all groups, not per sequence.
            if (getCount() < 4) {
                Router.build("/goodstart/beneficiary/add")
                        .withParcelable("detail", orderDetail)
                        .navigation();
            } else {
                ToastUtils.show("最多可添加4名身故受益人");
            }
        } else if (id == R.id.tv_next) {
            validate();
        }

    }

    @Override
    public void onEvent(EventBus.Event event) {
        if (isFinished() || event == null)
            return;
        if (TextUtils.equals(event.getTag(), "beneficiary_add")) {
            BeneficiaryInfo beneficiaryInfo = (BeneficiaryInfo) event.getContent();
            if (beneficiaryInfo != null) {
                // beneSequence is 1-based, so a beneficiary with sequence 2 is appended to group
                // index 1; padding to four groups lets sequences 1 to 4 find a group.
                addBeneficiary(beneficiaryInfo.getBeneSequence() - 1, beneficiaryInfo);
                notifyDataSetChanged();
            }
        } else if (TextUtils.equals(event.getTag(), "beneficiary_del")) {
            BeneficiaryInfoEvent beneficiaryInfoEvent = (BeneficiaryInfoEvent) event.getContent();

            if (beneficiaryInfoEvent != null) {
                removeBeneficiary(beneficiaryInfoEvent.getGroupId(), beneficiaryInfoEvent.getChildId());
                notifyDataSetChanged();
            }
        } else if (TextUtils.equals(event.getTag(), "beneficiary_edit")) {
            BeneficiaryInfoEvent beneficiaryInfoEvent = (BeneficiaryInfoEvent) event.getContent();
            if (beneficiaryInfoEvent != null) {
                BeneficiaryInfo beneficiaryInfo = beneficiaryInfoEvent.getBeneficiaryInfo();
                if (beneficiaryInfo != null) {
                    // An edit is a remove followed by an append, so the edited entry moves to the
                    // end of its new group; editing child 0 of group 0 to sequence 2 removes it
                    // from group 0 and appends it to group 1.
                    removeBeneficiary(beneficiaryInfoEvent.getGroupId(), beneficiaryInfoEvent.getChildId());
                    addBeneficiary(beneficiaryInfo.getBeneSequence() - 1, beneficiaryInfo);
                    notifyDataSetChanged();
                }
            }
        } else if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
            finish();
        } else if (TextUtils.equals(event.getTag(), "order_saved_health")) {
            // Answers saved on later steps are copied into orderDetail so that reopening those
            // steps from here passes them along.
            ArrayList healthRepresents = (ArrayList) event.getContent();
            if (orderDetail != null && healthRepresents != null) {
                orderDetail.setHealthRepresents(healthRepresents);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_financial")) {
            ArrayList financeRepresents = (ArrayList) event.getContent();
            if (orderDetail != null && financeRepresents != null) {
                orderDetail.setFinanceRepresents(financeRepresents);
            }
        }
    }

    private void fillEmptyGroups() {
        // Only appends; a list already holding four or more groups is left unchanged.
        for (int i = beneficiaryGroups.size(); i < 4; i++) {
            ArrayList<BeneficiaryInfo> emptyInfo = new ArrayList<>();
            beneficiaryGroups.add(emptyInfo);
        }
    }

    private void addBeneficiary(int index, BeneficiaryInfo beneficiaryInfo) {
        beneficiaryGroups.get(index).add(beneficiaryInfo);
    }

    /**
     * A position that no longer exists throws inside get or remove; the exception is logged and
     * the list is left as it was.
     */
    private void removeBeneficiary(int groupIndex, int childIndex) {
        try {
            beneficiaryGroups.get(groupIndex).remove(childIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates and returns the list it is given, so callers pass a shallow copy to keep the padded
     * beneficiaryGroups intact; the inner lists stay shared between the copy and the original.
     */
    private ArrayList<ArrayList<BeneficiaryInfo>> removeEmptyGroups(ArrayList<ArrayList<BeneficiaryInfo>> beneficiaryGroups) {

        if (!EmptyUtils.isEmpty2(beneficiaryGroups)) {
            ArrayList<ArrayList<BeneficiaryInfo>> removeGroups = new ArrayList<>();
            for (int i = 0; i < beneficiaryGroups.size(); i++) {
                if (beneficiaryGroups.get(i).size() == 0) {
                    removeGroups.add(beneficiaryGroups.get(i));
                }
            }
            // removeAll matches by equals, and any two empty ArrayLists are equal, so every empty
            // group is removed regardless of which instance was collected.
            beneficiaryGroups.removeAll(removeGroups);
            removeGroups.clear();
        }
        return beneficiaryGroups;
    }

    /**
     * Setting the adapter again forces a full rebuild of the list; every group is then expanded
     * and the empty view is toggled to match the new total.
     */
    private void notifyDataSetChanged() {
        expandList.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandList.expandGroup(i);
        }
        if (getCount() == 0) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
    }

    private void showEmptyView(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Sums the sizes of all non-null groups; padded empty groups add zero, so this is the number
     * of beneficiaries, not groups.
     */
    private int getCount() {
        int count = 0;
        if (!EmptyUtils.isEmpty2(beneficiaryGroups)) {
            for (int i = 0; i < beneficiaryGroups.size(); i++) {
                if (beneficiaryGroups.get(i) != null) {
                    count += beneficiaryGroups.get(i).size();
                }
            }
        }
        return count;
    }

    @Override
    public void onSaveResult(boolean show) {
        if (show) {
            ArrayList<ArrayList<BeneficiaryInfo>> temp = new ArrayList<>();
            // A shallow copy is compacted so orderDetail receives only non-empty groups, while
            // this screen keeps its four padded groups for further edits.
            temp.addAll(beneficiaryGroups);
            temp = removeEmptyGroups(temp);
            orderDetail.setBeneficiaries(temp);
            // Records the beneficiary step as the last saved step of the order.
            orderDetail.setLastSavedEditStep(EditStatus.ToBeneficiary.getValue());
            Router.build("/goodstart/declare/health")
                    .withParcelable("detail", orderDetail)
                    .navigation();
            // The compact list is also broadcast under order_saved_beneficiary after the health
            // declaration screen is opened.
            EventBus.getInstance().post("order_saved_beneficiary", temp);
        }
    }

    /**
     * Reads beneficiaryGroups live on every call rather than keeping its own copy, which is why
     * mutations followed by notifyDataSetChanged are enough to redraw.
     */
    class BeneficiaryAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return beneficiaryGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return beneficiaryGroups.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return beneficiaryGroups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return beneficiaryGroups.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            View groupView = convertView;
            if (groupView == null) {
                groupView = getLayoutInflater().inflate(R.layout.item_bene_group, null);
            }
            TextView groupTxt = groupView.findViewById(R.id.group_txt);
            // A padded empty group gets no header; otherwise the label shows the sequence of its
            // first child, which the add and edit events keep equal to group index plus one.
            if (beneficiaryGroups.get(groupPosition).size() > 0) {
                groupTxt.setText("受益人顺序" + beneficiaryGroups.get(groupPosition).get(0).getBeneSequence());
                groupTxt.setVisibility(View.VISIBLE);
            } else {
                groupTxt.setVisibility(View.GONE);
            }
            return groupView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View childView = convertView;
            if (childView == null) {
                childView = getLayoutInflater().inflate(R.layout.item_bene_child, null);
            }

            View child = childView.findViewById(R.id.child_layout);
            View childDiv = childView.findViewById(R.id.child_div);
            TextView textLeft = childView.findViewById(R.id.tv_text_left);
            TextView textRight = childView.findViewById(R.id.tv_text_right);
            // The divider separates children, so it is hidden above the first child of each group.
            if (childPosition == 0) {
                childDiv.setVisibility(View.GONE);
            } else {
                childDiv.setVisibility(View.VISIBLE);
            }
            String name = beneficiaryGroups.get(groupPosition).get(childPosition).getRealName();
            // The stored kinship value is mapped to a display name through RelationShip.fromValue.
            String kinship = RelationShip.fromValue(beneficiaryGroups.get(groupPosition).get(childPosition).getKinship()).getName();
            // Rounds to a whole percent, the same way validate sums it, so the shown figures
            // add up to what is checked. For example, 0.53 * 100 is 52.999996 in float and shows as
            // 53%.
            String ratio = "比例：" + Math.round(beneficiaryGroups.get(groupPosition).get(childPosition).getBeneProportion() * 100) + "%";
            textLeft.setText(name + " (" + kinship + ")");
            textRight.setText(ratio);
            if (beneficiaryGroups.get(groupPosition).size() > 0) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }

            return childView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Runs three checks in order, and the first failure shows a toast and returns without saving;
     * with no beneficiaries at all nothing else is checked.
     */
    private void validate() {
        if (getCount() == 0) {
            toast("最少需指定1名受益人");
        } else {
            if (beneficiaryGroups.size() > 0) {
                ArrayList<ArrayList<BeneficiaryInfo>> temList = new ArrayList<>();
                temList.addAll(beneficiaryGroups);
                temList = removeEmptyGroups(temList);
                for (int i = 0; i < temList.size(); i++) {
                    // After compaction, group i must hold sequence i + 1; if only sequences 1 and
                    // 3 have beneficiaries, compact index 1 holds sequence 3, 3 - 1 = 2 differs
                    // from 1, and saving is refused.
                    if (temList.get(i).size() > 0 && temList.get(i).get(0).getBeneSequence() - 1 != i) {
                        toast("受益人顺序必须从1开始顺序排列，请修改");
                        return;
                    }
                }
            }

            if (beneficiaryGroups.size() > 0) {
                for (int i = 0; i < beneficiaryGroups.size(); i++) {
                    ArrayList<BeneficiaryInfo> childs = beneficiaryGroups.get(i);
                    if (childs != null && childs.size() > 0) {
                        int sum = 0;
                        for (int j = 0; j < childs.size(); j++) {
                            // Each share is rounded to a whole percent before summing. Three shares
                            // of 0.333 give 33 + 33 + 33 = 99, which is rejected.
                            sum += Math.round(childs.get(j).getBeneProportion() * 100);
                        }
                        // Every non-empty group must total exactly 100 whole percent; two shares
                        // of 0.5 give 50 + 50 and pass, while 0.6 and 0.3 give 90 and are refused,
                        // naming sequence i + 1.
                        if (sum != 100) {
                            toast("受益顺序" + (i + 1) + "中的受益比例不等于100%，请修改");
                            return;
                        }
                    }
                }
            }

            if (beneficiaryGroups.size() > 0) {
                for (int i = 0; i < beneficiaryGroups.size(); i++) {
                    ArrayList<BeneficiaryInfo> childs = beneficiaryGroups.get(i);
                    if (childs != null && childs.size() > 1) {
                        ArrayList<String> strings = new ArrayList<>();
                        for (int j = 0; j < childs.size(); j++) {
                            String certiNo = childs.get(j).getCertiNo();
                            String name = childs.get(j).getRealName();
                            // Names and certificate numbers share one seen-list, so within a group
                            // a repeated name, a repeated number, or one person's name equal to
                            // another's number all block the save; groups with one beneficiary are
                            // skipped.
                            if (strings.contains(certiNo) || strings.contains(name)) {
                                toast("同一个受益顺序中的受益人，姓名、证件号不得相同");
                                return;
                            } else {
                                strings.add(certiNo);
                                strings.add(name);
                            }
                        }
                    }
                }
            }

            // Only the compact list is serialized, so the JSON has no empty groups and its group
            // index is again sequence minus one.
            ArrayList<ArrayList<BeneficiaryInfo>> temList = new ArrayList<>();
            temList.addAll(beneficiaryGroups);
            temList = removeEmptyGroups(temList);
            Gson gson = new Gson();
            String beneficiaryStrings = gson.toJson(temList);
            System.out.println(beneficiaryStrings);
            getPresenter().saveBeneficiaries(orderDetail.getOrderNo(), beneficiaryStrings);
        }
    }

    @Override
    protected BeneficiaryContract.Presenter createPresenter() {
        // The presenter is built with this activity as its view, so the contract callbacks such as
        // onSaveResult arrive on this screen.
        return new BeneficiaryPresenter(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_good_start_beneficiary;
    }

    @Override
    protected int getLeftText() {
        return R.string.pre;
    }
}
