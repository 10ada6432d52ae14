/*
 * Holds the ordered buttons of one row's swipe menu. A SwipeMenuCreator fills it through
 * addMenuItem, and the buttons are shown in the order they were added.
 */
package com.evmeto.swipemenurefreshlistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单: 若干SwipeMenuItem
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    /**
     * Returns the live list rather than a copy, so changes made through it reach the menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
