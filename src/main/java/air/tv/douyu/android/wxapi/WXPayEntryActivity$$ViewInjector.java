/*
 * Binds the eight view fields of the pay-result activity to views looked up by resource id, and
 * clears them again. inject asks the Finder for each id in the source, casts the view to the
 * field's widget type and stores it on the target. reset sets the same eight fields back to null.
 */
package air.tv.douyu.android.wxapi;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

/**
 * Injects the views of air.tv.douyu.android.wxapi.WXPayEntryActivity
 */
public class WXPayEntryActivity$$ViewInjector {
    /**
     * Each third argument names the target field the lookup fills. Each cast must match the widget
     * type the id has in the layout, or a ClassCastException is thrown.
     */
    public static void inject(ButterKnife.Finder finder, final air.tv.douyu.android.wxapi.WXPayEntryActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
        target.tv_order_num = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'tv_pay_time'");
        target.tv_pay_time = (TextView) view;
        view = finder.findRequiredView(source, R.id.lly_order_num, "field 'mLlyOrderNum'");
        target.mLlyOrderNum = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lly_order_time, "field 'mLlyOrderTime'");
        target.mLlyOrderTime = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_recharge_account, "field 'tv_recharge_account'");
        target.tv_recharge_account = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_order_name, "field 'tv_order_name'");
        target.tv_order_name = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
        target.tv_order_price = (TextView) view;
        // main_view is the ScrollView that showPayResult makes visible once a payment has
        // succeeded.
        view = finder.findRequiredView(source, R.id.main_view, "field 'main_view'");
        target.main_view = (ScrollView) view;
    }

    /**
     * Nulls exactly the fields inject assigned, so the activity no longer holds those views; the
     * source is not touched.
     */
    public static void reset(air.tv.douyu.android.wxapi.WXPayEntryActivity target) {
        target.tv_order_num = null;
        target.tv_pay_time = null;
        target.mLlyOrderNum = null;
        target.mLlyOrderTime = null;
        target.tv_recharge_account = null;
        target.tv_order_name = null;
        target.tv_order_price = null;
        target.main_view = null;
    }
}
