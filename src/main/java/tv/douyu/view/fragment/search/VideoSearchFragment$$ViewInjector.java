/*
 * Binds the views of a VideoSearchFragment. inject looks up eleven views in the given source by
 * resource id and stores each in a package-visible field of the target. reset nulls the same
 * eleven fields so the target stops holding views after they are torn down.
 */
package tv.douyu.view.fragment.search;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.HeaderGridView;

public class VideoSearchFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with an error naming the field in the
   * quoted text if the id is absent from the source. Every id in the fragment's layout must
   * therefore exist.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.VideoSearchFragment target, Object source) {
    target.llSearchContent = (LinearLayout) finder.findRequiredView(source, R.id.ll_video_search_content, "field 'llSearchContent'");
    target.mHeaderGridView = (HeaderGridView) finder.findRequiredView(source, R.id.gridview_result, "field 'mHeaderGridView'");
    // The three state panels take their ids from the emptylayout library's R class, not the app's.
    // The app layout must include that library's panel layout.
    target.layoutLoading = (RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.load_layout, "field 'layoutLoading'");
    target.layoutEmpty = (RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.empty_layout, "field 'layoutEmpty'");
    target.layoutError = (RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.error_layout, "field 'layoutError'");
    target.ivEmpty = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'ivEmpty'");
    target.tvEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'tvEmpty'");
    target.tvEmptyMsg = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'tvEmptyMsg'");
    target.ivLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'ivLoading'");
    target.tvError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'tvError'");
    target.tvOrder = (TextView) finder.findRequiredView(source, R.id.txt_order, "field 'tvOrder'");
  }

  /**
   * Must clear exactly the fields inject sets. A field added to inject but not here would keep its
   * view alive.
   */
  public static void reset(tv.douyu.view.fragment.search.VideoSearchFragment target) {
    target.llSearchContent = null;
    target.mHeaderGridView = null;
    target.layoutLoading = null;
    target.layoutEmpty = null;
    target.layoutError = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.tvEmptyMsg = null;
    target.ivLoading = null;
    target.tvError = null;
    target.tvOrder = null;
  }
}
