/*
 * Posts a phone number and extra fields to a given SMS URL, then drives the fetch button through a
 * 60 s countdown. send disables the button for the request. On success it focuses the code field
 * and either starts the timer or re-enables the button; on failure it re-enables the button. The
 * host activity saved by send lets the timer stop itself once that activity is finishing.
 */
package com.evletix.life.tpbb.goodstart.helper;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.net.callback.SimpleCallBack;
import com.common.library.rx.RxTransformers;
import com.evletix.life.tpbb.goodstart.api.OrderService;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an SMS verification code to a URL and runs the 60 s countdown on the fetch button.
 */
public class MsgCodeSender {
    public static class MsgCodeViews {
        final TextView fetchView;
        final EditText codeEdit;

        public MsgCodeViews(TextView fetchView, EditText codeEdit) {
            this.fetchView = fetchView;
            this.codeEdit = codeEdit;
        }
    }

    private final MsgCodeViews views;
    private CountDownTimer timer;
    private Activity host;

    public MsgCodeSender(MsgCodeViews views) {
        this.views = views;
    }

    public void sendMsgCode(Activity activity, String phone, Map<String, String> params, boolean countDown, String url) {
        send(activity, phone, params, countDown, url);
    }

    public void send(final Activity activity, String phone, Map<String, String> params, final boolean countDown, String url) {
        // Copies params so the caller's map is left unchanged; a "phone" entry in it is
        // overwritten.
        Map<String, String> body = new HashMap<>(params);
        body.put("phone", phone);
        host = activity;
        views.fetchView.setEnabled(false);
        OrderService.api.sendSms(url, OrderService.json(body))
                .compose(RxTransformers.transformIoToMain())
                .subscribe(new SimpleCallBack<Object>(0L) {
                    @Override
                    public void onSuccess(Object data) {
                        views.codeEdit.requestFocus();
                        if (countDown) startCountDown(views.fetchView.getText());
                        else views.fetchView.setEnabled(true);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        views.fetchView.setEnabled(true);
                    }
                });
    }

    private void startCountDown(final CharSequence label) {
        // Only one timer runs: a second successful send cancels the first before starting anew.
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(60_000, 1_000) {
            @Override
            public void onTick(long left) {
                if (host != null && host.isFinishing()) {
                    // cancel skips onFinish, so the label is not restored and the button stays
                    // disabled.
                    cancel();
                    return;
                }
                // Whole seconds left, rounded down: 45,300 ms shows "45s".
                views.fetchView.setText((left / 1000) + "s");
            }

            @Override
            public void onFinish() {
                views.fetchView.setText(label);
                views.fetchView.setEnabled(true);
            }
        }.start();
    }
}
