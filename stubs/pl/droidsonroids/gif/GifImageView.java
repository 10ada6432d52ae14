/* Stand-in for android-gif-drawable (pl.droidsonroids.gif; served, but its native decoder cannot load under
 * Robolectric): the view that shows a GifDrawable, a plain ImageView. */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    /**
     * Unlike the library's view, a GIF src in these attributes is not loaded as a GifDrawable.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
