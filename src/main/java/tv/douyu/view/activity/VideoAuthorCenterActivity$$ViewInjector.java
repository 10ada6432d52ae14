/*
 * Binds the author page's views into the fields of a VideoAuthorCenterActivity, wires its click
 * handlers, and can clear those fields again. inject looks up each view by resource id in the
 * given source through the ButterKnife finder and casts it to the field's type. For four of the
 * views it also attaches debounced click listeners that call the matching activity method. reset
 * nulls the same thirteen fields that inject fills.
 */
package tv.douyu.view.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.scroll.NestScrollFrameLayout;

public class VideoAuthorCenterActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent from source, and its quoted text names the field
     * or method that needed the view. Every lookup here is required, so the layout must contain
     * all fifteen ids.
     */
    public static void inject(ButterKnife.Finder finder, final VideoAuthorCenterActivity target, Object source) {
        target.main_layout = (NestScrollFrameLayout) finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
        target.pager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.top_bg_layout = (RelativeLayout) finder.findRequiredView(source, R.id.top_bg_layout, "field 'top_bg_layout'");
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.title_txt = (TextView) finder.findRequiredView(source, R.id.title_txt, "field 'title_txt'");
        target.avatar_image = (CustomImageView) finder.findRequiredView(source, R.id.avatar_image, "field 'avatar_image'");
        target.author_name_txt = (TextView) finder.findRequiredView(source, R.id.author_name_txt, "field 'author_name_txt'");
        target.video_count_txt = (TextView) finder.findRequiredView(source, R.id.video_count_txt, "field 'video_count_txt'");
        target.subscribe_count_txt = (TextView) finder.findRequiredView(source, R.id.subscribe_count_txt, "field 'subscribe_count_txt'");
        // The view is kept in a local because it is both stored in live_txt and given a listener;
        // the same local is reused for the next three click targets.
        View view = finder.findRequiredView(source, R.id.live_txt, "field 'live_txt' and method 'gotoRoom'");
        target.live_txt = (TextView) view;
        // A debounced listener drops further clicks until the main thread has run a re-enable step
        // after the first one, which damps rapid double taps on gotoRoom.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.gotoRoom();
            }
        });
        view = finder.findRequiredView(source, R.id.subscribe_btn, "field 'subscribe_btn' and method 'subscribe'");
        target.subscribe_btn = (LinearLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.subscribe();
            }
        });
        target.subscribe_txt = (TextView) finder.findRequiredView(source, R.id.subscribe_txt, "field 'subscribe_txt'");
        target.subscribe_img = (ImageView) finder.findRequiredView(source, R.id.subscribe_img, "field 'subscribe_img'");
        // back_btn and btn_back are bound only to methods, not to fields, so reset has nothing of
        // theirs to clear.
        view = finder.findRequiredView(source, R.id.back_btn, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_back, "method 'goBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.goBack();
            }
        });
    }

    /**
     * Clears the thirteen view fields so the activity no longer holds them; the listeners set in
     * inject stay on the views themselves.
     */
    public static void reset(VideoAuthorCenterActivity target) {
        target.main_layout = null;
        target.pager = null;
        target.top_bg_layout = null;
        target.toolbar = null;
        target.title_txt = null;
        target.avatar_image = null;
        target.author_name_txt = null;
        target.video_count_txt = null;
        target.subscribe_count_txt = null;
        target.live_txt = null;
        target.subscribe_btn = null;
        target.subscribe_txt = null;
        target.subscribe_img = null;
    }
}
