/*
 * Binds health disclosure questions. Ordinary items use InformItemView with a cached
 * InformExplainWatcher, as in the financial adapter. The item with key "13", the main health
 * disclosure, hides its checkbox view and shows only an explanation editor, visible while its
 * state is true. The user does not set that state directly: every checked change recomputes it
 * from the other items through hasAnyOtherState and then rebinds all rows, so the editor appears,
 * hides and clears in step with the other answers.
 */
package com.evletix.life.tpbb.longinsurance.inform.health;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.app.base.account.InsuredInfoValidator;
import com.app.base.util.VisibilityHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.InformInfo;
import com.evletix.life.tpbb.longinsurance.inform.InformExplainWatcher;
import com.evletix.life.tpbb.longinsurance.inform.InformQuestionBuilder;
import com.evletix.life.tpbb.longinsurance.widget.InformItemView;
import com.common.library.ui.base.SimpleTextWatcher;
import com.common.library.utils.AppContext;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 健康告知 adapter
 */

public class LongInsuranceHealthInformAdapter extends BaseQuickAdapter<InformInfo, BaseViewHolder> implements CompoundButton.OnCheckedChangeListener {
    public LongInsuranceHealthInformAdapter(@Nullable List<InformInfo> data) {
        super(R.layout.layout_item_for_inform_health, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, InformInfo item) {
        bindItem(helper, item);
    }

    /**
     * 条目绑定
     */
    protected void bindItem(BaseViewHolder helper, InformInfo informInfo) {
        InformItemView informItemView = helper.getView(R.id.declare_item_view);
        ViewGroup explain = helper.getView(R.id.llayout_explain_container);

        //主健康告知 特殊处理 只有说明   不带状态
        if ("13".equals(informInfo.getKeyCode())) {
            VisibilityHelper.setVisible(informItemView, false);

            // The explanation box for the main item follows its computed state rather than a user
            // toggle.
            VisibilityHelper.setVisible(explain, informInfo.isState());
            if (!informInfo.isState()) {
                // Clears the explanation once no other item is yes, so a stale explanation is not
                // submitted.
                informInfo.setExplain(null); //状态为否时置空说明
            }

            helper.setText(R.id.tv_only_explain_title, informInfo.getExplainTitle());
            EditText explainEdit = helper.getView(R.id.et_only_explain);
            // The EditText is recycled across binds. The previous item's watcher is removed before
            // setText, or setting the text would write into the wrong item and watchers would pile
            // up.
            Object oldWatcher = explainEdit.getTag(R.id.tag_watcher);
            if (oldWatcher instanceof SimpleTextWatcher) {
                explainEdit.removeTextChangedListener((SimpleTextWatcher) oldWatcher);
            }
            explainEdit.setHint(informInfo.getExplainHint());
            // The text is set before the new watcher is added, so binding itself does not call
            // setExplain.
            explainEdit.setText(informInfo.getExplain());
            SimpleTextWatcher explainWatcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Stores a trimmed copy with control characters stripped; the editor's visible
                    // text is left as typed.
                    informInfo.setExplain(InsuredInfoValidator.stripControlChars(s.toString().trim()));
                }
            };
            explainEdit.addTextChangedListener(explainWatcher);
            explainEdit.setTag(R.id.tag_watcher, explainWatcher);

        } else {
            VisibilityHelper.setVisible(informItemView, true);
            // Ordinary rows never show the main item's explanation container.
            VisibilityHelper.setVisible(explain, false);

            informItemView.setCheckedChangeListener(this);

            InformExplainWatcher watcher;
            // Header rows are subtracted so the watcher writes to the right index in getData().
            int realpos = helper.getLayoutPosition() - getHeaderLayoutCount();

            // Reuses the watcher already tagged on a recycled view and only updates its position.
            if (informItemView.getTag(R.id.tag_watcher) != null && informItemView.getTag(R.id.tag_watcher) instanceof InformExplainWatcher) {
                watcher = (InformExplainWatcher) informItemView.getTag(R.id.tag_watcher);
                watcher.setPosition(realpos);

                //他的view 已经绑定了自己的watcher 了，这时更新这个view即可
                informItemView.setInformInfo(informInfo, null, realpos);

            } else {
                watcher = new InformExplainWatcher(realpos, this);
                informItemView.setTag(R.id.tag_watcher, watcher);

                informItemView.setInformInfo(informInfo, watcher, realpos);
            }
        }

        //更新 item 选中背景
        if (informInfo.isSelected()) {
            helper.getView(R.id.ll_inform_health_item_root).setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.default_bg_white));
        } else {
            helper.getView(R.id.ll_inform_health_item_root).setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.default_bg_white_second));
        }
    }

    //告知 check 事件
    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

        // Returns null when no "13" item exists; the list is then simply rebound.
        InformInfo mainInfo = InformQuestionBuilder.findInformInfo(getData(), "13");
        if (mainInfo != null) {
            // The main item's state is derived, so it is rewritten on every check change, not only
            // when it turns true.
            mainInfo.setState(hasAnyOtherState());
        }

        // Rebinding everything lets the main item's explanation box and every background follow
        // the new states.
        notifyDataSetChanged();
    }

    /**
     * 是否有其他任一事项选择是
     */
    private boolean hasAnyOtherState() {
        for (InformInfo informInfo : getData()) {
            // Yes on keys "2", "3a", "3b" or "3c" does not count. If "3a" is the only yes, the
            // main state becomes false and its explanation is cleared on the next bind.
            if (TextUtils.equals("2", informInfo.getKeyCode())
                    || TextUtils.equals("3a", informInfo.getKeyCode())
                    || TextUtils.equals("3b", informInfo.getKeyCode())
                    || TextUtils.equals("3c", informInfo.getKeyCode())) { //在这些事项上选“是”，不影响  主健康告知
                continue;
            }

            // Items without a state never count, whatever their stored state value.
            if (informInfo.isHasState() && informInfo.isState()) {
                return true;
            }
        }

        return false;
    }
}
