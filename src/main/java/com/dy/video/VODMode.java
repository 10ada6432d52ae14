/*
 * Two orientation values, landscape and portrait, with no other state.
 */
package com.dy.video;

public enum VODMode {

    LANDSCAPE,
    PORTRAIT;

}
