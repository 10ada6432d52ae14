/*
 * Binds GameCateActivity's grid field to the view with id main, which findRequiredView requires to
 * exist; reset clears the field.
 */
package tv.douyu.view.activity;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import plugin.tv.douyu.android.R;

public class GameCateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, GameCateActivity target, Object source) {
    target.pullToRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(source, R.id.main, "field 'pullToRefreshGridView'");
  }

  public static void reset(GameCateActivity target) {
    target.pullToRefreshGridView = null;
  }
}
