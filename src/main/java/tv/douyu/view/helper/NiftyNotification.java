/*
 * Shows a notice as a TextView added into a container view of the activity. While the notice is
 * up, the container's tag holds it and marks the container busy: another show in that time only
 * replaces the text. The notice slides down from one own height above its place. A main-looper
 * handler then waits SHOW_MS and slides it back up. When that animation ends, the view is removed
 * and the tag is cleared, about 2300 ms after show was called.
 */
package tv.douyu.view.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * In-page notice bar: shows a short message at the top of the given container of the activity's
 * layout (the notify_* views), sliding down and going away by itself after a moment. Where the
 * page has no such container the message is shown as a toast. One notice per container at a time.
 */
public class NiftyNotification {

    private static final long SHOW_MS = 2000;
    private static final long ANIM_MS = 300;

    /**
     * Shared instance; per-container state lives in the container tags, not here.
     */
    private static NiftyNotification instance;

    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized NiftyNotification getInstance() {
        if (instance == null) {
            instance = new NiftyNotification();
        }
        return instance;
    }

    /**
     * Shows msg in the container with id containerId; onClick, when given, hears a tap on the
     * notice.
     */
    public void show(Activity activity, CharSequence msg, int containerId, View.OnClickListener onClick) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View container = activity.findViewById(containerId);
        // findViewById gives null when the id is absent, and null fails instanceof, so a missing
        // or non-group view falls back to a toast; the application context keeps the toast from
        // holding the activity.
        if (!(container instanceof ViewGroup)) {
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        final ViewGroup group = (ViewGroup) container;
        // In this case onClick is not applied, and the first notice's hide timer is kept, so the
        // new text leaves when that timer runs out.
        if (group.getTag() instanceof TextView) {
            // A notice is already showing here: just change its text.
            ((TextView) group.getTag()).setText(msg);
            return;
        }
        final TextView notice = new TextView(activity);
        notice.setText(msg);
        notice.setTextColor(Color.WHITE);
        notice.setBackgroundColor(0xFFFF7700);
        notice.setGravity(Gravity.CENTER);
        // 8 dp in pixels: density 2 gives 16 px.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        notice.setPadding(padding, padding, padding, padding);
        if (onClick != null) {
            notice.setOnClickListener(onClick);
        }
        // The tag marks the container busy until the end of the slide-out clears it.
        group.setTag(notice);
        group.addView(notice, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The container is made visible here and never hidden again by this class.
        group.setVisibility(View.VISIBLE);
        notice.startAnimation(slide(-1f, 0f));
        // Counted from the start of the 300 ms slide-in, so the notice sits fully in place for
        // about 1700 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation out = slide(0f, -1f);
                out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removing the view and clearing the tag frees the container for the next
                        // notice.
                        group.removeView(notice);
                        group.setTag(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                notice.startAnimation(out);
            }
        }, SHOW_MS);
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_MS);
        // fillAfter keeps the end position after the animation stops, so the slid-out notice stays
        // out of view until it is removed.
        animation.setFillAfter(true);
        return animation;
    }
}
