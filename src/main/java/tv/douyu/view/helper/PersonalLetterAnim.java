/*
 * Builds fresh 200 ms animations for the list edit mode. Vertical slides are measured in the
 * view's own height. Horizontal ones take a pixel offset from the caller, whose sign picks the
 * side the view comes from or goes to.
 */
package tv.douyu.view.helper;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Animations of the edit mode of the message and follow lists: the bottom action bar slides up
 * and down, the row checkboxes slide in from the side while the row content shifts over.
 */
public class PersonalLetterAnim {

    private static final long DURATION = 200;

    private final Context context;

    public PersonalLetterAnim(Context context) {
        this.context = context;
    }

    /** Bottom bar rising from below its own height. */
    public Animation getShowAnim() {
        // 1f relative to the view itself is one own height below its place.
        return slideVertical(1f, 0f);
    }

    /** Bottom bar sinking below its own height. */
    public Animation getHideAnim() {
        return slideVertical(0f, 1f);
    }

    /** A view coming in from offset pixels away horizontally while fading in. */
    public Animation getShowAnim(int offset) {
        // AnimationSet(true) makes the slide and fade share one interpolator, and the set's
        // duration is pushed to both children, so they run in step.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(offset, 0, 0, 0));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(DURATION);
        return set;
    }

    /** A view leaving towards offset pixels away horizontally while fading out. */
    public Animation getHideAnim(int offset) {
        AnimationSet set = new AnimationSet(true);
        // Example: offset -100 moves the view 100 px to the left while it fades out.
        set.addAnimation(new TranslateAnimation(0, offset, 0, 0));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        return set;
    }

    /** Content shifting into place from offset pixels away, as a checkbox appears or goes. */
    public Animation getShiftAnim(int offset) {
        // No fade here; offset 50 starts the content 50 px to the right and slides it back into
        // place.
        TranslateAnimation animation = new TranslateAnimation(offset, 0, 0, 0);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * RELATIVE_TO_SELF makes the distance follow the bar's own height, whatever it is.
     */
    private Animation slideVertical(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
