/*
 * A read-only form of the questionnaire answer item. It shows the answer's title and, for a
 * checked answer with extras, one preview row per extra with its key, value, hint and extra text.
 * There is no checkbox and no input, and values are shown as stored, with no division by 100. A
 * null answer hides the item.
 */
package com.evletix.life.tpbb.longinsurance.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.ui.widgets.ItemView;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.questionnaire.QuestionnaireInfo;
import com.common.library.utils.DensityUtils2;

import java.util.ArrayList;

public class QuestionnairePreviewItemView extends ConstraintLayout {
    private TextView tvTitle;//标题
    private LinearLayout llItemExtras;//ItemView布局


    public QuestionnairePreviewItemView(Context context) {
        this(context, null);
    }

    public QuestionnairePreviewItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionnairePreviewItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_questionnaire_preview_item_layout, this, true);
        initViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the container's flag changes here. Rows that already exist keep the state they had
        // when built, and rows built later copy the current state.
        llItemExtras.setEnabled(enabled);
    }

    private void initViews() {
        tvTitle = getView(R.id.tv_title);
        llItemExtras = getView(R.id.ll_item_extras);
    }


    public void setInformInfo(QuestionnaireInfo.Answer answer) {
        if (answer == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tvTitle.setText(answer.getText());
        // Unchecked answers, or answers without extras, collapse the rows area and leave any old
        // rows in it untouched.
        if (answer.isChecked() && answer.hasExtra()) {
            llItemExtras.setVisibility(VISIBLE);
            addItemViews(answer.getCheckedExtras());
        } else {
            llItemExtras.setVisibility(GONE);
        }
    }

    /**
     * 添加 ItemView
     */
    private void addItemViews(ArrayList<QuestionnaireInfo.Extra> extras) {
        // Clearing first lets the same view be bound again without stacking rows.
        llItemExtras.removeAllViews();
        if (extras == null || extras.isEmpty()) {
            return;
        }
        for (final QuestionnaireInfo.Extra extra : extras) {
            ItemView itemView = (ItemView) LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_preview_item_view, llItemExtras, false);
            itemView.setLeftTextColor(ContextCompat.getColor(getContext(), R.color.default_text_main));
            itemView.setEnabled(isEnabled());
            itemView.setLeftText(extra.getKey());
            itemView.setRightText(extra.getValue());
            itemView.setRightTextHint(extra.getHint());
            itemView.setExtraText(extra.getExtra());
            // Inflating with llItemExtras as the parent, without attaching, gives the row
            // LinearLayout params, so this cast holds. Each row then gets a 10dp top margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            params.topMargin = DensityUtils2.dp2px(10.0F);
            llItemExtras.addView(itemView, params);
        }

    }

    protected <E extends View> E getView(int id) {
        try {
            return findViewById(id);
        } catch (ClassCastException ex) {
            throw ex;
        }
    }
}
