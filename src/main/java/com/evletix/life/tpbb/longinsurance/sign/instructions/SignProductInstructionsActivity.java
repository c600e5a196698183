/*
 * Shows the product instruction documents that the holder must read and accept before signing, and
 * runs the signing step. initData takes the sign parameters, the product list and an optional
 * earlier sign date from the Intent and fills the list directly. Tapping a row opens its
 * description page and marks it read. onSignClick starts signing only when every item is read and
 * the footer checkbox is ticked. The presenter reports back through onSignResult, which posts a
 * SignEvent on EventBus and closes the screen.
 */
package com.evletix.life.tpbb.longinsurance.sign.instructions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.data.enums.ESignUserType;
import com.app.base.ui.Router;
import com.app.base.ui.b.ClickableLinkSpan;
import com.app.base.ui.list.AbsListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.event.EventBus;
import com.common.library.ui.mvp.MvpContract;
import com.common.library.utils.DensityUtils;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.model.CaSignParam;
import com.evletix.life.tpbb.longinsurance.data.model.SignEvent;
import com.evletix.life.tpbb.longinsurance.data.model.SignProductInstructionsInfo;
import com.evletix.life.tpbb.longinsurance.widget.PreviewSignView;
import com.common.library.utils.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 电子签名-签署产品说明界面
 */
@Route(path = "/longinsurance/sign/product_instructions",
        extras = 16)
