/*
 * Binds VideoFragment's views and its search click. inject looks up each id in source, fails if
 * one is missing, casts it to the field's type and stores it. It also attaches a debounced click
 * listener to the search icon that calls searchClick. reset sets every bound field back to null.
 * inject has to run before the fragment touches these fields.
 */
package tv.douyu.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class VideoFragment$$ViewInjector {
  /**
   * Fifteen views are bound. The load, empty and error layout ids come from the emptylayout
   * library's R, and the rest come from the app's R.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.VideoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpagerStrip'");
    target.viewpagerStrip = (PagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.load_layout, "field 'loadLayout'");
    target.loadLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.imageViewLoading = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = (TextView) view;
    view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'");
    target.emptyIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.buttonEmpty = (TextView) view;
    view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonError = (TextView) view;
    view = finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.buttonMore = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg'");
    target.backImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'searchClick'");
    target.search = (ImageView) view;
    // Clicks go through ButterKnife's DebouncingOnClickListener, which ignores rapid repeated
    // taps, and are then passed to searchClick on the target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.searchClick();
        }
      });
    view = finder.findRequiredView(source, R.id.search_divider, "field 'searchDivider'");
    target.searchDivider = (ImageView) view;
  }

  /**
   * Only the fields are cleared; the click listener set in inject stays on the search view.
   */
  public static void reset(tv.douyu.view.fragment.VideoFragment target) {
    target.viewPager = null;
    target.viewpagerStrip = null;
    target.loadLayout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.emptyLayout = null;
    target.emptyIcon = null;
    target.buttonEmpty = null;
    target.errorLayout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.toolbar = null;
    target.backImg = null;
    target.search = null;
    target.searchDivider = null;
  }
}
