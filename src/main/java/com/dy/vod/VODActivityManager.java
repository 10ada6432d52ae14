/*
 * Keeps a process-wide stack of open activities and finishes them one at a time, by class, or all
 * at once. Activities are registered with pushActivity, which creates the static stack on first
 * use. Every other method reads that same stack, so callers push before they query or finish.
 * finishActivity both removes and finishes an activity, while removeActivity only stops tracking
 * it, for activities that close by themselves.
 */
package com.dy.vod;

import android.app.Activity;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Stack;

public class VODActivityManager {
    private final static String logTag = "ZC_DYActivityManager";
    /**
     * Ordered oldest first, so the last element is the top activity; null until the first
     * pushActivity.
     */
    private static Stack<Activity> activityStack;
    private static VODActivityManager instance;

    private VODActivityManager() {
    }

    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static VODActivityManager getInstance() {
        if (instance == null) {
            instance = new VODActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity task) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(task);
    }

    /**
     * Returns the most recently pushed activity still tracked; lastElement throws when the stack
     * is empty.
     */
    public Activity getTopActivity() {
        Activity activity = activityStack.lastElement();
        return activity;
    }


    public void finishTopActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removal comes before finish so the stack no longer holds the activity when it
            // closes; a duplicate push leaves another entry, because remove drops only the first
            // match.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public void finishActivitiesOfClass(Class<?> cls) {
        // iterate over a copy, finishActivity removes from the stack
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Compares exact runtime classes, so subclasses of cls are not matched.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * The kept activities of class cls stay in the stack and are still tracked.
     */
    public void finishOtherActivities(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                MasterLog.c("[finishAllActivity]" + String.valueOf(activity));
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivities() {
        if (activityStack != null && activityStack.size() != 0) {
            // Finishes by index without removing, then clears the stack once, so the loop never
            // shifts the indices it walks.
            for (int i = 0, size = activityStack.size(); i < size; i++) {
                if (null != activityStack.get(i)) {
                    MasterLog.c("[finishAllActivity]" + String.valueOf(activityStack.get(i)));
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        }
    }

    /**
     * Same as finishAllActivities, but any exception is printed instead of thrown.
     */
    public void finishAllActivitiesSafely() {
        try {
            finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
