/*
 * Shows a full-window dim layer over the activity's decor view where, for each tip, bitmap copies
 * of the tip's views are drawn at their screen spots and a tip image sits below them. show builds
 * the layer and registers a pre-draw listener that calls place every frame, so copies and tips
 * follow views that move or are laid out late; dismiss removes that listener and the layer. Only
 * one layer exists at a time: show calls dismiss first, and the fields always describe the current
 * layer.
 */
package tv.douyu.view.view.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 新手引导浮层: 盖在页面上的半透明遮罩, 把要介绍的控件原样画在原位置, 并在其下方显示提示图; 点击后消失
 */
public class GuideHelper {

    private final Activity activity;
    private FrameLayout layout;
    private boolean cancelable = true;
    private TipData[] shownTips;
    /**
     * copies[t][i] mirrors shownTips[t].views[i] and tipImages[t] belongs to shownTips[t]; these
     * arrays are built in show and only read in place.
     */
    private ImageView[][] copies;
    private ImageView[] tipImages;
    private ViewTreeObserver observer;

    public GuideHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * false时只有点击提示图才关闭, 点击遮罩其他位置无效
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show(TipData[] tips) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.parseColor("#B2000000"));
        // Clickable so taps on the dim area are consumed and never reach the page underneath,
        // whether or not cancelable lets them dismiss.
        layout.setClickable(true);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        shownTips = tips;
        copies = new ImageView[tips.length][];
        tipImages = new ImageView[tips.length];
        for (int t = 0; t < tips.length; t++) {
            TipData tip = tips[t];
            copies[t] = new ImageView[tip.views.length];
            for (int i = 0; i < tip.views.length; i++) {
                copies[t][i] = new ImageView(activity);
                copies[t][i].setVisibility(View.GONE);
                // Copies start GONE at size 0x0; place takes a size that differs from the view's
                // as the signal to snapshot, so the first time a view has a size it is always
                // captured.
                layout.addView(copies[t][i], new FrameLayout.LayoutParams(0, 0));
            }
            ImageView tipImage = new ImageView(activity);
            tipImage.setImageResource(tip.imageRes);
            // Tip images close the layer regardless of cancelable, and since a click listener
            // makes them clickable they take the tap before the dim layer does.
            tipImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tipImages[t] = tipImage;
            layout.addView(tipImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The page may still be sliding in or not laid out yet: the copies and tips follow the views each frame.
        observer = layout.getViewTreeObserver();
        observer.addOnPreDrawListener(follow);
        place();
    }

    private final ViewTreeObserver.OnPreDrawListener follow = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            place();
            // Returning true lets every frame draw; moveTo only sets new layout params when a
            // position or size actually differs, which keeps this per-frame call from asking for a
            // layout each time.
            return true;
        }
    };

    /** Puts each copy over its view and each tip below its views, kept within the window. */
    private void place() {
        if (layout == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int[] decorLocation = new int[2];
        decor.getLocationOnScreen(decorLocation);
        for (int t = 0; t < shownTips.length; t++) {
            TipData tip = shownTips[t];
            int bottom = 0;
            int left = Integer.MAX_VALUE;
            for (int i = 0; i < tip.views.length; i++) {
                View view = tip.views[i];
                ImageView copy = copies[t][i];
                // A missing, zero-sized or hidden view hides its copy and adds nothing to the
                // tip's bounds.
                if (view == null || view.getWidth() == 0 || view.getHeight() == 0 || !view.isShown()) {
                    copy.setVisibility(View.GONE);
                    continue;
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Screen coordinates are made relative to the decor view, because the layer fills
                // the decor and its margins count from the decor's corner.
                int x = location[0] - decorLocation[0];
                int y = location[1] - decorLocation[1];
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) copy.getLayoutParams();
                // A new snapshot is taken only when the size changes; a view whose content changes
                // but keeps its size keeps showing the earlier bitmap.
                if (params.width != view.getWidth() || params.height != view.getHeight()) {
                    copy.setImageBitmap(snapshot(view));
                }
                moveTo(copy, x, y, view.getWidth(), view.getHeight());
                copy.setVisibility(View.VISIBLE);
                bottom = Math.max(bottom, y + view.getHeight());
                left = Math.min(left, x);
            }
            ImageView tipImage = tipImages[t];
            int tipWidth = tipImage.getDrawable() == null ? 0 : tipImage.getDrawable().getIntrinsicWidth();
            int tipHeight = tipImage.getDrawable() == null ? 0 : tipImage.getDrawable().getIntrinsicHeight();
            // The tip goes at the leftmost and lowest edges of its shown views plus the offset,
            // falling back to 0 for both when none is shown. Example: views at x 40 and 100,
            // lowest ending at y 300, offset (10, 20): tip at (50, 320), then clamped so its
            // drawable stays inside the decor.
            int x = (left == Integer.MAX_VALUE ? 0 : left) + tip.offsetX;
            int y = bottom + tip.offsetY;
            x = Math.max(0, Math.min(x, decor.getWidth() - tipWidth));
            y = Math.max(0, Math.min(y, decor.getHeight() - tipHeight));
            moveTo(tipImage, x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static void moveTo(View view, int x, int y, int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params.leftMargin != x || params.topMargin != y || params.width != width || params.height != height) {
            params.leftMargin = x;
            params.topMargin = y;
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    private static Bitmap snapshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void dismiss() {
        // ViewTreeObserver methods throw once the observer is no longer alive, so removal is only
        // tried on a live one.
        if (observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(follow);
        }
        observer = null;
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        layout = null;
    }

    /**
     * 一条引导: 提示图和要高亮的控件
     */
    public static class TipData {
        int imageRes;
        View[] views;
        int offsetX;
        int offsetY;

        public TipData(int imageRes, View[] views) {
            this.imageRes = imageRes;
            // A null view array becomes empty, so show and place loop without null checks and the
            // tip is placed at the decor's top-left plus its offset.
            this.views = views == null ? new View[0] : views;
        }

        /**
         * 提示图相对控件左下角的偏移(px)
         */
        public void setOffset(int x, int y) {
            this.offsetX = x;
            this.offsetY = y;
        }
    }
}
