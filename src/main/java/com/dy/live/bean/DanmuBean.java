/*
 * Pairs danmu text, a CharSequence that may carry styling spans, with an int display mode taken
 * from the MODE_ constants below.
 */
package com.dy.live.bean;

public class DanmuBean {
    //文本显示
    public static final int MODE_NORMAL = 0;
    //竖屏动画
    public static final int MODE_TICKET_EFFECT_PORT = 1;
    //横屏动画
    public static final int MODE_TICKET_EFFECT_LAND = 2;

    private CharSequence data;
    private int mode;

    /**
     * Leaves mode at 0, so text built with this constructor shows as MODE_NORMAL.
     */
    public DanmuBean(CharSequence data) {
        this.data = data;
    }

    public DanmuBean(CharSequence data, int mode) {
        this.data = data;
        this.mode = mode;
    }

    public CharSequence getData() {
        return data;
    }

    public void setData(CharSequence data) {
        this.data = data;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
