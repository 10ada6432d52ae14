/*
 * Callback that is handed an empty SwipeMenu and fills it with buttons through addMenuItem.
 */
package com.evmeto.swipemenurefreshlistview;

/**
 * 为每一行生成侧滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
