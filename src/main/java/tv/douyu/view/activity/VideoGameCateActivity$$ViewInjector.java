/*
 * Binds the pull-to-refresh grid of a VideoGameCateActivity to the view with id main, found
 * through the finder and required to exist, while reset sets that field back to null.
 */
package tv.douyu.view.activity;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import plugin.tv.douyu.android.R;

public class VideoGameCateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, VideoGameCateActivity target, Object source) {
    target.pullToRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.main, "field 'pullToRefreshGridView'");
  }

  public static void reset(VideoGameCateActivity target) {
    target.pullToRefreshGridView = null;
  }
}
