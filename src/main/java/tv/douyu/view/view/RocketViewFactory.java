/*
 * Shows floating text bubbles in the activity's overlay container. Each bubble is a rounded
 * TextView that slides from off the right edge to off the left edge over a fixed time and then
 * removes itself. The bubbles list tracks the live views; it sets the row offset of new bubbles
 * and lets stopAnimation and clearViews act on all of them at once. The gift variant loads a
 * picture after the bubble is shown and attaches it to the right of the text. After release, the
 * container lookup returns null, so later show calls do nothing.
 */
package tv.douyu.view.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.datasource.DataSource;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

/**
 * 直播间飞机/火箭/道具的飘屏气泡: 在飞机火箭层(mainlayout_plane_rocket)上从右向左飘过"昵称: 内容"
 */
public class RocketViewFactory {

    private static final long DURATION_BUBBLE = 6000;
    private static final long DURATION_ROCKET = 8000;

    private Activity activity;
    /**
     * 1 selects the smaller portrait font (13sp); any other value uses 15sp.
     */
    private int screenMode = 1;
    /**
     * A view is added when shown and removed when its animation ends or when clearViews runs.
     */
    private final List<View> bubbles = new ArrayList<>();

    public RocketViewFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * 1 竖屏, 2 横屏
     */
    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    private ViewGroup getContainer() {
        if (activity == null) {
            return null;
        }
        return (ViewGroup) activity.findViewById(R.id.mainlayout_plane_rocket);
    }

    /**
     * 火箭(或飞机)飘屏
     *
     * @param isPlane true为飞机
     */
    public void showRocketBubble(String nickName, String content, boolean isPlane) {
        // Rocket and plane bubbles stay on screen longer than ordinary ones and differ only in
        // background colour.
        showBubble(nickName, content, isPlane ? Color.parseColor("#cc3a8ee6") : Color.parseColor("#ccff5a00"), DURATION_ROCKET);
    }

    /**
     * 普通飘屏(道具等)
     */
    public void showBubble(String nickName, String content) {
        showBubble(nickName, content, null);
    }

    /**
     * 送礼飘屏: "昵称: 送出"后带上礼物图(picUrl, 加载好后显示)
     */
    public void showBubble(String nickName, String content, String picUrl) {
        final TextView bubble = showBubble(nickName, content, Color.parseColor("#99000000"), DURATION_BUBBLE);
        // With no container or no picture URL, the bubble stays text-only.
        if (bubble == null || TextUtils.isEmpty(picUrl)) {
            return;
        }
        ImageLoader.getInstance().loadBitmap(picUrl, new ImageLoader.ResultBitmap() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                // Posting runs the view changes on the bubble's UI thread whatever thread delivers
                // the bitmap, and the activity check skips the picture if release has already
                // happened.
                bubble.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && activity != null) {
                            BitmapDrawable picture = new BitmapDrawable(activity.getResources(), bitmap);
                            // setCompoundDrawables uses the drawable's bounds, so they are set to
                            // a 24dp square here.
                            picture.setBounds(0, 0, dp(24), dp(24));
                            bubble.setCompoundDrawables(null, null, picture, null);
                            bubble.setCompoundDrawablePadding(dp(4));
                        }
                    }
                });
            }

            @Override
            public void onFailure(DataSource dataSource) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private TextView showBubble(String nickName, String content, int color, long duration) {
        final ViewGroup container = getContainer();
        if (container == null) {
            return null;
        }
        final TextView bubble = new TextView(activity);
        // An empty nickname shows the content alone, without the separator.
        bubble.setText(TextUtils.isEmpty(nickName) ? content : nickName + ": " + content);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, screenMode == 1 ? 13 : 15);
        bubble.setSingleLine(true);
        int padH = dp(12);
        int padV = dp(4);
        bubble.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(15));
        background.setColor(color);
        bubble.setBackgroundDrawable(background);

        ViewGroup.LayoutParams params;
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Rows cycle by the number of live bubbles: 0, 34 and 68dp down, then back to the top
            // for the fourth bubble. Only a RelativeLayout parent gets this offset.
            rp.topMargin = (bubbles.size() % 3) * dp(34);
            params = rp;
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        container.addView(bubble, params);
        bubbles.add(bubble);

        // Parent-relative X runs from 1 (fully past the right edge) to -1 parent width; Y stays
        // fixed.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, -1f,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted instead of done directly inside the animation callback, which
                // is invoked while the view is being drawn.
                bubble.post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(bubble);
                        bubbles.remove(bubble);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bubble.startAnimation(animation);
        return bubble;
    }

    private int dp(float value) {
        // Requires activity; showBubble reaches this only after the container lookup has
        // succeeded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    public void stopAnimation() {
        // Iterates over a copy so the list can change without breaking the loop.
        for (View bubble : new ArrayList<>(bubbles)) {
            // Stops the motion only; the views stay attached until clearViews.
            bubble.clearAnimation();
        }
    }

    public void clearViews() {
        for (View bubble : new ArrayList<>(bubbles)) {
            if (bubble.getParent() instanceof ViewGroup) {
                ((ViewGroup) bubble.getParent()).removeView(bubble);
            }
        }
        bubbles.clear();
    }

    /**
     * Stops, then detaches the views, then drops the activity, so later bubble calls find no
     * container and return.
     */
    public void release() {
        stopAnimation();
        clearViews();
        activity = null;
    }
}
