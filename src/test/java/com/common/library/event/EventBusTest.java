/*
 * Checks the EventBus singleton's tag filtering and disposal. One callback subscribes to two tags
 * through a SubscriptionManager, three posts follow, and the main looper is idled before
 * asserting. After the manager is disposed, a later post must not reach the callback.
 */
package com.common.library.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.library.rx.SubscriptionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    @Test
    public void postedValueReachesSubscribersOfItsTagOnly() {
        final List<String> got = new ArrayList<>();
        SubscriptionManager disposables = new SubscriptionManager();
        EventBus.getInstance().subscribe(new EventBus.EventCallback<String>() {
            @Override
            public void onEvent(EventBus.Event<String> event) {
                got.add(event.getTag() + "=" + event.getContent());
            }
        }, disposables, "order_success", "logout");

        EventBus.getInstance().post("order_success", "A1");
        EventBus.getInstance().post("login_success", "B2");
        EventBus.getInstance().postEmpty("logout");
        // Idling the main looper runs any delivery queued on it before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // login_success has no subscriber here, so only two entries arrive; postEmpty gives a null
        // content, which prints as null.
        assertEquals("[order_success=A1, logout=null]", got.toString());

        disposables.dispose();
        EventBus.getInstance().post("order_success", "A2");
        shadowOf(Looper.getMainLooper()).idle();
        // Still 2 entries: the A2 post after dispose adds nothing.
        assertEquals(2, got.size());
    }
}
