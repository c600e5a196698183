/*
 * A centered message dialog that can close itself a set number of seconds after it is shown.
 * setCount stores the delay, and each show starts an RxJava timer whose completion is observed on
 * the main thread. The timer's Disposable is kept so a later show can cancel the earlier timer
 * before it starts a new one.
 */
package com.app.base.ui.dialog;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.ui.dialog.base.BaseDialog;
import com.common.library.rx.ManagedObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class DialogSuccess extends BaseDialog {

    private TextView tvText;
    /**
     * Seconds until the dialog closes itself; -1, or any value of zero or less, keeps the dialog
     * open until something else dismisses it.
     */
    private int mCount = -1;
    private Disposable mTimer;

    public DialogSuccess(Context context) {
        super(context, R.style.default_dialog);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.layout_auth_success;
    }

    @Override
    protected void initView() {
        tvText = (TextView) getView(R.id.tv_text);
        gravity = Gravity.CENTER;
    }

    public void setText(CharSequence text) {
        if (tvText != null) {
            tvText.setText(text);
        }
    }

    public void setText(@StringRes int id) {
        if (tvText != null) {
            tvText.setText(id);
        }
    }

    public void setCount(int seconds) {
        mCount = seconds;
    }

    @Override
    public void show() {
        super.show();

        start();
    }

    private void start() {
        // Any earlier timer is disposed first, so calling show twice leaves only one countdown,
        // timed from the latest show.
        if (mTimer != null) {
            mTimer.dispose();
            mTimer = null;
        }
        if (mCount <= 0) {
            return;
        }

        // Example: setCount(2) and then show() makes the timer emit after two seconds. onComplete
        // runs on the main thread and dismisses the dialog only if it is still showing, so a
        // dialog that was already closed is left alone.
        Observable.timer(mCount, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        mTimer = d;
                    }
                })
                .subscribe(new ManagedObserver<Long>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();

                        if (DialogSuccess.this != null && DialogSuccess.this.isShowing()) {
                            DialogSuccess.this.dismiss();
                        }
                    }
                });
    }
}
