/*
 * Centered dialog showing gift insurance tips in a RecyclerView. The caller attaches the adapter
 * through withAdapter and the confirm handler through setConfirmClickListener, and both return the
 * dialog for chaining. The dialog does not handle confirm itself, so a tap does only what the
 * caller's listener does.
 */
package com.evletix.life.tpbb.longinsurance.plan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.app.base.ui.dialog.base.BaseDialog;
import com.evletix.life.tpbb.longinsurance.R;

public class DialogGiftInsurance extends BaseDialog {

    private RecyclerView rvList;

    public DialogGiftInsurance(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_gift_insurance_layout;
    }

    @Override
    protected void initView() {
        gravity = Gravity.CENTER;
        rvList = getView(R.id.rv_list);
    }

    public DialogGiftInsurance withAdapter(RecyclerView.Adapter adapter) {
        // Defaults to a LinearLayoutManager, which lays rows out vertically.
        return withAdapter(adapter, new LinearLayoutManager(getContext()));
    }

    public DialogGiftInsurance withAdapter(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(layoutManager);
        return this;
    }

    public DialogGiftInsurance setConfirmClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener on the confirm button; closing the dialog is left to that
        // listener.
        getView(R.id.tv_dialog_confirm).setOnClickListener(listener);
        return this;
    }

}
