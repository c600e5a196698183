/*
 * Previews an order before submission: detail arrives in the "detail" intent extra and goes to the
 * embedded OrderDetailFragment and to the presenter. Saving needs a non-empty SMS code. Submitting
 * is allowed only while no countdown is running and the status is PreCreated. updateButtons sets
 * the save button and the phone row from the order status. The presenter drives the screen through
 * callbacks: countdown ticks, phone confirmation, and save, submit and modify results, each of
 * which may post an EventBus string and route elsewhere. The title's right button modifies the
 * order and the left one returns to the order list.
 */
package com.evletix.life.tpbb.goodstart.preview;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.constants.AppConfig;
import com.app.base.data.enums.OrderStatus;
import com.evletix.life.tpbb.goodstart.helper.MsgCodeSender;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppMVPActivity;
import com.app.base.ui.dialog.CustomDialog;
import com.app.base.ui.widgets.ItemView;
import com.app.base.util.VisibilityHelper;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.evletix.life.tpbb.goodstart.widget.NestedScrollView;
import com.common.library.event.EventBus;
import com.common.library.utils.ToastUtils;

@Route(path = "/goodstart/preview")
public class PreviewActivity extends AppMVPActivity implements PreviewContract.PreviewView {

    TextView saveButton;

    TextView submitButton;
    ViewGroup phoneContainer;

    /**
     * Declared in the layout, so it is looked up by id rather than added in code.
     */
    OrderDetailFragment orderDetailFragment;

    EditText etMsgCode;

    TextView tvFetchMsgCode;

    TextView countTipText;

    ItemView widgetPhone;

    /**
     * Status source for every button rule; replaced by updateButtons, onCountdown's reset and
     * onSubmitted.
     */
    private GoodStartOrderDetailInfo orderDetailInfo;
    /**
     * Seconds left before submit is allowed, set only by onCountdown; 0 at start, so submit is not
     * blocked until a countdown arrives.
     */
    private long leftTime;
    private MsgCodeSender smsCodeSender;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initView() {
        super.initView();

        widgetPhone = getView(R.id.widget_phone);
        etMsgCode = getView(R.id.et_msg_code);
        tvFetchMsgCode = getView(R.id.tv_fetch_msg_code);
        countTipText = getView(R.id.tv_count_tip);
        saveButton = getView(R.id.tv_save);
        submitButton = getView(R.id.tv_submit);
        phoneContainer = getView(R.id.vg_phone_container);

        saveButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        tvFetchMsgCode.setOnClickListener(this);

        orderDetailFragment = (OrderDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_order_detail);
    }

    @Override
    protected void initData() {
        super.initData();

        // The sender is bound to the fetch button and the code field, so it can update both while
        // a code is requested.
        smsCodeSender = new MsgCodeSender(new MsgCodeSender.MsgCodeViews(tvFetchMsgCode, etMsgCode));

        orderDetailInfo = getIntent().getParcelableExtra("detail");
        // Without an order the screen cannot work, so it shows a toast, finishes and skips the
        // rest of setup.
        if (orderDetailInfo == null) {
            toast(getString(R.string.data_error_reedit_order));
            finish();
        } else {
            orderDetailFragment.showOrderDetail(orderDetailInfo);

            ((PreviewContract.PreviewPresenter) getPresenter()).initOrderDetail(orderDetailInfo);

            widgetPhone.setRightTextEditable(false);
            // Assumes the order always carries a holder, whose phone is shown read-only and later
            // confirmed in the SMS dialog.
            widgetPhone.setRightText(orderDetailInfo.getHolder().getPhone());

            NestedScrollView nestedScrollView = getView(R.id.nested_scroll_container);
            nestedScrollView.setRequestRectangleOnScreen(false);

            // Sets save and phone visibility from the status passed in.
            updateButtons(orderDetailInfo);
        }
    }

