/*
 * Binds FollowActivity's list, cancel bar and selection-count label to their layout views through
 * the finder, and routes two clicks to the activity's handlers through debouncing listeners.
 * inject has to run after the layout is set and before any of these fields are read; reset nulls
 * the three view fields but leaves the click listeners on the views.
 */
package tv.douyu.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class FollowActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FollowActivity target, Object source) {
    target.follow_list_view = (PullToRefreshListView) finder.findRequiredView(source, R.id.follow_list_view, "field 'follow_list_view'");
    target.layout_cancel_follow = (RelativeLayout) finder.findRequiredView(source, R.id.layout_cancel_follow, "field 'layout_cancel_follow'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_select_sum, "field 'tv_select_sum' and method 'OnCancelClick'");
    target.tv_select_sum = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnCancelClick();
        }
      });
    // The select-all button gets only a click listener and no field, so reset has nothing of it to
    // clear.
    view = finder.findRequiredView(source, R.id.btn_select_all, "method 'OnSelectAllClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnSelectAllClick();
        }
      });
  }

  public static void reset(FollowActivity target) {
    target.follow_list_view = null;
    target.layout_cancel_follow = null;
    target.tv_select_sum = null;
  }
}
