/*
 * Maps an integer filter type to a new filter instance, or to null for none.
 */
package live.gl.magic;

import android.content.Context;

/**
 * The filter for a filter type: 1 the beauty filter, 2 the advanced (curve and skin) beauty
 * filter, anything else none (null).
 */
public final class FilterFactory {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_BEAUTY = 1;
    public static final int TYPE_MAGIC_BEAUTY = 2;

    private FilterFactory() {
    }

    /**
     * create(2, ctx) ignores the context and returns a MagicBeautyFilter. 0 or any unknown number
     * returns null, so callers must handle having no filter.
     */
    public static BeautyBlurFilter create(int type, Context context) {
        switch (type) {
            case TYPE_BEAUTY:
                return new BeautyFilter(context);
            case TYPE_MAGIC_BEAUTY:
                return new MagicBeautyFilter();
            default:
                return null;
        }
    }
}
