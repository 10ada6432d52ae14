/*
 * Draws a pull-to-refresh header that reacts to PtrFrameLayout callbacks. While the user drags, it
 * shows hint text and slides a folded layout down in proportion to the pull. When a refresh
 * begins, it slides a logo up into place, swaps it for a frame animation and starts pulsing three
 * circles. The pulse replays itself every 1600 ms through a posted Runnable until hideCircles
 * cancels it, which both a reset and a new refresh do first. onUIReset restores the idle state:
 * head icon visible, logo and circles hidden.
 */
package tv.douyu.nf.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import plugin.tv.douyu.android.R;

/**
 * Pull-to-refresh header with a sliding logo and pulsing circles.
 */
public class DYPullRefreshHeader extends FrameLayout implements PtrUIHandler {

    private TextView titleText;
    private View foldedLayout;
    private CircleView circleOne;
    private CircleView circleTwo;
    private CircleView circleThree;
    private TranslateAnimation slideAnimation;
    private View headIcon;
    private ImageView logoIcon;
    /**
     * Bottom margin of the folded layout as read from the inflated layout, kept so the released
     * position can be set relative to it.
     */
    private int foldedBottomMargin;

    public DYPullRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public DYPullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DYPullRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    protected void initView() {
        // Inflating with this as root attaches the layout's views to the header, so the lookups
        // below search inside it.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.nf_view_dy_header_pullrefresh, this);
        // The title id comes from the SweetAlert library's R class, so the inflated layout must
        // give the title view that id.
        titleText = (TextView) header.findViewById(cn.pedant.SweetAlert.R.id.text);
        foldedLayout = header.findViewById(R.id.layout_folded);
        circleOne = (CircleView) header.findViewById(R.id.view_1);
        circleTwo = (CircleView) header.findViewById(R.id.view_2);
        circleThree = (CircleView) header.findViewById(R.id.view_3);
        headIcon = header.findViewById(R.id.head_icon);
        logoIcon = (ImageView) header.findViewById(R.id.logo_icon);
        // Moves the logo vertically from one full own height below its place (1.0) up to its place
        // (0.0), with no horizontal movement, over 200 ms at constant speed.
        slideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        slideAnimation.setDuration(200);
        slideAnimation.setInterpolator(new LinearInterpolator());
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The static head icon is hidden as soon as the logo starts sliding, so the two do
                // not show together.
                headIcon.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once in place the logo switches to a frame animation; the cast requires
                // new_load_anim to be an AnimationDrawable, and the circles start only after this.
                logoIcon.setImageResource(R.drawable.new_load_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) logoIcon.getDrawable();
                animationDrawable.start();
                showCircles();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Read once here, before any position change has altered the margin.
        foldedBottomMargin = ((RelativeLayout.LayoutParams) foldedLayout.getLayoutParams()).bottomMargin;
        // Starts idle: circle loop cancelled and circles hidden, logo hidden with its static
        // image, head icon shown.
        resetLoadingIcon();
    }

    // Replays the circle animation while refreshing
    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            showCircles();
        }
    };

    /**
     * Shows all three circles, starts a staggered pulse on each, then schedules itself again
     * through loopRunnable after 1600 ms. One round lasts 600 ms (the third circle starts at 200
     * ms and runs 400 ms), which leaves a pause before the next.
     */
    private void showCircles() {
        circleOne.setVisibility(VISIBLE);
        circleTwo.setVisibility(VISIBLE);
        circleThree.setVisibility(VISIBLE);
        animateCircle(circleOne, 0);
        animateCircle(circleTwo, 1);
        animateCircle(circleThree, 2);
        postDelayed(loopRunnable, 1600);
    }

    private void hideCircles() {
        // removeCallbacks drops every pending post of loopRunnable, stopping the 1600 ms loop;
        // hiding the views alone would let the next post show the circles again.
        removeCallbacks(loopRunnable);
        circleOne.setVisibility(GONE);
        circleTwo.setVisibility(GONE);
        circleThree.setVisibility(GONE);
        circleOne.clearAnimation();
        circleTwo.clearAnimation();
        circleThree.clearAnimation();
    }

    private void resetLoadingIcon() {
        hideCircles();
        // Puts the logo back to its static image so the next refresh starts the slide from the
        // same picture.
        logoIcon.clearAnimation();
        logoIcon.setVisibility(GONE);
        logoIcon.setImageResource(R.drawable.new_loading2);
        headIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        // The header returns to idle only here; onUIRefreshComplete leaves everything as it is.
        resetLoadingIcon();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.nf_pull_down_to_refresh));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Any running circle loop is cancelled first, so the circles restart only after the slide
        // ends.
        hideCircles();
        titleText.setVisibility(View.GONE);
        logoIcon.setImageResource(R.drawable.new_loading2);
        logoIcon.setVisibility(VISIBLE);
        // Clearing first lets the slide restart from the beginning even if a previous one is still
        // running.
        logoIcon.clearAnimation();
        logoIcon.startAnimation(slideAnimation);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = ptrFrameLayout.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // With a status of 3 or more, the circles stop while the finger is down and restart once
        // it is lifted. Each call without touch posts loopRunnable again, and hideCircles removes
        // all of those posts together.
        if (status >= 3) {
            if (isUnderTouch) {
                hideCircles();
            } else {
                showCircles();
            }
        }
        // The hint text changes only on the frame where the position crosses the refresh offset,
        // and only while touched in the prepare state. Example: offset 100, last 105, current 95
        // shows the pull-down text; last 95, current 105 shows the release text.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.nf_pull_down_to_refresh));
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(R.string.nf_pull_release_to_refresh);
            }
        }
        // Slide the folded layout down as the header is pulled
        if (isUnderTouch) {
            // Worked example: at density 2, dpToPx(60) is 120, so a pull of 200 px gives -120 + 50
            // = -70. Integer division drops remainders. At 480 px the margin reaches 0; beyond 483
            // px it turns positive and is not applied, so the layout keeps its last non-positive
            // margin.
            int margin = -dpToPx(60) + currentPos / 4;
            if (margin <= 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) foldedLayout.getLayoutParams();
                params.setMargins(0, 0, 0, margin);
                foldedLayout.setLayoutParams(params);
            }
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) foldedLayout.getLayoutParams();
            // After release the bottom margin is the original value plus 10 dp, whatever the pull
            // reached.
            params.setMargins(0, 0, 0, foldedBottomMargin + dpToPx(10));
            foldedLayout.setLayoutParams(params);
        }
    }

    private int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 1.5, 7 dp gives
        // 10.5 + 0.5 and becomes 11.
        return (int) (dp * scale + 0.5f);
    }

    private void animateCircle(final View circle, int order) {
        // Passing true makes the alpha and scale animations share one interpolator, and the set's
        // 400 ms duration applies to both.
        AnimationSet animationSet = new AnimationSet(true);
        Animation alphaAnimation = new AlphaAnimation(0.4f, 1f);
        // Grows the circle from 1 to 8 times its size around its centre while it fades from 0.4 to
        // full opacity.
        Animation scaleAnimation = new ScaleAnimation(1, 8, 1, 8, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(400);
        // Orders 0, 1 and 2 give start delays of 0, 100 and 200 ms, which staggers the three
        // circles.
        animationSet.setStartOffset(100 * order);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                circle.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each circle turns invisible, keeping its layout space, when its pulse ends,
                // until the next round shows it again.
                circle.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        circle.startAnimation(animationSet);
    }
}
