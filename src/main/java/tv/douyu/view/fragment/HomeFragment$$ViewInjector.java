/*
 * Binds HomeFragment's view fields to the views of an inflated layout, wires its toolbar icon
 * clicks, and later clears those fields. inject looks up sixteen views by resource id through the
 * given finder and casts each one to its field type. Five of the image views also get a click
 * listener that forwards to a fragment method. reset nulls the same sixteen fields, so it pairs
 * with inject and must list every field inject sets.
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

public class HomeFragment$$ViewInjector {
    /**
     * source is the object the finder searches, such as an inflated root view. findRequiredView
     * fails when an id is absent, and its last argument names the field and method in that failure
     * message, so the layout must contain every id looked up here.
     */
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.HomeFragment target, Object source) {
        View view;
        target.home_vp = (ViewPager) finder.findRequiredView(source, R.id.home_vp, "field 'home_vp'");
        target.viewpager_strip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpager_strip'");
        target.action_layout = (RelativeLayout) finder.findRequiredView(source, R.id.toolbar, "field 'action_layout'");
        target.logo_img = (ImageView) finder.findRequiredView(source, R.id.logo_img, "field 'logo_img'");
        // One local view is reused for the five clickable icons because each is both stored in a
        // field and given a listener. The cast to the field type comes after the lookup.
        view = finder.findRequiredView(source, R.id.scanner_img, "field 'ivScanner' and method 'gotoScanner'");
        target.ivScanner = (ImageView) view;
        // ButterKnife's DebouncingOnClickListener drops a click that follows another too closely,
        // so a quick double tap calls gotoScanner once. The same wrapper is used for the search,
        // history, shop and message icons below.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.gotoScanner();
                    }
                });
        view = finder.findRequiredView(source, R.id.search_img, "field 'ivSearch' and method 'OnSearchClick'");
        target.ivSearch = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.OnSearchClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.history_img, "field 'ivHistory' and method 'gotoHistory'");
        target.ivHistory = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.gotoHistory();
                    }
                });
        view = finder.findRequiredView(source, R.id.jd_img, "field 'ivJd' and method 'gotoJD'");
        target.ivJd = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.gotoJD();
                    }
                });
        view = finder.findRequiredView(source, R.id.message_img, "field 'ivMessage' and method 'OnMessageClick'");
        target.ivMessage = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.OnMessageClick();
                    }
                });
        target.ivJdNewDot = (ImageView) finder.findRequiredView(source, R.id.red_dot_jd_img, "field 'ivJdNewDot'");
        // The ids of the loading and error containers come from the emptylayout library's R class,
        // while the children inside them use the app's ids. Both sets of ids must be present in
        // the inflated tree.
        target.load_layout = (RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.load_layout, "field 'load_layout'");
        target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
        target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage_loading, "field 'textViewMessage'");
        target.error_layout = (RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.error_layout, "field 'error_layout'");
        target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
        target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    }

    /**
     * Every field set by inject is nulled here, so adding a binding means adding a line to both
     * methods.
     */
    public static void reset(tv.douyu.view.fragment.HomeFragment target) {
        target.home_vp = null;
        target.viewpager_strip = null;
        target.action_layout = null;
        target.logo_img = null;
        target.ivScanner = null;
        target.ivSearch = null;
        target.ivHistory = null;
        target.ivJd = null;
        target.ivMessage = null;
        target.ivJdNewDot = null;
        target.load_layout = null;
        target.imageViewLoading = null;
        target.textViewMessage = null;
        target.error_layout = null;
        target.buttonError = null;
        target.buttonMore = null;
    }
}
