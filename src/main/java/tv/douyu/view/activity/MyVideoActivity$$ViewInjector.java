/*
 * Binds the views of MyVideoActivity for Butter Knife. inject looks up each annotated view by id
 * in source, casts it to the field's type and stores it on the target. It attaches debounced click
 * listeners that forward to the target's single onClick. reset clears the view fields again. The
 * back controls are optional, so they get a listener only when the layout contains them.
 */
package tv.douyu.view.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.PagerSlidingTabStrip;
import tv.douyu.view.view.scroll.NestScrollFrameLayout;

// Generated code from Butter Knife. Do not modify!
public class MyVideoActivity$$ViewInjector {
  /**
   * Each required lookup fails with the quoted field description if the id is absent from source.
   * A view of the wrong class fails the cast instead. Views are assigned in a fixed order, but no
   * step depends on an earlier one.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.MyVideoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.main_layout = (NestScrollFrameLayout) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.top_bg_layout, "field 'mRlyTopBg'");
    target.mRlyTopBg = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.tv_apply_room, "field 'mTvApplyRoom'");
    target.mTvApplyRoom = (TextView) view;
    // The apply-room, contribute and contact-QQ views share one listener pattern: Butter Knife's
    // DebouncingOnClickListener drops rapid repeat clicks, then calls target.onClick, which
    // dispatches on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.avatar_image, "field 'mImgvUserIcon'");
    target.mImgvUserIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_play_total, "field 'mTvPlayTotal'");
    target.mTvPlayTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_want_contribute, "field 'mTvWantContribute'");
    target.mTvWantContribute = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_subscribe_total, "field 'mTvSubscribeTotal'");
    target.mTvSubscribeTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.viewpager_strip, "field 'mTabStrip'");
    target.mTabStrip = (PagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.lly_contact_qq, "field 'mLlyContactQQ'");
    target.mLlyContactQQ = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_contact_qq, "field 'mTvContactQQ'");
    target.mTvContactQQ = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // imgv_back and btn_back come from findOptionalView, which returns null when the id is
    // missing. The null check lets a layout carry either back control, both or neither.
    view = finder.findOptionalView(source, R.id.imgv_back);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View v
          ) {
            target.onClick(v);
          }
        });
    }
    view = finder.findOptionalView(source, R.id.btn_back);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View v
          ) {
            target.onClick(v);
          }
        });
    }
  }

  /**
   * Nulls all 15 injected fields so the activity no longer holds its views. It does not remove the
   * click listeners that inject set.
   */
  public static void reset(tv.douyu.view.activity.MyVideoActivity target) {
    target.main_layout = null;
    target.mViewPager = null;
    target.mRlyTopBg = null;
    target.mTvTitle = null;
    target.toolbar = null;
    target.mTvApplyRoom = null;
    target.mImgvUserIcon = null;
    target.mTvUserName = null;
    target.mTvPlayTotal = null;
    target.mTvWantContribute = null;
    target.mTvSubscribeTotal = null;
    target.mSwipeRefreshLayout = null;
    target.mTabStrip = null;
    target.mLlyContactQQ = null;
    target.mTvContactQQ = null;
  }
}
