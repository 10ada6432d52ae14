/*
 * Binds the four views SubscribeFragment uses to its fields and clears them again. inject looks
 * each view up by resource id through the ButterKnife finder and casts it to the field's type;
 * reset nulls the same four fields so the fragment holds no views after its layout is gone.
 */
package tv.douyu.view.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class SubscribeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SubscribeFragment target, Object source) {
    // findRequiredView fails when the id is absent, and the quoted field name identifies which
    // binding was missing.
    target.mPullToRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.lv_subscribe, "field 'mPullToRefreshListView'");
    target.llLogin = (LinearLayout) finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
    target.tvTips = (TextView) finder.findRequiredView(source, R.id.tv_login_tips, "field 'tvTips'");
    target.tvLogin = (TextView) finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
  }

  public static void reset(SubscribeFragment target) {
    target.mPullToRefreshListView = null;
    target.llLogin = null;
    target.tvTips = null;
    target.tvLogin = null;
  }
}
