/*
 * Binds MainRankUserAdapter.ViewHolder fields to the views of one row: inject looks up each of the
 * seven views by id and casts it to the field's type, and reset nulls the same fields.
 */
package tv.douyu.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CustomImageView;

public class MainRankUserAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids fails during inject, with the
   * quoted field name passed for the message.
   */
  public static void inject(ButterKnife.Finder finder, final MainRankUserAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_rank, "field 'tv_rank'");
    target.tv_rank = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
    target.img_avatar = (CustomImageView) view;
    view = finder.findRequiredView(source, R.id.img_level, "field 'img_level'");
    target.img_level = (CustomImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_gold, "field 'tv_gold'");
    target.tv_gold = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_gold_name, "field 'tv_gold_name'");
    target.tv_gold_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_updown, "field 'img_updown'");
    target.img_updown = (ImageView) view;
  }

  /**
   * Clears the references so the holder stops pointing at the row's views.
   */
  public static void reset(MainRankUserAdapter.ViewHolder target) {
    target.tv_rank = null;
    target.img_avatar = null;
    target.img_level = null;
    target.tv_name = null;
    target.tv_gold = null;
    target.tv_gold_name = null;
    target.img_updown = null;
  }
}
