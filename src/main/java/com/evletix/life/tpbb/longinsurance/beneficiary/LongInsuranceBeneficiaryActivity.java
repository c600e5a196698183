/*
 * Shows a policy's death beneficiaries grouped by beneficiary sequence, with at least four groups
 * kept so that sequences 1 to 4 map to indexes 0 to 3. Adding and editing open the edit screen
 * through the router, which reports back over EventBus tags that this screen applies to the
 * adapter. Each adapter refresh calls onIndexChanged, which expands the groups and toggles the
 * empty view. The next button checks sequence order, duplicates and proportions before the
 * presenter submits the non-empty groups. On success, the order detail is updated, the health form
 * opens, and the saved beneficiaries are posted.
 */
package com.evletix.life.tpbb.longinsurance.beneficiary;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.callback.IndexCallback;
import com.app.base.data.enums.EditStatus;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.BeneficiaryInfo;
import com.evletix.life.tpbb.longinsurance.data.model.BeneficiaryInfoEvent;
import com.evletix.life.tpbb.longinsurance.data.model.LongInsuranceOrderDetailInfo;
import com.evletix.life.tpbb.longinsurance.data.model.request.BeneficiaryRequestInfo;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/longinsurance/beneficiary")
public class LongInsuranceBeneficiaryActivity extends AppMVPActivity implements IndexCallback, BeneficiaryContract.View2, EventBus.EventCallback {

