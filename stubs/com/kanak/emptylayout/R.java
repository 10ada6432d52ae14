/* Stand-in for the R class of the EmptyLayout library (com.kanak.emptylayout, never published): its ids and
 * layouts point at the app's own resources (plugin.tv.douyu.android.R), so they stay compile-time constants
 * for @InjectView and switch. */
package com.kanak.emptylayout;

public final class R {

    public static final class id {
        public static final int load_layout = plugin.tv.douyu.android.R.id.load_layout;
        public static final int empty_layout = plugin.tv.douyu.android.R.id.empty_layout;
        public static final int error_layout = plugin.tv.douyu.android.R.id.error_layout;
        public static final int imageViewLoading = plugin.tv.douyu.android.R.id.imageViewLoading;
        public static final int textViewMessage = plugin.tv.douyu.android.R.id.textViewMessage;
        public static final int empty_icon = plugin.tv.douyu.android.R.id.empty_icon;
        public static final int buttonEmpty = plugin.tv.douyu.android.R.id.buttonEmpty;
        public static final int buttonMore = plugin.tv.douyu.android.R.id.buttonMore;
    }

    public static final class layout {
        public static final int view_loading = plugin.tv.douyu.android.R.layout.view_loading;
        public static final int view_empty = plugin.tv.douyu.android.R.layout.view_empty;
    }
}
