/*
 * Thin static pass-throughs to DisPlayUtil for screen width and height in pixels, holding no state
 * of their own.
 */
package com.evmeto.dputils.UIUtils;

import android.content.Context;

import tv.douyu.misc.util.DisPlayUtil;

/**
 * Screen size in px, as DisPlayUtil gives it.
 */
public class ViewUtil {

    public static int getScreenWidth(Context context) {
        return DisPlayUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisPlayUtil.getScreenHeight(context);
    }
}
