/*
 * Reads what a view tree shows by walking it depth first, parent before children. text joins every
 * TextView's text whatever its visibility. shown keeps only views whose own visibility and every
 * ancestor's is VISIBLE. shows wraps shown as a condition for Wait.until, and assertOnScreen
 * checks a view's geometry after draining the main looper.
 */
package tv.douyu.test;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Assert;

/** The texts a view tree shows, joined: what a dialog or window says. */
public final class Views {

    private Views() {
    }

    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Each text is followed by a newline, so the result ends with one when any TextView was found
     * and is empty when none was.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The texts of the text views on screen under root. */
    public static List<String> shown(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Returning here prunes the whole subtree, so a visible child under an INVISIBLE or GONE
        // parent is left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** For Wait.until: whether a text view under root shows text. */
    public static Callable<Boolean> shows(final View root, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // lets the views lay out what has arrived
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return shown(root).contains(text);
            }
        };
    }

    /** Fails unless view shows on screen where a tap reaches it: shown, with a size, its middle within the window. */
    public static void assertOnScreen(String what, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Assert.assertTrue(what + " is shown", view.isShown());
        Rect visible = new Rect();
        boolean any = view.getGlobalVisibleRect(visible);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap point is the middle in window coordinates: a 100x40 view at 20,300 gives 70,320,
        // which must fall inside the visible rectangle. getGlobalVisibleRect returns false when no
        // part is visible.
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        Assert.assertTrue(what + " lies within the window: " + view.getWidth() + "x" + view.getHeight() + " at " + at[0]
                + "," + at[1] + ", window " + view.getRootView().getWidth() + "x" + view.getRootView().getHeight(),
                any && view.getWidth() > 0 && view.getHeight() > 0 && visible.contains(x, y));
    }
}
