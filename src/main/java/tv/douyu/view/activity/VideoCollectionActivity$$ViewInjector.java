/*
 * Binds the pull-to-refresh list of a VideoCollectionActivity to the view with id
 * video_collection_list, found through the finder and required to exist, while reset sets that
 * field back to null.
 */
package tv.douyu.view.activity;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class VideoCollectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, VideoCollectionActivity target, Object source) {
    target.collectionListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.video_collection_list, "field 'collectionListView'");
  }

  public static void reset(VideoCollectionActivity target) {
    target.collectionListView = null;
  }
}