    private ExpandableListView beneList;
    private BeneficiaryAdapter adapter;
    private View emptyView;
    private LongInsuranceOrderDetailInfo orderDetail;

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_beneficiary;
    }

    @Override
    protected MvpContract.Presenter createPresenter() {
        return buildPresenter();
    }

    protected BeneficiaryContract.Presenter buildPresenter() {
        return new BeneficiaryPresenter(this);
    }

    @Override
    protected void onDestroy() {
        // release(false) empties only the outer list the adapter was built on and leaves the group
        // lists themselves untouched.
        if (adapter != null) {
            adapter.release(false);
        }
        if (orderDetail != null) {
            orderDetail = null;
        }
        super.onDestroy();
    }

    @Override
    protected boolean hasCloseAllIcon() {
        return true;
    }

    @Override
    protected void onCloseAllClick(View v) {
        // On confirm, the dialog posts order_need_to_save, a tag this screen also subscribes to,
        // so it releases the adapter and finishes as well.
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setHeaderRes(R.string.close_all_title);
        dialog.setBodyHtmlRes(R.string.close_all_body);
        dialog.setPositiveButtonResWithListener(R.string.close_all_confirm_close_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        EventBus.getInstance().postEmpty("order_need_to_save");
                    }
                }).show();
    }

    @Override
    protected void initView() {
        super.initView();
        emptyView = getView(R.id.bene_empty_view);
        beneList = (ExpandableListView) getView(R.id.expand_bene_list);
        // 添加Foot
        View footer = getLayoutInflater().inflate(R.layout.long_insurance_layout_bene_foot_view, null);
        // Footer clicks go to this activity's onClick, which handles the add button.
        footer.findViewById(R.id.tv_add_bene).setOnClickListener(this);
        beneList.addFooterView(footer);

    }

    @Override
    protected void initListener() {
        super.initListener();
        getView(R.id.tv_next).setOnClickListener(this);

        beneList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups cannot be collapsed and stay
                // expanded by onIndexChanged.
                return true;
            }
        });

        beneList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // 跳转到编辑页面
                Router.build("/longinsurance/beneficiary/edit")
                        .withParcelable("detail", orderDetail)
                        .withParcelable("info", adapter.getChildItem(groupPosition, childPosition))
                        .withInt("groupId", groupPosition)
                        .withInt("childId", childPosition)
                        .withString("tag_event", "beneficiary_edit")
                        .navigation();
                // The edit screen receives the group and child positions and the beneficiary_edit
                // tag, and sends them back with that tag so the original entry can be found and
                // replaced.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        orderDetail = getIntent().getParcelableExtra("detail");
        // The screen needs an insured person, a holder and an order number, and closes with a
        // toast if any of them is missing.
        if (orderDetail == null || orderDetail.getInsured() == null
                || orderDetail.getHolder() == null || TextUtils.isEmpty(orderDetail.getOrderNo())) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }

        ArrayList<ArrayList<BeneficiaryInfo>> beneficiaries = orderDetail.getBeneficiaries();
        if (beneficiaries == null) {
            beneficiaries = new ArrayList<>();
            orderDetail.setBeneficiaries(beneficiaries);
        }
        // Pads to four groups, so a list with two groups gains two empty ones. Longer lists are
        // left as they are.
        for (int i = beneficiaries.size(); i < 4; i++) {
            beneficiaries.add(new ArrayList<BeneficiaryInfo>());
        }

        adapter = new BeneficiaryAdapter(this, beneficiaries);
        beneList.setAdapter(adapter);
        //分组指示器，不可点击的
        beneList.setGroupIndicator(null);
        // This explicit refresh calls onIndexChanged, so groups are expanded and the empty view is
        // set before any beneficiary is added.
        adapter.notifyDataSetChanged();

        // Each tag listed here is handled by a branch in onEvent.
        EventBus.getInstance().subscribe2(this, disposables,
                "beneficiary_add",
                "beneficiary_del",
                "beneficiary_edit",
                "order_need_to_save",
                "order_saved_health",
                "order_saved_financial");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_add_bene) {
            // The limit counts entries across all groups, so at most four beneficiaries exist in
            // total. Editing an entry does not pass through this check.
            if (adapter.getTotalChildCount() < 4) {
                // 跳转到编辑页面
                Router.build("/longinsurance/beneficiary/edit")
                        .withParcelable("detail", orderDetail)
                        .withString("tag_event", "beneficiary_add")   // 添加事件
                        .navigation();
            } else {
                toast("最多可添加4名身故受益人");
            }
        } else if (id == R.id.tv_next) {
            validate();
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        if (isFinished() || event == null) {
            return;
        }
        if (TextUtils.equals(event.getTag(), "beneficiary_add")) {    // 添加受益人
            BeneficiaryInfo info = (BeneficiaryInfo) event.getContent();
            if (info == null) {
                return;
            }
            // Sequences are 1-based and groups are 0-based, so sequence 3 goes to group 2. A
            // sequence outside the group list is dropped by the catch in addItem.
            int groupId = info.getBeneSequence() - 1;
            if (adapter != null) {
                adapter.addItem(groupId, info, true);
            }
        } else if (TextUtils.equals(event.getTag(), "beneficiary_del")) {  // 删除
            BeneficiaryInfoEvent infoEvent = (BeneficiaryInfoEvent) event.getContent();
            if (infoEvent == null) {
                return;
            }
            if (adapter != null) {
                adapter.removeItem(infoEvent.getGroupId(), infoEvent.getChildId(), true);
            }
        } else if (TextUtils.equals(event.getTag(), "beneficiary_edit")) {  // 编辑受益人信息
            BeneficiaryInfoEvent infoEvent = (BeneficiaryInfoEvent) event.getContent();
            if (infoEvent == null) {
                return;
            }
            BeneficiaryInfo info = infoEvent.getBeneficiaryInfo();
            if (info == null) {
                return;
            }

            int srcGroupId = infoEvent.getGroupId();
            int srcChildId = infoEvent.getChildId();
            if (adapter != null) {
                // Removing without a refresh and then adding with one gives a single redraw. The
                // edited entry moves to the end of the group for its new sequence: an entry at
                // group 0, child 1 that is changed to sequence 2 is removed from group 0 and
                // appended to group 1.
                adapter.removeItem(srcGroupId, srcChildId, false);
                int groupId = info.getBeneSequence() - 1;
                adapter.addItem(groupId, info, true);
            }
        } else if (TextUtils.equals(event.getTag(), "order_need_to_save")) {
            if (adapter != null) {
                // Only the outer list is cleared before finishing, so the group lists are left as
                // they were.
                adapter.release(false);
            }
            finish();
        } else if (TextUtils.equals(event.getTag(), "order_saved_health")) {
            ArrayList healthRepresents = (ArrayList) event.getContent();
            if (orderDetail != null && healthRepresents != null) {
                // Keeping the latest health answers on orderDetail means any later navigation
                // carries them forward.
                orderDetail.setHealthRepresents(healthRepresents);
            }
        } else if (TextUtils.equals(event.getTag(), "order_saved_financial")) {
            ArrayList financialRepresents = (ArrayList) event.getContent();
            if (orderDetail != null && financialRepresents != null) {
                orderDetail.setFinanceRepresents(financialRepresents);
            }
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // index is the group count reported by the adapter, so groups 0 up to the count minus one
        // are expanded after each refresh.
        for (int i = 0; i < index; i++) {
            beneList.expandGroup(i);
        }
        boolean empty = adapter.getTotalChildCount() == 0;
        setEmptyVisible(empty);
    }

    @Override
    public void onBeneficiarySaved(boolean saved) {
        if (saved) {
            // getNonEmptyGroups returns the adapter's reused cache list, and that same instance is
            // stored on orderDetail and posted with order_saved_beneficiary.
            ArrayList<ArrayList<BeneficiaryInfo>> beneficiaries = adapter.getNonEmptyGroups();
            orderDetail.setBeneficiaries(beneficiaries);
            // Records that the beneficiary step is the last saved edit step before the health form
            // opens.
            orderDetail.setLastSavedEditStep(EditStatus.ToBeneficiary.getValue());
            Router.build("/longinsurance/inform/health")
                    .withParcelable("detail", orderDetail)
                    .navigation();
            // 发送消息
            EventBus.getInstance().post("order_saved_beneficiary", beneficiaries);
        }
    }

    private void validate() {
        // At least one beneficiary is required before any other check runs.
        if (adapter == null || adapter.getTotalChildCount() == 0) {
            toast("最少需指定1名受益人");
            return;
        }

        ArrayList<ArrayList<BeneficiaryInfo>> beneficiaries = adapter.getNonEmptyGroups();

        int groupCount = beneficiaries.size();
        for (int i = 0; i < groupCount; i++) {
            ArrayList<BeneficiaryInfo> groupItem = beneficiaries.get(i);
            if (groupItem == null || groupItem.isEmpty()) {
                continue;
            }
            int groupId = groupItem.get(0).getBeneSequence() - 1;
            // 顺序校验
            if (groupId != i) {
                toast("受益人顺序必须从1开始顺序排列，请修改");
                return;
            }
            int childCount = groupItem.size();
            // 校验比例总和是否等于100%
            int total = 0;
            List<String> temp = new ArrayList<>();
            for (int j = 0; j < childCount; j++) {
                BeneficiaryInfo item = groupItem.get(j);
                String certNo;
                String realName;
                // Names and certificate numbers are only compared when a group has more than one
                // beneficiary. Both go into the same temp list, which is rebuilt for each group.
                if (childCount > 1) {
                    // 若同一顺序下有多名受益人， 则受益人的姓名、证件号不得有相同
                    certNo = item.getCertiNo();
                    realName = item.getRealName();
                    // 校验
                    if (temp.contains(certNo) || temp.contains(realName)) {
                        toast("同一个受益顺序中的受益人，姓名、证件号不得相同");
                        return;
                    }
                    temp.add(certNo);
                    temp.add(realName);
                }

                total += item.getBeneProportion();
            }
            // Proportions in one group must add up to exactly 100, so 60 + 40 passes, while 60 +
            // 30 fails with a toast naming sequence i + 1.
            if (total != 100) {
                toast("受益顺序" + (i + 1) + "中的受益比例不等于100%，请修改");
                return;
            }
        }

        // 提交受益人信息
        BeneficiaryRequestInfo info = new BeneficiaryRequestInfo(orderDetail.getOrderNo(), beneficiaries);
        ((BeneficiaryContract.Presenter) getPresenter()).submit(GsonUtils.toJson(info));
    }

    private void setEmptyVisible(boolean empty) {
        // The empty view shows only when the adapter holds no beneficiaries at all, whatever the
        // number of groups.
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
