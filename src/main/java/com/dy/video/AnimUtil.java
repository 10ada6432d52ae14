/*
 * Builds a one-second attention animation for any view by combining three keyframed properties in
 * one ObjectAnimator. Scale X and Y share identical keyframes, so the view keeps its proportions.
 * Rotation runs on the same ten-percent grid, so shrink, swell and wobble line up in time. The
 * caller owns starting, repeating and cancelling the returned animator.
 */
package com.dy.video;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Animations of the video recorder controls.
 */
public class AnimUtil {

    /**
     * At 1000 ms, each keyframe step of 0.1 lasts 100 ms.
     */
    private static final long PULSE_DURATION_MS = 1000L;

    /**
     * A pulse that draws the eye to a view: it shrinks a little, swells while it wobbles, and
     * comes back to its size and angle. shakeFactor is the wobble angle in degrees (the view
     * turns between -shakeFactor and +shakeFactor). The animator is not started.
     */
    public static ObjectAnimator createAnimator(View view, float shakeFactor) {
        // Scale dips to 0.9 from 10 % to 20 % (100–200 ms), rises to 1.1 by 30 % and holds until
        // 90 %. It returns to 1 at the end, so the view finishes at its normal size.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));

        // Rotation goes to -shakeFactor and holds for one step, then alternates sign every 100 ms
        // from 30 % to 90 %, and ends at 0. With shakeFactor 10 the view swings 20° per step. A
        // negative shakeFactor mirrors the direction.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -shakeFactor),
                Keyframe.ofFloat(.2f, -shakeFactor),
                Keyframe.ofFloat(.3f, shakeFactor),
                Keyframe.ofFloat(.4f, -shakeFactor),
                Keyframe.ofFloat(.5f, shakeFactor),
                Keyframe.ofFloat(.6f, -shakeFactor),
                Keyframe.ofFloat(.7f, shakeFactor),
                Keyframe.ofFloat(.8f, -shakeFactor),
                Keyframe.ofFloat(.9f, shakeFactor),
                Keyframe.ofFloat(1f, 0f));

        // The one duration set on the animator applies to all three holders.
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation)
                .setDuration(PULSE_DURATION_MS);
    }
}
