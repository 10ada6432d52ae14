/*
 * Mutable Serializable size with public fields; toString gives the form "1280x720".
 */
package com.dy.live.bean;

import android.hardware.Camera;

import java.io.Serializable;

/**
 * A video/preview size in pixels.
 */
public class SizeBean implements Serializable {

    public int width;
    public int height;

    public SizeBean() {
    }

    public SizeBean(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the width and height at once, so the bean never keeps the Camera.Size object itself.
     */
    public SizeBean(Camera.Size size) {
        this(size.width, size.height);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