public class SignProductInstructionsActivity extends AbsListActivity implements SignProductInstructionsContract.View2,
        PreviewSignView.OnSignClickListener {

    /**
     * Signature area from the bottom layout. It keeps the CaSignParam later passed to startSign,
     * and shows the name, date and signature bitmap. It is released in onDestroy.
     */
    private PreviewSignView previewSignView;
    /**
     * Agreement checkbox in the list footer. It must be checked before onSignClick will start
     * signing, and it is also toggled by tapping the attention text.
     */
    private CheckBox cbAgree;
    private TextView tvAttention;

    /**
     * Delegates to newPresenter so a subclass can supply its own presenter without overriding the
     * base hook.
     */
    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    protected SignProductInstructionsContract.Presenter<SignProductInstructionsContract.View2> newPresenter() {
        return new SignProductInstructionsPresenter(this);
    }

    /**
     * Starts with no data; rows arrive through onDataLoaded in showProductInstructions.
     */
    protected SignProductInstructionsAdapter newAdapter() {
        return new SignProductInstructionsAdapter(null);
    }

    @Override
    protected int getBottomLayoutRes() {
        return R.layout.layout_bottom_for_sign_product_instructions;
    }

    @Override
    protected void onDestroy() {
        // The view is assigned in initView, so it is only released if that ran.
        if (previewSignView != null) {
            previewSignView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflated against rvList's parent without attaching, so layout params resolve while the
        // adapter owns the footer. cbAgree and tvAttention are looked up inside this footer, not
        // in the activity layout.
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_protocol_attention, (ViewGroup) rvList.getParent(), false);
        ((SignProductInstructionsAdapter) adapter).setFooterView(footerView);
        cbAgree = (CheckBox) getView(footerView, R.id.cb_agree);
        tvAttention = (TextView) getView(footerView, R.id.tv_protocol_attention);
        // Without LinkMovementMethod, the ClickableLinkSpan set in showProductInstructions would
        // not receive taps.
        tvAttention.setMovementMethod(LinkMovementMethod.getInstance());
        previewSignView = (PreviewSignView) getView(R.id.view_holder_product_instructions);
        previewSignView.setOnSignClickListener(this);
        noDataTipView.setCompoundDrawablePadding(DensityUtils.dp2px(30.0F));
        noDataTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_order_no, 0, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both the list and the sign parameters come only from the Intent extras "sign_param" and
        // "list_info".
        CaSignParam caSignParam = getIntent().getParcelableExtra("sign_param");
        ArrayList<SignProductInstructionsInfo> productInfoList = getIntent().getParcelableArrayListExtra("list_info");
        // If any required input is missing or the list is empty, the screen shows an error and
        // closes. The return keeps the null values from reaching the code below.
        if (caSignParam == null || caSignParam.getSignConfig() == null ||
                productInfoList == null || productInfoList.isEmpty()) {
            toast(getString(R.string.default_data_error));
            finish();
            return;
        }
        // Label is the holder user type's name followed directly by the signer's real name.
        previewSignView.setName(ESignUserType.Holder.getName() + caSignParam.getSignConfig().getSignRealName());
        previewSignView.setCaSignParam(caSignParam);
        // A non-empty "sign_date" means a signature already exists. The code downloads it, shows
        // the date, marks every item read and ticks the checkbox, so onSignClick's checks already
        // pass.
        CharSequence sign_date = getIntent().getCharSequenceExtra("sign_date");
        if (!TextUtils.isEmpty(sign_date)) {
            previewSignView.downloadSignature();
            previewSignView.setDate(sign_date);
            for (SignProductInstructionsInfo info : productInfoList) {
                info.setRead(true);
            }
            cbAgree.setChecked(true);
        }
        showProductInstructions(productInfoList, true);
    }

    @Override
    protected boolean hasRefresh() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the list through the presenter; the result comes back in
        // showProductInstructions.
        super.onRefresh();
        ((SignProductInstructionsContract.Presenter) getPresenter()).loadProductInstructions();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter != null) {
            // position is a data index here. notifyItemChanged below needs an adapter index, so
            // the header count is added; with one header, data item 0 is adapter row 1.
            SignProductInstructionsInfo info = ((SignProductInstructionsAdapter) this.adapter).getItem(position);
            // Rows without a description URL do nothing and stay unread, which keeps signing
            // blocked.
            if (info != null && !TextUtils.isEmpty(info.getProductDescriptionUrl())) {
                Router.build("/base/ui/web/activity")
                        .withString("title", info.getProductName())
                        .withString("url", info.getProductDescriptionUrl())
                        .navigation();
                // Only the first open changes the read flag and redraws the row.
                if (!info.isRead()) {
                    info.setRead(true);
                    ((SignProductInstructionsAdapter) this.adapter).notifyItemChanged(position
                            + ((SignProductInstructionsAdapter) this.adapter).getHeaderLayoutCount());
                }
            }
        }
    }

    @Override
    public void showProductInstructions(ArrayList<SignProductInstructionsInfo> productInfoList, boolean success) {
        onDataLoaded(productInfoList, success, false);
        if (success && productInfoList != null && productInfoList.size() > 0) {
            //有一条或多条信息
            StringBuilder allName = new StringBuilder(getString(R.string.long_insurance_sign_product_instructions_attention));
            for (SignProductInstructionsInfo info : productInfoList) {
                allName.append(info.getProductName());
                allName.append("、");
            }
            allName.deleteCharAt(allName.length() - 1);
            allName.append("。");
            // The whole sentence is a single clickable span, and tapping anywhere on it toggles
            // the checkbox.
            tvAttention.setText(new SpanUtils()
                    .append(allName)
                    .setClickSpan(new ClickableLinkSpan(new ClickableLinkSpan.ClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            // Analytics tracking call required by the @SensorsDataInstrumented
                            // annotation; it runs before the toggle.
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            cbAgree.setChecked(!cbAgree.isChecked());
                        }
                    }))
                    .create());
        }
    }

    @Override
    protected CharSequence getNoDataText() {
        // Empty-state text in the main text color at 18 (the second argument marks it as a dp
        // size).
        return new SpanUtils()
                .appendText(getString(R.string.long_insurance_sign_product_instructions_no_data))
                .setForegroundColor(ContextCompat.getColor(this, R.color.default_text_main))
                .setFontSize(18, true)
                .create();
    }

    @Override
    public void onSignClick(View view, int pos) {
        // Checks run in order. An empty list does nothing. Otherwise the first unread product is
        // named in a toast. After that the checkbox is checked. Only then does signing start with
        // request code 6 and the stored CaSignParam.
        List<SignProductInstructionsInfo> list = ((SignProductInstructionsAdapter) adapter).getData();
        if (list == null || list.size() == 0) {
            return;
        }
        for (SignProductInstructionsInfo info : list) {
            if (!info.isRead()) {
                toast("请阅读完".concat(info.getProductName()));
                return;
            }
        }
        if (!cbAgree.isChecked()) {
            toast("请勾选我已阅读产品说明书");
            return;
        }
        ((SignProductInstructionsContract.Presenter) getPresenter()).startSign(previewSignView.getCaSignParam(), 6);
    }

    @Override
    public void onSignResult(boolean success, Bitmap bitmap, String signTime, int requestCode) {
        // Only a successful result for request code 6, the code used in onSignClick, is handled;
        // failures and other codes are ignored.
        if (success && 6 == requestCode) {
            toast("产品说明书签名保存成功");
            previewSignView.setSignature(bitmap);
            previewSignView.setDateWithoutFormat(signTime);
            // Listeners subscribed to this key get the bitmap and sign time, and finish() then
            // returns to the caller.
            EventBus.getInstance().post("ca_save_sign_image_product_instructions", new SignEvent(bitmap, signTime));
            finish();
        }
    }

    @Override
    public Activity getActivity() {
        // Lets the presenter reach this Activity through the View2 contract.
        return this;
    }
}
