/*
 * A lazily created singleton that counts active and pending push items. After each change it posts
 * a PushEvent on "push_event" with a code for the operation: 1 and 4 for increment, 2 and 5 for
 * decrement, 3 and 6 for reset, active then pending. The setters change counts without posting.
 * release resets both counts, posting 3 and 6, and clears the instance so the next getInstance
 * builds a fresh one.
 */
package com.app.base.account;

import com.app.base.data.model.event.PushEvent;
import com.common.library.event.EventBus;

/**
 * 记录推送事件的数量.
 */
public class PushEventCounter {
    private static PushEventCounter instance;
    private int activeCount = 0;
    private int pendingCount = 0;

    private PushEventCounter() {
    }

    public static PushEventCounter getInstance() {
        if (instance == null) {
            synchronized (PushEventCounter.class) {
                if (instance == null) {
                    instance = new PushEventCounter();
                }
            }
        }
        return instance;
    }

    public void incrementActive() {
        activeCount++;
        postPushEvent(1);
    }

    public void decrementActive() {
        activeCount--;
        // Counts stay at zero or above: decrementing from 0 goes to -1, is clamped back to 0, and
        // posts nothing, while 2 becomes 1 and posts type 2.
        if (activeCount < 0) {
            activeCount = 0;
        } else {
            postPushEvent(2);
        }
    }

    public void resetActive() {
        setActiveCount(0);
        postPushEvent(3);
    }

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public boolean hasActive() {
        return getActiveCount() > 0;
    }

    public void incrementPending() {
        pendingCount++;
        postPushEvent(4);
    }

    public void decrementPending() {
        pendingCount--;
        if (pendingCount < 0) {
            pendingCount = 0;
        } else {
            postPushEvent(5);
        }
    }

    public void resetPending() {
        setPendingCount(0);
        postPushEvent(6);
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public boolean hasPending() {
        return getPendingCount() > 0;
    }

    public boolean hasAnyActive() {
        return hasActive() || hasPending();
    }

    public void reset() {
        resetActive();
        resetPending();
    }

    public void release() {
        reset();
        instance = null;
    }

    public void postPushEvent(int type) {
        // Each event carries only the operation code, not the counts.
        EventBus.getInstance().post("push_event", new PushEvent(type));
    }
}
