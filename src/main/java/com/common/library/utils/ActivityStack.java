/*
 * Tracks Activity objects in one process-wide stack so code can reach the newest screen, look one
 * up by class, or finish some or all of them. Activities enter only through pushActivity, and the
 * finish methods both remove entries and call finish on them. The single instance is created
 * lazily, and the shared stack is created on the first push.
 */
package com.common.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {
    /**
     * Static, so every caller of getInstance sees the same list; stays null until the first push,
     * which is why the read methods check for null.
     */
    private static Stack<Activity> activityStack;
    private static ActivityStack instance;
    private ActivityStack() {
    }
    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            synchronized (ActivityStack.class) {
                if (activityStack == null) {
                    activityStack = new Stack<>();
                }
            }
        }
        activityStack.add(activity);
    }
    public Activity getTopActivity() {
        Activity activity = null;
        if (activityStack != null && !activityStack.isEmpty()) {
            // The last element is the most recently pushed activity.
            activity = activityStack.lastElement();
        }
        return activity;
    }
    public Activity findActivity(Class<?> cls) {
        Activity activity = null;
        if (activityStack == null) {
            return null;
        }
        // Walks from the oldest push upward and stops at the first exact class match; a subclass
        // of cls does not match.
        for (Activity aty : activityStack) {
            if (aty.getClass().equals(cls)) {
                activity = aty;
                break;
            }
        }
        return activity;
    }
    public void finishTopActivity() {
        Activity activity = getTopActivity();
        finishActivity(activity);
    }
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finishing, so a later getTopActivity no longer returns it.
            activityStack.remove(activity);
            activity.finish();
        }
    }
    public void finishActivityByClass(Class<?> cls) {
        // iterate over a copy, finishActivity removes from the stack
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
    public void finishOtherActivities(Class<?> cls) {
        // iterate over a copy, finishActivity removes from the stack
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
    public void finishAllActivities() {
        int size = activityStack.size();
        // Finishes in push order, oldest first, then empties the stack in one step.
        for (int i = 0; i < size; i++) {
            Activity activity = activityStack.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
    public void exitApp() {
        try {
            finishAllActivities();
            // System.exit is still reached if killProcess returns, and again from the catch if
            // anything before it throws.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            System.exit(0);
        }
    }
}