    /**
     * Refreshes the order status through the presenter and the detail sections through the
     * fragment.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();

        ((PreviewContract.PreviewPresenter) getPresenter()).refreshOrder();
        orderDetailFragment.onRefresh();
    }

    @Override
    protected PreviewContract.PreviewPresenter createPresenter() {
        return createPreviewPresenter();
    }

    protected PreviewContract.PreviewPresenter createPreviewPresenter() {
        return new PreviewPresenterImpl(this);
    }

    @Override
    protected int getLeftText() {
        return R.string.order_list;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_save) {
            String msgCode = etMsgCode.getText().toString().trim();
            // An empty code blocks saving, and the page scrolls fully down so the user is taken to
            // the bottom of the screen.
            if (!TextUtils.isEmpty(msgCode)) {
                ((PreviewContract.PreviewPresenter) getPresenter()).saveOrder(msgCode);
            } else {
                toast(getString(R.string.please_input_msg_code));
                NestedScrollView scrollView = getView(R.id.nested_scroll_container);
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        } else if (v.getId() == R.id.tv_submit) {
            // Submit order of checks: a running countdown blocks everything, then NotCreated asks
            // to save first, PreCreated submits and any other status reports it as already
            // submitted.
            if (leftTime == 0) {
                if (OrderStatus.NotCreated.getValue() == orderDetailInfo.getStatus()) {
                    //未创建订单，先创建订单
                    ToastUtils.show(R.string.please_save_first);
                } else if (OrderStatus.PreCreated.getValue() == orderDetailInfo.getStatus()) {
                    ((PreviewContract.PreviewPresenter) getPresenter()).submitOrder();
                } else {
                    ToastUtils.show(R.string.please_submit_repeate);
                }
            } else {
                ToastUtils.show(R.string.cant_submit);
            }
        }  else if (v.getId() == R.id.tv_fetch_msg_code) {
            ((PreviewContract.PreviewPresenter) getPresenter()).fetchMsgCode();
        }
    }

    @Override
    public void onCountdown(GoodStartOrderDetailInfo orderDetailInfo, String msg, Long leftTimeSeconds) {
        // A null remaining time counts as 0, which lets submit through.
        leftTime = leftTimeSeconds == null ? 0 : leftTimeSeconds;

        if (leftTimeSeconds != null && leftTimeSeconds > 0) {
            VisibilityHelper.setVisible(countTipText, true);
            submitButton.setEnabled(false);

            // Splits seconds into days, hours, minutes and seconds, e.g. 90061 gives 1, 1, 1, 1.
            long days = leftTimeSeconds / 86400;
            long hours = (leftTimeSeconds % 86400) / 3600;
            long minutes = (leftTimeSeconds % 3600) / 60;
            long seconds = leftTimeSeconds % 60;

            countTipText.setText(getString(R.string.open_left_time_count, msg, days, hours, minutes, seconds));
        } else {
            // Once the countdown ends or is absent, the tip hides, submit is re-enabled and the
            // callback's order becomes the stored one through updateButtons.
            VisibilityHelper.setVisible(countTipText, false);

            submitButton.setEnabled(true);
            updateButtons(orderDetailInfo);
        }
    }

    @Override
    public void showConfirmPhone(final String orderNo) {
        // The code is sent only after the user confirms the holder phone shown in the dialog.
        final CustomDialog dialog = new CustomDialog(this, false);
        dialog.setBodyText(String.format("请确认投保人手机号为：\n%s", widgetPhone.getRightText()));
        dialog.setPositiveButtonResWithListener(R.string.confirm, v -> sendSmsCode(dialog, orderNo, v));
        dialog.show();
    }

    private void sendSmsCode(CustomDialog dialog, String orderNo, View v) {
        dialog.dismiss();

        // The order number goes along as the only extra parameter to the SMS endpoint under the
        // configured base URL.
        smsCodeSender.send(this, widgetPhone.getRightText(), java.util.Collections.singletonMap("orderNo", orderNo),
                true, AppConfig.baseUrl + "auspicious-start/sms");
    }

    @Override
    public void navigateToPlan(GoodStartOrderDetailInfo orderDetailInfo, boolean success) {
        // Only a successful edit announces "order_edit"; either way the plan screen opens with the
        // detail and this screen closes.
        if (success) {
            EventBus.getInstance().post("order_edit");
        }

        Router.build("/goodstart/plan")
                .withParcelable("detail", orderDetailInfo)
                .navigation();
        finish();
    }

    @Override
    public void onSaved(GoodStartOrderDetailInfo orderDetailInfo, boolean loaded) {
        // On a failed save nothing is shown; on success the dialog lets the user keep editing here
        // or leave for the order list.
        if (loaded) {
            EventBus.getInstance().post("order_saved");

            // 保存成功后的提示
            final CustomDialog dialog = new CustomDialog(this, false);
            dialog.setBodyText(getString(R.string.save_suss));
            dialog.setPositiveButtonTextColor(ContextCompat.getColor(this, R.color.default_color_guide));
            dialog.setPositiveButtonWithListener(getString(R.string.go_on), v -> dismissDialog(dialog, v));

            dialog.setNegativeButtonTextColor(ContextCompat.getColor(this, R.color.default_color_guide));
            dialog.setNegativeButtonWithListener(getString(R.string.to_order_list), v -> dismissAndGoBack(dialog, v));
            dialog.show();
        }
    }

    @Override
    public void onSubmitted(GoodStartOrderDetailInfo orderDetailInfo, boolean loaded) {
        if (loaded) {
            // Stores the submitted order, disables submit and opens payment with its order number,
            // apply code and the Created state before closing.
            this.orderDetailInfo = orderDetailInfo;

            submitButton.setText(R.string.submit);
            submitButton.setEnabled(false);

            Router.build("/goodstart/pay")
                    .withString("order_no", orderDetailInfo.getOrderNo())
                    .withString("apply_code", orderDetailInfo.getApplyCode())
                    .withInt("order_state", OrderStatus.Created.getValue())
                    .navigation();
            EventBus.getInstance().post("order_submitted");
            finish();
        }
    }

    @Override
    public void updateButtons(GoodStartOrderDetailInfo orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;

        // PreCreated and Submitting lock saving and hide the phone row, NotCreated unlocks them,
        // and any other status leaves both as they were.
        if (OrderStatus.PreCreated.getValue() == orderDetailInfo.getStatus()
              || OrderStatus.Submitting.getValue() == orderDetailInfo.getStatus()) {
            saveButton.setEnabled(false);
            VisibilityHelper.setVisible(phoneContainer, false);
        } else if (OrderStatus.NotCreated.getValue() == orderDetailInfo.getStatus()) {
            saveButton.setEnabled(true);
            VisibilityHelper.setVisible(phoneContainer, true);
        }
    }

    @Override
    public void onPreviewFinished() {
        finish();
    }

    protected boolean hasRightButton() {
        return true;
    }

    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected int getRightText() {
        return R.string.modify;
    }

    @Override
    protected int getRightTextColor() {
        return ContextCompat.getColor(this, R.color.default_color_guide);
    }

    @Override
    protected void onRightTextClick(View v) {
        // An uncreated order with complete fragment detail goes straight back to the plan screen
        // with success false, so no edit event is posted; incomplete detail is handed to the
        // presenter.
        if (OrderStatus.NotCreated.getValue() == orderDetailInfo.getStatus()) {
            if (orderDetailFragment != null
                    && orderDetailFragment.getOrderDetailInfo() != null
                    && orderDetailFragment.getOrderDetailInfo().isComplete()) {
                //信息完整，且未创建(没有订单号)，则重新修改
                navigateToPlan(orderDetailFragment.getOrderDetailInfo(), false);
            } else {
                //信息不完整，交由presenter修改订单
                ((PreviewContract.PreviewPresenter) getPresenter()).modifyOrder();
            }
        } else {
            //已创建
            showModifyTip(orderDetailInfo);
        }
    }

    @Override
    public void showModifyTip(GoodStartOrderDetailInfo orderDetailInfo) {
        // Only a PreCreated order can still be modified after confirmation; other created statuses
        // just get a notice dialog.
        if (OrderStatus.PreCreated.getValue() == orderDetailInfo.getStatus()) {
            final CustomDialog modifyDialog = new CustomDialog(this, false);
            modifyDialog.setHeaderHtml(getString(R.string.modify_order));
            modifyDialog.setBodyText(getString(R.string.modify_order_tip));
            modifyDialog.setPositiveButtonResWithListener(R.string.confirm, v -> dismissAndSubmit(modifyDialog, v));
            modifyDialog.show();
        } else {
            CustomDialog modifyDialog = new CustomDialog(this);
            modifyDialog.setBodyText(getString(R.string.order_submited));
            modifyDialog.show();
        }
    }

    private void dismissAndSubmit(CustomDialog dialog, View v) {
        dialog.dismiss();
        ((PreviewContract.PreviewPresenter) getPresenter()).modifyOrder();
    }

    private static void dismissDialog(CustomDialog dialog, View v) {
        dialog.dismiss();
    }

    private void dismissAndGoBack(CustomDialog dialog, View v) {
        dialog.dismiss();
        // Reuses the left-title action, so it goes to the order list and finishes.
        onLeftTextClick(v);
    }

    @Override
    protected void onLeftTextClick(View v) {
        // Always opens the order list and closes this screen.
        Router.build("/goodstart/order/list")
                .navigation();

        finish();
    }
}
