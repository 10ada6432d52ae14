/*
 * Builds horizontal TranslateAnimations for room effects, a new object on every call. The ship and
 * car pairs share two builders. enter decelerates from one side of the parent to the view's
 * laid-out place. exit accelerates from that place out of the other side. So the ship crosses
 * right to left and the car left to right.
 */
package tv.douyu.view.helper;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Animations of the room's effects: the treasure box sliding in from the right edge, and the
 * ship and car gift effects driving in and out of the screen. The exit animations start after
 * the enter ones and a pause, so an enter/exit pair can be played as one AnimationSet.
 */
public class LiveEffectAnimation {

    private static final long BOX_DURATION = 500;
    private static final long ENTER_DURATION = 1500;
    private static final long STAY_DURATION = 2000;
    /**
     * Milliseconds; an enter/exit pair played together lasts 1500 + 2000 + 1500 = 5000 ms.
     */
    private static final long EXIT_DURATION = 1500;

    /** The treasure box moving in from screenWidth pixels to the right to its place. */
    public TranslateAnimation createBoxAnimation(int screenWidth) {
        // These are absolute pixel deltas from the view's place, so the box starts one screen
        // width to its right and ends in place.
        TranslateAnimation animation = new TranslateAnimation(screenWidth, 0, 0, 0);
        animation.setDuration(BOX_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    /** The ship sailing in from the right edge to the middle. */
    public Animation shipEnterAnimation() {
        // 1f relative to the parent is one parent width to the right of the view's place.
        return enter(Animation.RELATIVE_TO_PARENT, 1f);
    }

    /** The ship sailing on out of the left edge. */
    public Animation shipExitAnimation() {
        return exit(Animation.RELATIVE_TO_PARENT, -1f);
    }

    /** The car driving in from the left edge to the middle. */
    public Animation carEnterAnimation() {
        return enter(Animation.RELATIVE_TO_PARENT, -1f);
    }

    /** The car driving on out of the right edge. */
    public Animation carExitAnimation() {
        return exit(Animation.RELATIVE_TO_PARENT, 1f);
    }

    private Animation enter(int type, float fromX) {
        // Y stays at 0 relative to the view itself, so the motion is only sideways; toX 0 is the
        // laid-out place.
        TranslateAnimation animation = new TranslateAnimation(type, fromX, type, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(ENTER_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    private Animation exit(int type, float toX) {
        TranslateAnimation animation = new TranslateAnimation(type, 0f, type, toX,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(EXIT_DURATION);
        // An offset of 1500 + 2000 = 3500 ms makes the exit wait out the enter and a two-second
        // stay when both start together.
        animation.setStartOffset(ENTER_DURATION + STAY_DURATION);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
}
