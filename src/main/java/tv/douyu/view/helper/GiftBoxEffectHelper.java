/*
 * Plays a one-shot gift-box icon animation over a container. playEffect adds a new ImageView, then
 * on the next message-loop pass sets its drawable and starts an AnimationSet built by
 * createAnimationSet. That set shrinks the icon, fades it over the last 400 ms and moves it along
 * the curve from createMotionPath. When the set ends, the view is removed in a posted runnable.
 * The curve's end point depends on the context's activity type and the screen orientation.
 */
package tv.douyu.view.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

/**
 * 开宝箱
 */
public class GiftBoxEffectHelper {
    private Context context;
    private ViewGroup container;

    public GiftBoxEffectHelper(ViewGroup container, Context context) {
        this.container = container;
        this.context = context;
    }

    /**
     * AnimationSet(false) lets each child keep its own interpolator. All three end at 1000 ms: the
     * scale runs linearly from 0 to 1000, the alpha from 600 to 1000, and the path motion eases in
     * and out from 0 to 1000.
     */
    private AnimationSet createAnimationSet() {
        AnimationSet animationSet = new AnimationSet(false);

        //缩放 1-0.5
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, 0.5f, 0.5f);
        // In this six-argument constructor the pivot values are absolute pixels, so the scaling is
        // about the point (0.5, 0.5) near the view's top-left corner.
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setDuration(1000);

        //透明度 1-0
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        // The 600 ms offset plus the 400 ms duration makes the fade finish exactly when the scale
        // and motion finish.
        alphaAnimation.setStartOffset(600);
        alphaAnimation.setDuration(400);

        //位移 0-1
        FloatAnimation floatAnimation = new FloatAnimation(createMotionPath(), container);
        floatAnimation.setDuration(1000);
        floatAnimation.setInterpolator(new AccelerateDecelerateInterpolator());


        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(floatAnimation);

        return animationSet;
    }

    /**
     * Maps animation progress to a distance along the path and writes that point's translation
     * into the transformation matrix. For example, with a 900 px path at interpolatedTime 0.5 the
     * view is translated to the point 450 px along. POSITION_MATRIX_FLAG gives translation only,
     * with no rotation along the tangent. The container passed in as targetView is invalidated
     * every frame so it redraws.
     */
    class FloatAnimation extends Animation {
        private PathMeasure pathMeasure;
        private float pathLength;
        private View targetView;

        public FloatAnimation(Path path, View view) {
            // forceClosed is false, so the length measured is the open curve only, with no closing
            // segment back to the start.
            pathMeasure = new PathMeasure(path, false);
            pathLength = pathMeasure.getLength();
            this.targetView = view;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            pathMeasure.getMatrix(pathLength * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG);
            targetView.invalidate();
        }
    }

    public void playEffect() {
        final AnimationSet animationSet = createAnimationSet();
        final ImageView imageView = new ImageView(context);
        // setAnimation only attaches the set. It is started in the posted runnable, after addView,
        // so it begins once the view is attached.
        imageView.setAnimation(animationSet);

        container.addView(imageView);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageResource(R.drawable.icon_gift_box);
                animationSet.start();
            }
        });
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so that it runs after the animation callback returns, not
                // during the pass that delivers onAnimationEnd.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(imageView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Starts at the horizontal centre, 70 dp above the vertical centre. The first control point
     * equals the start. The second is 100 dp right of and 300 dp above the centre. The end is 60
     * dp above the bottom and 35 dp (portrait PlayerActivity) or 85 dp (MobilePlayerActivity) from
     * the right edge. Example with w=1080, h=1920 and 3 px per dp: from (540, 750) to (975, 1740)
     * in the first branch. A context matching neither branch returns an empty path of length 0, so
     * the icon does not move.
     */
    public Path createMotionPath() {
        int w = DisPlayUtil.getScreenWidth(context);
        int h = DisPlayUtil.getScreenHeight(context);
        Path path = new Path();
        if (context instanceof PlayerActivity && DeviceUtils.isPortrait()) {
            path.moveTo(w / 2, h / 2-DisPlayUtil.dip2px(context, 70));
            path.cubicTo(w/2,h/2-DisPlayUtil.dip2px(context, 70), w / 2+DisPlayUtil.dip2px(context, 100), h / 2-DisPlayUtil.dip2px(context, 300), w- DisPlayUtil.dip2px(context, 35), h -  DisPlayUtil.dip2px(context, 60));
        }else if(context instanceof MobilePlayerActivity){
            path.moveTo(w / 2, h / 2-DisPlayUtil.dip2px(context, 70));
            path.cubicTo(w/2,h/2-DisPlayUtil.dip2px(context, 70), w / 2+DisPlayUtil.dip2px(context, 100), h / 2-DisPlayUtil.dip2px(context, 300), w- DisPlayUtil.dip2px(context, 85), h -  DisPlayUtil.dip2px(context, 60));
        }
        return path;
    }
}
