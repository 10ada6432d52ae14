/*
 * Builds a guide bubble from a layout, fills in the tip text and optional picture, and places it
 * in a PopupWindow beside an anchor view. It uses the anchor's window coordinates and the bubble's
 * measured size. A non-empty key makes the tip one-shot: show records the key in the "guide_tips"
 * preferences, and later calls only report a dismiss. The current popup is held in one field, so
 * showing again replaces the previous bubble. Every way the bubble closes ends in the optional
 * OnTipDismiss listener.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A guide bubble (a small layout with the tip text, and a picture where one is given) shown in a
 * popup next to a view. A tip with a key is shown only once on this device.
 */
public class GuideTipManager {

    /** Where show puts the bubble relative to its anchor. */
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_ABOVE = 2;
    public static final int POSITION_RIGHT = 3;
    public static final int POSITION_BELOW = 4;
    /**
     * Any value other than the first four, including this one, centres the bubble on the anchor.
     */
    public static final int POSITION_CENTER = 5;

    private static final String PREFS = "guide_tips";

    public interface OnTipDismiss {
        void onDismiss();
    }

    private final Context context;
    private final Bitmap picture;
    private final String tip;
    private final boolean outsideTouchable;
    private final boolean focusable;
    private final String key;

    /**
     * The bubble now showing. It is null before show, after dismiss, and once the bubble closes
     * itself.
     */
    private PopupWindow popup;
    private OnTipDismiss onTipDismiss;

    public GuideTipManager(Context context, Bitmap picture, String tip) {
        this(context, picture, tip, true, false, null);
    }

    public GuideTipManager(Context context, String tip, boolean outsideTouchable, boolean focusable) {
        this(context, null, tip, outsideTouchable, focusable, null);
    }

    public GuideTipManager(Context context, String tip, boolean outsideTouchable, boolean focusable, String key) {
        this(context, null, tip, outsideTouchable, focusable, key);
    }

    private GuideTipManager(Context context, Bitmap picture, String tip, boolean outsideTouchable, boolean focusable,
                            String key) {
        this.context = context;
        this.picture = picture;
        this.tip = tip;
        this.outsideTouchable = outsideTouchable;
        this.focusable = focusable;
        this.key = key;
    }

    public void setOnTipDismiss(OnTipDismiss onTipDismiss) {
        this.onTipDismiss = onTipDismiss;
    }

    /**
     * Shows the bubble made from layoutId at position (see POSITION_*) of anchor. The tip text
     * goes into the layout's first TextView, the picture into its first ImageView. A keyed tip
     * that was shown before is skipped, and its dismiss listener is told at once.
     */
    public void show(int layoutId, View anchor, int position) {
        // Without a window token the anchor is not attached and no popup can be placed against it.
        // Nothing happens, and the key is not recorded.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if (!TextUtils.isEmpty(key)) {
            if (context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false)) {
                if (onTipDismiss != null) {
                    onTipDismiss.onDismiss();
                }
                return;
            }
            // The key is recorded before display, so the next show with the same key is skipped
            // whatever happens to this bubble.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
        }
        // Closes a bubble still showing from an earlier call. That close runs the earlier
        // listener, which also calls onTipDismiss.
        dismiss();
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        TextView textView = findFirst(content, TextView.class);
        if (textView != null && tip != null) {
            textView.setText(tip);
        }
        ImageView imageView = findFirst(content, ImageView.class);
        if (imageView != null && picture != null) {
            imageView.setImageBitmap(picture);
        }
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                focusable);
        popup.setOutsideTouchable(outsideTouchable);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field here keeps dismiss from acting on a popup that already closed
                // by a touch.
                popup = null;
                if (onTipDismiss != null) {
                    onTipDismiss.onDismiss();
                }
            }
        });
        // UNSPECIFIED for both dimensions gives the layout's natural size, which is used below to
        // place it.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x;
        int y;
        // Example: anchor at (100, 200), 80 by 40, with a bubble of 60 by 30. BELOW gives x = 100
        // + (80 - 60) / 2 = 110 and y = 200 + 40 = 240. LEFT gives x = 100 - 60 = 40 and y = 200 +
        // (40 - 30) / 2 = 205.
        switch (position) {
            case POSITION_LEFT:
                x = location[0] - w;
                y = location[1] + (anchor.getHeight() - h) / 2;
                break;
            case POSITION_ABOVE:
                x = location[0] + (anchor.getWidth() - w) / 2;
                y = location[1] - h;
                break;
            case POSITION_RIGHT:
                x = location[0] + anchor.getWidth();
                y = location[1] + (anchor.getHeight() - h) / 2;
                break;
            case POSITION_BELOW:
                x = location[0] + (anchor.getWidth() - w) / 2;
                y = location[1] + anchor.getHeight();
                break;
            default:
                x = location[0] + (anchor.getWidth() - w) / 2;
                y = location[1] + (anchor.getHeight() - h) / 2;
                break;
        }
        // Negative positions are clamped to 0, so a bubble that would start past the window's left
        // or top edge is pushed inside.
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void dismiss() {
        // Callable with no bubble showing; the field ends null either way.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }

    /**
     * Depth-first search in child order, with the view itself checked first. It returns the first
     * view of the given type, or null.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
