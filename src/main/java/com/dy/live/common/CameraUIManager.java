/*
 * Turns pinch and double-tap gestures on a camera preview into a zoom level, which reaches the
 * GLCameraView one preview frame later. handleTouch feeds the scale detector and handleGesture
 * feeds the tap detector, and both do so only while active() is true. The detectors' callbacks
 * write pendingZoom; onFrame reads it, resets it to -1 and calls setZoom. attachCamera, refresh
 * and release also reset it to -1, so a zoom asked for before a camera change is never applied to
 * the new camera.
 */
package com.dy.live.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import live.gl.GLCameraView;

/**
 * The touch controls of a camera preview: pinch to zoom, double tap to zoom back out. A zoom
 * change is kept as pending and applied to the camera on the next preview frame (onFrame).
 */
public class CameraUIManager {

    private final Context context;
    private final ViewGroup container;
    private GLCameraView cameraView;

    private boolean enabled;
    private boolean gestureEnabled;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    /** The zoom the gestures ask for, -1 when there is nothing to apply. */
    private volatile int pendingZoom = -1;
    /**
     * The zoom when the current pinch began. The whole pinch is measured against this value, so
     * rounding errors do not build up from step to step.
     */
    private float zoomAtPinchStart;

    public CameraUIManager(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            // Product of every scale factor since onScaleBegin, which equals the finger span now
            // divided by the span when the pinch began.
            private float scale;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scale = 1f;
                zoomAtPinchStart = currentZoom();
                // Returning false makes the detector ignore the rest of this pinch when no camera
                // is attached.
                return cameraView != null;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (cameraView == null || cameraView.getMaxZoom() <= 0) {
                    return false;
                }
                scale *= detector.getScaleFactor();
                int max = cameraView.getMaxZoom();
                // Spreading the fingers to twice their distance zooms in by half the range.
                int zoom = Math.round(zoomAtPinchStart + (scale - 1f) * max / 2f);
                pendingZoom = Math.max(0, Math.min(max, zoom));
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (cameraView == null) {
                    return false;
                }
                // Zero is the widest view. Like any pinch result, it waits for the next onFrame.
                pendingZoom = 0;
                return true;
            }
        });
    }

    private int currentZoom() {
        // A pending value wins over the camera's own zoom, so a pinch started before onFrame has
        // run continues from the zoom last asked for.
        return pendingZoom >= 0 ? pendingZoom : (cameraView == null ? 0 : cameraView.getZoom());
    }

    public void attachCamera(GLCameraView cameraView) {
        this.cameraView = cameraView;
        pendingZoom = -1;
    }

    /** Turns the controls on or off (live preview). */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Keeps the controls on whatever setEnabled says (recording mode). */
    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    private boolean active() {
        // Either flag is enough, but a camera must also be attached.
        return (enabled || gestureEnabled) && cameraView != null;
    }

    /** Pinch zoom; true while a pinch is going on (the touch is used up). */
    public boolean handleTouch(MotionEvent event) {
        if (!active()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // True from the moment the detector recognises two-finger scaling until the pinch ends, so
        // single-finger touches are left to the caller.
        return scaleDetector.isInProgress();
    }

    /** Taps: a double tap zooms back out. */
    public void handleGesture(MotionEvent event) {
        if (active()) {
            gestureDetector.onTouchEvent(event);
        }
    }

    /** A preview frame was drawn: the pending zoom is applied. */
    public void onFrame() {
        // Read once, so the test and setZoom see the same value; -1 means there is nothing to
        // apply.
        int zoom = pendingZoom;
        if (zoom >= 0 && cameraView != null) {
            pendingZoom = -1;
            cameraView.setZoom(zoom);
        }
    }

    /** The camera was reopened: gestures start again from its own zoom. */
    public void refresh() {
        pendingZoom = -1;
    }

    public void release() {
        cameraView = null;
        pendingZoom = -1;
        enabled = false;
        gestureEnabled = false;
    }
}
