/*
 * Spinner adapter for test accounts that shows each account's real name in a one-line centred list
 * item. The filtered list from TestActivity is its data.
 */
package com.evletix.life.tpbb.ui.module.settings.test;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.base.data.model.TestInfo;
import com.evletix.life.tpbb.R;
import com.common.library.ui.adapter.CommonAdapter;
import com.common.library.ui.adapter.RecyclePagerAdapter.ViewHolder;

import java.util.List;

public class TestInfoAdapter extends CommonAdapter<TestInfo> {

    /**
     * 构造器
     *
     * @param context 上下文对象
     * @param data    数据
     */
    public TestInfoAdapter(Context context, List<TestInfo> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId(int position) {
        // Every position uses the same layout, so position is ignored.
        return R.layout.layout_item_for_dialog_list_center;
    }

    @Override
    public void convert(int position, View view, ViewHolder helper, TestInfo testInfo) {
        ((TextView) helper.getView(R.id.tv_text)).setText(testInfo.getRealName());
    }
}
