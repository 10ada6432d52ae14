/*
 * Fresco SimpleDraweeView that adds only one step when attached: the drawable's visibility is set
 * from this view's own visibility, so image loading does not wait for hidden parents.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片控件(Fresco)
 */
public class CustomImageView extends SimpleDraweeView {

    public CustomImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fresco loads only while the picture is visible; since Android N an ImageView hides it while a parent is
        // hidden. As before N, the view's own visibility counts, so a picture loads before its hidden parent shows.
        if (getDrawable() != null) {
            // A null drawable is skipped, and the false argument asks the drawable not to restart
            // while its visibility flag is updated.
            getDrawable().setVisible(getVisibility() == VISIBLE, false);
        }
    }
}
