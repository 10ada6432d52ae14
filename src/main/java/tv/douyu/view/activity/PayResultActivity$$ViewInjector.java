/*
 * Binds and unbinds the view fields of PayResultActivity. inject looks up each field's view in the
 * source by its layout id and casts it to the field's type. reset sets all eight of those fields
 * back to null.
 */
package tv.douyu.view.activity;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class PayResultActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout without one of these ids makes the finder fail with the
   * quoted field description. A view whose class differs from the field type throws
   * ClassCastException at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final PayResultActivity target, Object source) {
    target.tv_order_num = (TextView) finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
    target.tv_pay_time = (TextView) finder.findRequiredView(source, R.id.tv_pay_time, "field 'tv_pay_time'");
    target.tv_recharge_account = (TextView) finder.findRequiredView(source, R.id.tv_recharge_account, "field 'tv_recharge_account'");
    target.tv_order_name = (TextView) finder.findRequiredView(source, R.id.tv_order_name, "field 'tv_order_name'");
    target.tv_order_price = (TextView) finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
    target.mLlyOrderNum = (LinearLayout) finder.findRequiredView(source, R.id.lly_order_num, "field 'mLlyOrderNum'");
    target.mLlyOrderTime = (LinearLayout) finder.findRequiredView(source, R.id.lly_order_time, "field 'mLlyOrderTime'");
    target.main_view = (ScrollView) finder.findRequiredView(source, R.id.main_view, "field 'main_view'");
  }

  /**
   * Clears exactly the fields inject set, so the activity stops holding its views; until the next
   * inject, every one of them reads as null.
   */
  public static void reset(PayResultActivity target) {
    target.tv_order_num = null;
    target.tv_pay_time = null;
    target.tv_recharge_account = null;
    target.tv_order_name = null;
    target.tv_order_price = null;
    target.mLlyOrderNum = null;
    target.mLlyOrderTime = null;
    target.main_view = null;
  }
}
