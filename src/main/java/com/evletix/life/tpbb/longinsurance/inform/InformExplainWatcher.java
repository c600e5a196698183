/*
 * Keeps one adapter row's explanation in sync with its text field. Each edit writes the trimmed
 * text, with control characters stripped, into the InformInfo at the stored position. The position
 * can be changed, so one watcher can follow a reused row. Two watchers count as equal when they
 * point at the same position.
 */
package com.evletix.life.tpbb.longinsurance.inform;

import android.text.Editable;

import com.app.base.account.InsuredInfoValidator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evletix.life.tpbb.longinsurance.data.model.InformInfo;
import com.common.library.ui.base.SimpleTextWatcher;

public class InformExplainWatcher<T extends BaseQuickAdapter<InformInfo, BaseViewHolder>> extends SimpleTextWatcher {

    private T adapter;
    private int position;

    public InformExplainWatcher(int position, T adapter) {
        this.position = position;
        this.adapter = adapter;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Does nothing when no adapter is set or the position has no item. Typing " ok " at
        // position 2 stores "ok" on item 2.
        if (this.adapter == null || this.adapter.getItem(this.position) == null) return;
        ((InformInfo) this.adapter.getItem(this.position)).setExplain(InsuredInfoValidator.stripControlChars(s.toString().trim()));
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores the adapter and the current text and compares only the position.
        return obj != null && obj instanceof InformExplainWatcher && ((InformExplainWatcher) obj).position == this.position;

    }
}
