/*
 * Backs an expandable list whose groups are lists of beneficiaries, one group per beneficiary
 * sequence. It works directly on the outer list passed to the constructor and keeps no copy of its
 * own. Group headers show the sequence of the group's first entry, and child rows show name,
 * relationship and proportion. addItem and removeItem change that list in place and can refresh
 * the view, and each refresh reports the group count to the IndexCallback. Counting, collecting
 * non-empty groups into a reused list, and release, which empties the lists, complete the class.
 */
package com.evletix.life.tpbb.longinsurance.beneficiary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.app.base.callback.IndexCallback;
import com.app.base.data.enums.RelationShip;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.BeneficiaryInfo;
import com.common.library.ui.adapter.RecyclePagerAdapter.ViewHolder;

import java.util.ArrayList;

public class BeneficiaryAdapter extends BaseExpandableListAdapter {

    /**
     * The outer index is the group position, and a null outer list reads as zero groups.
     */
    private ArrayList<ArrayList<BeneficiaryInfo>> groups;

    private IndexCallback listener;

    public BeneficiaryAdapter(IndexCallback listener, ArrayList<ArrayList<BeneficiaryInfo>> data) {
        this.listener = listener;
        this.groups = data;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getGroupItems returns null for an out-of-range position, so the size call throws and the
        // catch turns that into 0 children.
        try {
            return getGroupItems(groupPosition).size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItems(groupPosition);
    }

    /**
     * Returns null instead of throwing when the position is negative, too large, or the outer list
     * is null.
     */
    public ArrayList<BeneficiaryInfo> getGroupItems(int groupPosition) {
        if (groupPosition >= 0 && groups != null && groups.size() > groupPosition) {
            return groups.get(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    public BeneficiaryInfo getChildItem(int groupPosition, int childPosition) {
        try {
            // A failure such as a null group or a child index past the end is caught and yields
            // null, and getChildView then hides the row.
            return (BeneficiaryInfo) getGroupItems(groupPosition).get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.layout_item_for_bene_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TextView group_txt = (TextView) holder.getView(R.id.group_txt);
        // The header text comes from the first child's sequence, so an empty group hides its label
        // instead of reading a child that does not exist.
        int count = getChildrenCount(groupPosition);
        if(count > 0) {
            group_txt.setText("受益人顺序 " + getChildItem(groupPosition, 0).getBeneSequence());
            group_txt.setVisibility(View.VISIBLE);
        } else {
            group_txt.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.layout_item_for_bene_child, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        View child_layout = holder.getView(R.id.child_layout);
        View child_div = holder.getView(R.id.child_div);
        TextView tv_text_left = (TextView) holder.getView(R.id.tv_text_left);
        TextView tv_text_right = (TextView) holder.getView(R.id.tv_text_right);

        // The divider is hidden above the first row of each group, so it only separates rows
        // within a group.
        if(childPosition == 0) {
            child_div.setVisibility(View.GONE);
        } else {
            child_div.setVisibility(View.VISIBLE);
        }

        BeneficiaryInfo info = getChildItem(groupPosition, childPosition);
        if (info != null) {
            child_layout.setVisibility(View.VISIBLE);
            // The kinship value is mapped to a display name through RelationShip. The left text
            // reads as the name followed by the relation in brackets, and a proportion of 50 shows
            // on the right as 比例：50%.
            String relation = RelationShip.fromValue(info.getKinship()).getName();
            int proportion = info.getBeneProportion();
            tv_text_left.setText(new StringBuilder(info.getRealName()).append(" (").append(relation).append(")"));
            tv_text_right.setText(new StringBuilder("比例：").append(proportion).append("%"));
        } else {
            child_layout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // After the base refresh, the group count goes to the listener, which expands each group
        // and toggles the empty view.
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onIndexChanged(getGroupCount());
        }
    }

    /**
     * groupId is a zero-based index into groups. An index outside that list throws inside the try,
     * the trace is printed, and no refresh happens. When the outer list is null, nothing is added,
     * but notify still refreshes.
     */
    public void addItem(int groupId, BeneficiaryInfo info, boolean notify) {
        try {
            if (groups != null) {
                groups.get(groupId).add(info);
            }
            if (notify) {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * childId is removed by position through List.remove(int). A bad index is caught as in
     * addItem, and the refresh is skipped.
     */
    public void removeItem(int groupId, int childId, boolean notify) {
        try {
            if (groups != null) {
                groups.get(groupId).remove(childId);
            }
            if (notify) {
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds up the group sizes and skips null groups, so groups sized 1, 0, 2 and 0 give 3.
     */
    public int getTotalChildCount() {
        int total = 0;
        if (groups != null && groups.size() > 0) {
            ArrayList<BeneficiaryInfo> item;
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                item = groups.get(i);
                if (item != null) {
                    total += item.size();
                }
            }
        }
        return total;
    }

    /**
     * 缓存
     */
    private ArrayList<ArrayList<BeneficiaryInfo>> cached_non_empty_group;

    /**
     * Each call clears and refills the same cached list, so a list returned earlier changes on the
     * next call. The inner lists are the adapter's own group lists, kept in order with null and
     * empty ones left out. For example, groups [a], [] and [b, c] give [a] and [b, c].
     */
    public ArrayList<ArrayList<BeneficiaryInfo>> getNonEmptyGroups() {
        if (cached_non_empty_group == null) {
            cached_non_empty_group = new ArrayList<>(getGroupCount());
        }
        cached_non_empty_group.clear();
        if (groups != null && groups.size() > 0) {
            ArrayList<BeneficiaryInfo> item;
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                item = groups.get(i);
                if (item != null && item.size() > 0) {
                    cached_non_empty_group.add(item);
                }
            }
        }
        return cached_non_empty_group;
    }

    /**
     * With all false, only the outer list is emptied, and the group lists stay intact for anyone
     * still holding them. With all true, each group list and the cache are emptied as well.
     * Because groups is the list given to the constructor, the caller's list ends up empty either
     * way.
     */
    public void release (boolean all) {
        if (groups != null) {
            if (all) {
                int size = groups.size();
                for (int i = 0; i < size; i++) {
                    if (groups.get(i) != null) {
                        groups.get(i).clear();
                    }
                }
            }
            groups.clear();
        }

        if (all && cached_non_empty_group != null) {
            int size = cached_non_empty_group.size();
            for (int i = 0; i < size; i++) {
                if (cached_non_empty_group.get(i) != null) {
                    cached_non_empty_group.get(i).clear();
                }
            }
            cached_non_empty_group.clear();
        }
    }
}
