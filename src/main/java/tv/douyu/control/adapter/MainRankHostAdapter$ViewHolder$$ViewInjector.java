/*
 * Binds MainRankHostAdapter.ViewHolder fields to the views of one row: inject looks up each view
 * by id in turn and casts it to the field's type, and reset sets the same six fields back to null.
 */
package tv.douyu.control.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CustomImageView;

public class MainRankHostAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a row layout missing one of these ids fails here; the quoted field
   * name is passed for that failure's message.
   */
  public static void inject(ButterKnife.Finder finder, final MainRankHostAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_rank, "field 'tv_rank'");
    target.tv_rank = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
    target.img_avatar = (CustomImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tv_sort'");
    target.tv_sort = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_on_live, "field 'img_on_live'");
    target.img_on_live = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_updown, "field 'img_updown'");
    target.img_updown = (ImageView) view;
  }

  /**
   * Drops the view references so the holder no longer points at the row's views.
   */
  public static void reset(MainRankHostAdapter.ViewHolder target) {
    target.tv_rank = null;
    target.img_avatar = null;
    target.tv_name = null;
    target.tv_sort = null;
    target.img_on_live = null;
    target.img_updown = null;
  }
}
