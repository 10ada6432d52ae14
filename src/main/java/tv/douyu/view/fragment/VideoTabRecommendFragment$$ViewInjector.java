/*
 * Binds the views of VideoTabRecommendFragment into its fields and later clears them. inject looks
 * up ten view ids in the source through the finder and casts each to its field's type. reset sets
 * the same ten fields back to null.
 */
package tv.douyu.view.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class VideoTabRecommendFragment$$ViewInjector {
  /**
   * Every lookup is required: the string names the field for the exception ButterKnife throws when
   * an id is missing. The load, empty and error container ids come from the com.kanak.emptylayout
   * resource class and the rest from the app's R. Each cast assumes the layout gives that id the
   * matching widget type.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.VideoTabRecommendFragment target, Object source) {
    target.mPullRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.lv_video_recommend_live, "field 'mPullRefreshListView'");
    target.loadLayout = (RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.load_layout, "field 'loadLayout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.emptyLayout = (RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.empty_layout, "field 'emptyLayout'");
    target.emptyIcon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'");
    target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.errorLayout = (RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.error_layout, "field 'errorLayout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
  }

  /**
   * Nulls every field that inject assigned, so the fragment stops holding its views. reloadData's
   * null check on mPullRefreshListView covers this state.
   */
  public static void reset(tv.douyu.view.fragment.VideoTabRecommendFragment target) {
    target.mPullRefreshListView = null;
    target.loadLayout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.emptyLayout = null;
    target.emptyIcon = null;
    target.buttonEmpty = null;
    target.errorLayout = null;
    target.buttonError = null;
    target.buttonMore = null;
  }
}
