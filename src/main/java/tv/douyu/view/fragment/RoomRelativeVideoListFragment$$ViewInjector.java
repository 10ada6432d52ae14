/*
 * Binds eight views of RoomRelativeVideoListFragment from the inflated layout through
 * ButterKnife's finder, one field per id. Three ids come from the emptylayout library's R class
 * and the rest from the app's R. Every lookup is required, so a missing view makes injection fail.
 */
package tv.douyu.view.fragment;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class RoomRelativeVideoListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.RoomRelativeVideoListFragment target, Object source) {
    target.video_list = (tv.douyu.view.view.LinearLayoutForListView) finder.findRequiredView(source, R.id.video_list, "field 'video_list'");
    target.load_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.load_layout, "field 'load_layout'");
    target.imageViewLoading = (android.widget.ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    // The message text view is bound from the id textViewMessage_loading.
    target.textViewMessage = (android.widget.TextView) finder.findRequiredView(source, R.id.textViewMessage_loading, "field 'textViewMessage'");
    target.error_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.error_layout, "field 'error_layout'");
    target.buttonError = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.empty_layout = (android.widget.LinearLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.empty_layout, "field 'empty_layout'");
  }

  /**
   * Sets every field that inject bound back to null, so the fragment holds no references to those
   * views afterwards.
   */
  public static void reset(tv.douyu.view.fragment.RoomRelativeVideoListFragment target) {
    target.video_list = null;
    target.load_layout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.empty_layout = null;
  }
}
