/*
 * Each constructor fills one of the two image fields and leaves the other null, so type tells
 * subscribers which field to read.
 */
package tv.douyu.view.eventbus;

import android.graphics.drawable.Drawable;
import java.util.List;

/**
 * Downloaded home icons: type 17 the logo, 34 the toolbar background (drawable), 51 the scanner, search and history icons (drawables).
 */
public class HomeUpdateIconEvent {
    public int type;
    public Drawable drawable;
    public List<Drawable> drawables;

    public HomeUpdateIconEvent(int type, Drawable drawable) {
        this.type = type;
        this.drawable = drawable;
    }

    /**
     * Used when several icons arrive at once, as for type 51.
     */
    public HomeUpdateIconEvent(int type, List<Drawable> drawables) {
        this.type = type;
        this.drawables = drawables;
    }
}
