/*
 * Lists the declaration questions and binds each one to a DeclareItemView, except the item with
 * key code "13", which gets only a free-text explanation box shown while its state is true. That
 * item's state is derived: whenever a question's checkbox changes, onCheckedChanged sets it to
 * whether any stateful question without its own explanation field is checked. It then redraws
 * every row, so the box appears or disappears. Rows alternate between two background colours by
 * position.
 */
package com.evletix.life.tpbb.goodstart.declare.health;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.app.base.account.InsuredInfoValidator;
import com.app.base.util.VisibilityHelper;
import com.app.base.ui.list.BaseQuickAdapterWithPos;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.utils.AppContext;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.declare.DeclareInfoFinder;
import com.evletix.life.tpbb.goodstart.declare.DeclareItemView;
import com.evletix.life.tpbb.goodstart.model.DeclareInfo;

import java.util.List;

public class DeclareAdapter extends BaseQuickAdapterWithPos<DeclareInfo, BaseViewHolder> implements CompoundButton.OnCheckedChangeListener {

    public DeclareAdapter(@Nullable List<DeclareInfo> data) {
        super(R.layout.layout_declare_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeclareInfo item, int pos) {
        DeclareItemView declareItemView = helper.getView(R.id.declare_item_view);
        ViewGroup explainContainer = helper.getView(R.id.llayout_explain_container);
        EditText onlyExplainEdit = helper.getView(R.id.et_only_explain);
        // Item 13 has no checkbox, and its explanation is cleared whenever its state is false. A
        // box that gets hidden after other answers change therefore also drops its text.
        if ("13".equals(item.getKeyCode())) {
            VisibilityHelper.setVisible(declareItemView, false);
            VisibilityHelper.setVisible(explainContainer, item.isState());
            if (!item.isState()) {
                item.setExplain(null);
            }
            // The watcher from the previous bind of this recycled EditText is kept as a tag under
            // the same id. It is removed first so that it stops writing into the item that was
            // bound before.
            Object oldWatcher = onlyExplainEdit.getTag(R.id.et_only_explain);
            if (oldWatcher instanceof TextWatcher) {
                onlyExplainEdit.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            onlyExplainEdit.setHint(item.getExplainHint());
            // Loaded before the new watcher is attached, so the stored text is not written back.
            onlyExplainEdit.setText(item.getExplain());
            TextWatcher explainWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    //更新数据源
                    item.setExplain(InsuredInfoValidator.stripControlChars(s.toString().trim()));
                }
            };
            onlyExplainEdit.addTextChangedListener(explainWatcher);
            onlyExplainEdit.setTag(R.id.et_only_explain, explainWatcher);
        } else {
            VisibilityHelper.setVisible(declareItemView, true);
            VisibilityHelper.setVisible(explainContainer, false);
            // Binds the item first and then sets this adapter as the listener. DeclareItemView
            // calls the listener only when a click changes the state, so rebinding does not
            // recurse into notifyDataSetChanged.
            declareItemView.setDeclareInfo(item);//相应问题项
            //此处检测下整个页面的选中情况，更改第13个问题的选中状态
            declareItemView.setCheckedChangeListener(this);
        }
        // Even positions get the second white shade and odd positions plain white, so rows 0, 2
        // and 4 share one colour.
        if (pos % 2 == 0) {
            helper.getView(R.id.declare_view).setBackgroundColor(ContextCompat.getColor(AppContext.getAppContext(), R.color.default_bg_white_second));
        } else {
            helper.getView(R.id.declare_view).setBackgroundColor(ContextCompat.getColor(AppContext.getAppContext(), R.color.default_bg_white));
        }
    }

    /**
     * 判断问题告知列表数据源中，是否有不带说明输入框的有状态问题处于选中状态
     */
    private boolean hasUnfilledExplain() {
        // Scans the whole list and stops at the first match. An empty list returns false.
        List<DeclareInfo> declareItems = getData();
        for (DeclareInfo item : declareItems) {
            if (item.isHasState() && !item.isHasExplain() && item.isState()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs after DeclareItemView has already stored the new state on its own item, so the scan
        // sees that state. If no item has key code 13, nothing is derived, but the list is still
        // redrawn.
        DeclareInfo info13 = DeclareInfoFinder.findByKeyCode(getData(), "13");
        if (info13 != null) {
            info13.setState(hasUnfilledExplain());
        }
        notifyDataSetChanged();
    }
}
