/*
 * Suppresses repeated calls from the same source within one second. isThrottled keys each source
 * either by the given object's toString or by the calling class and method. It keeps one
 * ThrottleEntry per key and asks that entry whether the last call it let through was within the
 * interval. Entries are only ever added to the list, never removed.
 */
package com.app.base.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 限制同一调用方的频繁调用
 * <p/>
 * interval : 1000 milliseconds
 * <p/>
 * 未加锁，并发情况下可能有调用未被截流
 */
public class ClickThrottle {

    /**
     * Holds one entry per distinct key and is searched linearly on each call.
     */
    private List<ThrottleEntry> entries = new ArrayList<>();

    public boolean isThrottled(Object mark) {
        // 未传标识时，取调用方的类名和方法名，用于区分不同的调用方
        String markText = null;
        if (mark == null) {
            // The caller is the first frame after the frames of this class; class and method
            // name together identify it.
            StackTraceElement source = null;
            boolean inThrottle = false;
            // The leading frames belong to the stack-trace machinery itself, so frames before the
            // first ClickThrottle frame are skipped.
            for (StackTraceElement el : Thread.currentThread().getStackTrace()) {
                if (ClickThrottle.class.getName().equals(el.getClassName())) {
                    inThrottle = true;
                } else if (inThrottle) {
                    source = el;
                    break;
                }
            }
            // If no caller frame is found, the key is the empty string, and all such calls share
            // one entry.
            markText = source == null ? "" : source.getClassName() + "." + source.getMethodName();
        } else {
            // 使用传入对象作为识别标识符，例如FragmentManager对象
            markText = mark.toString();
        }
        for (ThrottleEntry en : entries) {
            // Keys compare by string equality, so two mark objects with the same toString share
            // one entry.
            if (en.getMethodName().equals(markText)) {
                // 在规定时间内表示此方法是被频繁调用的
                return en.isWithinInterval();
            }
        }

        // 未被调用过的方法加入清单
        ThrottleEntry entry = new ThrottleEntry(markText);
        entries.add(entry);
        // A new entry has lastTime 0, so its first check returns false and records the current
        // time.
        return entry.isWithinInterval();
    }

    public boolean isThrottled() {
        return this.isThrottled(null);
    }

    private class ThrottleEntry {

        //interval : 1000 milliseconds
        public static final int INTERVAL_MS = 1000;

        private long lastTime = 0L;

        private String methodName;

        public ThrottleEntry(String methodName) {
            this.methodName = methodName;
        }

        public String getMethodName() {
            return methodName;
        }

        public boolean isWithinInterval() {
            long now = Calendar.getInstance().getTimeInMillis();
            // lastTime advances only on calls that are let through, so the window runs from the
            // last accepted call. Calls at 0, 600 and 1200 ms return false, true and false, and a
            // gap of exactly 1000 ms still counts as throttled.
            if (now - lastTime > INTERVAL_MS) {
                lastTime = now;
                return false;
            } else {
                return true;
            }
        }

    }

}
