/*
 * Keeps the wanted look and motion of a ProgressWheel (spinning flag, spin speed, bar and rim
 * width and color, progress, circle radius) and pushes it onto an attached wheel. Each setter
 * stores its value and then calls updateWheel. updateWheel compares every stored value with the
 * wheel's current one and writes only the ones that differ. Values set before any wheel is
 * attached are kept, and setProgressWheel applies them all at once. Starting values come from the
 * Context's resources in the constructor.
 */
package com.dy.live.widgets.dialog;

import android.content.Context;

import com.pnikosis.materialishprogress.ProgressWheel;

import plugin.tv.douyu.android.R;

/**
 * Helper for styling the ProgressWheel
 */
public class ProgressHelper {

    private ProgressWheel progressWheel;
    private boolean spinning = true;
    private float spinSpeed = 0.75f;

    private int barWidth;
    private int barColor;
    private int rimWidth;
    private int rimColor;
    private float progress;
    private int circleRadius; // 圆圈半径
    private boolean instantProgress;

    public ProgressHelper(Context context) {
        // The bar is one pixel wider than the common_circle_width dimension.
        this.barWidth = context.getResources().getDimensionPixelSize(R.dimen.common_circle_width) + 1;
        this.barColor = context.getResources().getColor(R.color.success_stroke_color);
        this.rimWidth = 0;
        this.rimColor = 0;
        this.instantProgress = false;
        // Progress starts at -1, so attaching a wheel passes -1 to the wheel unless the wheel
        // already reports -1.
        this.progress = -1;
        this.circleRadius = context.getResources().getDimensionPixelOffset(R.dimen.progress_circle_radius);
    }

    public ProgressWheel getProgressWheel() {
        return progressWheel;
    }

    /**
     * Attaching a wheel applies all stored state to it at once, including any setter calls made
     * while no wheel was attached.
     */
    public void setProgressWheel(ProgressWheel progressWheel) {
        this.progressWheel = progressWheel;
        updateWheel();
    }

    /**
     * Does nothing while no wheel is attached, and the stored values wait for setProgressWheel.
     * Each property is written only when the wheel reports a different value, so a call that
     * changes nothing does not touch the wheel.
     */
    private void updateWheel() {
        if (progressWheel != null) {
            if (!spinning && progressWheel.isSpinning()) {
                progressWheel.stopSpinning();
            } else if (spinning && !progressWheel.isSpinning()) {
                progressWheel.spin();
            }
            if (spinSpeed != progressWheel.getSpinSpeed()) {
                progressWheel.setSpinSpeed(spinSpeed);
            }
            if (barWidth != progressWheel.getBarWidth()) {
                progressWheel.setBarWidth(barWidth);
            }
            if (barColor != progressWheel.getBarColor()) {
                progressWheel.setBarColor(barColor);
            }
            if (rimWidth != progressWheel.getRimWidth()) {
                progressWheel.setRimWidth(rimWidth);
            }
            if (rimColor != progressWheel.getRimColor()) {
                progressWheel.setRimColor(rimColor);
            }
            if (progress != progressWheel.getProgress()) {
                // The last of setProgress or setInstantProgress decides which wheel method
                // delivers the value.
                if (instantProgress) {
                    progressWheel.setInstantProgress(progress);
                } else {
                    progressWheel.setProgress(progress);
                }
            }
            if (circleRadius != progressWheel.getCircleRadius()) {
                progressWheel.setCircleRadius(circleRadius);
            }
        }
    }

    /**
     * Delegates to the wheel's resetCount and leaves every stored value here as it is.
     */
    public void resetWheel() {
        if (progressWheel != null) {
            progressWheel.resetCount();
        }
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void startSpinning() {
        this.spinning = true;
        updateWheel();
    }

    public void stopSpinning() {
        this.spinning = false;
        updateWheel();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clears the instant flag before storing, so the update that follows goes through the
        // wheel's setProgress rather than setInstantProgress.
        this.instantProgress = false;
        this.progress = progress;
        updateWheel();
    }

    public void setInstantProgress(float progress) {
        this.progress = progress;
        this.instantProgress = true;
        updateWheel();
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        updateWheel();
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        updateWheel();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        updateWheel();
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        updateWheel();
    }

    public int getRimColor() {
        return rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        updateWheel();
    }

    public float getSpinSpeed() {
        return spinSpeed;
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
        updateWheel();
    }
}
