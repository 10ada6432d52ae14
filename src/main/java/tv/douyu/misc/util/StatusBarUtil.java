/*
 * Measures the status bar and switches the window between a translucent bar over the content and a
 * solid coloured bar.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar height and the translucent/coloured status bar of the activities.
 */
public class StatusBarUtil {

    /** The status bar height in px from the system dimension, 25dp where there is none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension is missing, which is why only a
        // positive id is used.
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        // Falls back to 25dp, converted for the screen density.
        return DisPlayUtil.dip2px(context, 25);
    }

    /**
     * From KitKat on the content is laid out below a translucent status bar; the activities pad
     * their title bars by getStatusBarHeight themselves.
     */
    public static void setupStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Colours the status bar (Lollipop on; older systems keep theirs). */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Removing the translucent flag undoes setupStatusBar, so calling setColor after it
            // gives an opaque bar on Lollipop and later.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The window must draw the system bar backgrounds itself, or the colour set below has
            // no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // Resets any earlier system UI visibility flags on the decor view.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
