/*
 * Binds the views of a MainRankFragment to its fields and wires its follow button, then clears
 * those fields again. inject finds each view by resource id in source through the ButterKnife
 * finder, casts it to the field's type and assigns it. reset sets back to null every field that
 * inject assigned, so the two field lists must be kept in step when a binding is added or removed.
 */
package tv.douyu.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sevenheaven.segmentcontrol.SegmentControl;

import plugin.tv.douyu.android.R;

public class MainRankFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field description when
   * the id is absent from the inflated layout, so every one of these ids must exist in the
   * fragment's layout. The three container layouts take their ids from the empty-layout library's
   * R class; all other ids come from the app's R class.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.MainRankFragment target, Object source) {
    target.notify_rank_main = (RelativeLayout) finder.findRequiredView(source, R.id.notify_rank_main, "field 'notify_rank_main'");
    target.load_layout = (RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.load_layout, "field 'load_layout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.empty_layout = (RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.empty_layout, "field 'empty_layout'");
    target.empty_icon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
    target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.error_layout = (RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.error_layout, "field 'error_layout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.segment_control = (SegmentControl) finder.findRequiredView(source, R.id.segment_control, "field 'segment_control'");
    target.mListViewHost = (PullToRefreshListView) finder.findRequiredView(source, R.id.list_host, "field 'mListViewHost'");
    target.mListViewUser = (PullToRefreshListView) finder.findRequiredView(source, R.id.list_user, "field 'mListViewUser'");
    target.mViewSwitcher = (ViewSwitcher) finder.findRequiredView(source, R.id.view_switcher, "field 'mViewSwitcher'");
    View view;
    // The follow button is both a field and a click target, so it is looked up once and the same
    // view gets the listener. target is final because the anonymous listener captures it.
    // DebouncingOnClickListener forwards a click to doClick and drops another click that comes
    // before the next frame, so one fast double tap does not run onClickFollow twice.
    view = finder.findRequiredView(source, R.id.btn_follow_all, "field 'btn_follow_all' and method 'onClickFollow'");
    target.btn_follow_all = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickFollow(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener set in inject stays on the button
   * view itself.
   */
  public static void reset(tv.douyu.view.fragment.MainRankFragment target) {
    target.notify_rank_main = null;
    target.load_layout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.empty_layout = null;
    target.empty_icon = null;
    target.buttonEmpty = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.segment_control = null;
    target.mListViewHost = null;
    target.mListViewUser = null;
    target.mViewSwitcher = null;
    target.btn_follow_all = null;
  }
}
