/*
 * A TextView that counts down once per second on the main thread, shows the seconds left through a
 * resend-code string, then returns to the send-code text. start launches an RxJava interval tied
 * to a fresh SubscriptionManager, and stop disposes that manager and resets. onDetachedFromWindow
 * calls stop, so the count is cleared when the view leaves the window. The isCountDowning flag is
 * shared by all of these: it blocks a second start, and clearing it through setCountDowning resets
 * the text at the next tick.
 */
package com.app.base.ui.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.app.base.R;
import com.common.library.rx.ManagedObserver;
import com.common.library.rx.SubscriptionManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

import java.util.concurrent.TimeUnit;

public class CountDownTextView extends AppCompatTextView {
    private static final int DEFAULT_COUNT = 60;
    /**
     * Set back to DEFAULT_COUNT by each start and reset; start passes it as the number of ticks.
     */
    private int count = DEFAULT_COUNT;
    private boolean isCountDowning = false;
    private SubscriptionManager disposables;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void start() {
        // A call while a countdown runs is ignored, so repeated taps do not restart the timer.
        if (isCountDowning) {
            return;
        }
        count = DEFAULT_COUNT;
        isCountDowning = true;
        if (disposables != null) {
            disposables.dispose();
        }
        disposables = new SubscriptionManager();

        // Emits 1 to 60 with no initial delay, one per second; tick o shows DEFAULT_COUNT - o, so
        // the text reads 59 at once and 0 after 59 seconds, then onComplete resets the text.
        Observable.intervalRange(1, count,
                0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ManagedObserver<Long>(disposables) {
                    @Override
                    public void onNext(@NonNull Long o) {
                        super.onNext(o);
                        if (isCountDowning) {
                            setText(getResources().getString(R.string.default_resend_msg_code, (DEFAULT_COUNT - o)));
                        } else {
                            onComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        reset();
                    }
                });
    }


    public void setCountDowning(boolean countDowning) {
        isCountDowning = countDowning;
    }

    public boolean isCountDowning() {
        return isCountDowning;
    }

    public void reset() {
        count = DEFAULT_COUNT;
        isCountDowning = false;
        setText(R.string.default_send_msg_code);
    }

    public void stop() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
