/*
 * A single static pass-through to MD5.encode.
 */
package com.dy.live.utils;

import tv.douyu.misc.util.MD5;

/**
 * MD5 hex digest of a string, as tv.douyu.misc.util.MD5 computes it.
 */
public class MD5Util {

    public static String md5(String text) {
        return MD5.encode(text);
    }
}
