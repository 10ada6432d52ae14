/*
 * Keeps an ordered list of open activities so they can all be finished at once, or replaced by a
 * login screen. Each activity is added at most once and removed individually, and the newest one
 * is the last element, which relogin launches from. finishAll, finishAllActivities and
 * finishAllActivity all do the same thing.
 */
package com.dy.live.common;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.activity.LoginActivity;

/**
 * The broadcaster tools' screens, in the order they opened: each com.dy.live.activity.BaseActivity
 * adds itself when it is created and removes itself when it is destroyed. The viewer's screens
 * (tv.douyu.control.manager.DYActivityManager) are not here, so closing the tools leaves the viewer's
 * screens open under them. Called on the main thread.
 */
public class DYActivityManager {

    private static DYActivityManager instance;

    private final List<Activity> activities = new ArrayList<>();

    private DYActivityManager() {
    }

    public static DYActivityManager getInstance() {
        if (instance == null) {
            instance = new DYActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // A null activity, or one already in the list, is ignored, so adding the same screen twice
        // keeps one entry.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every broadcaster screen. */
    public void finishAll() {
        // Works on a copy and clears the list first, so removeActivity calls made later by the
        // finishing screens find nothing left to remove.
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            // Screens that are already finishing are not finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        finishAll();
    }

    public void finishAllActivity() {
        finishAll();
    }

    /**
     * A tool's page asks for a new sign-in: the anchor is signed out, the viewer's login screen
     * opens and the broadcaster screens close under it.
     */
    public void relogin() {
        // With no screen open there is nothing to start the login screen from.
        if (activities.isEmpty()) {
            return;
        }
        // The newest screen launches the login screen, so the login opens before the broadcaster
        // screens close.
        final Activity top = activities.get(activities.size() - 1);
        // runOnUiThread runs the block at once if the caller is already on the main thread, and
        // otherwise posts it there.
        top.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserInfoManger.getInstance().logout();
                Intent intent = new Intent(top, LoginActivity.class);
                // The launching class name and the "relogin" marker travel with the intent for
                // LoginActivity to read.
                intent.putExtra("fromActivityName", top.getClass().getName());
                intent.putExtra("fac", "relogin");
                top.startActivity(intent);
                finishAll();
            }
        });
    }
}
