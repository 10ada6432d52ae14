/*
 * Binds the views of OrderPayActivity's layout onto its fields, wires four click handlers, and
 * later clears those fields again. inject looks up each id through the Finder in the given source,
 * casts the view to the field's type and stores it on the target. For the pay button and the three
 * payment-method rows, it also attaches a listener that forwards to the matching activity method.
 * reset sets every bound field back to null so the activity stops holding its views.
 */
package tv.douyu.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class OrderPayActivity$$ViewInjector {
    /**
     * Every lookup uses findRequiredView, so a missing id throws instead of leaving a null field.
     * The quoted text names the field and, for clickable views, the method, and is used in that
     * failure's message. A cast throws if the layout holds a different view type at that id.
     */
    public static void inject(ButterKnife.Finder finder, final OrderPayActivity target, Object source) {
        target.tv_recharge_account = (TextView) finder.findRequiredView(source, R.id.tv_recharge_account, "field 'tv_recharge_account'");
        target.tv_order_name = (TextView) finder.findRequiredView(source, R.id.tv_order_name, "field 'tv_order_name'");
        target.tv_order_price = (TextView) finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
        target.btn_ali = (RadioButton) finder.findRequiredView(source, R.id.btn_ali, "field 'btn_ali'");
        target.btn_weixin = (RadioButton) finder.findRequiredView(source, R.id.btn_weixin, "field 'btn_weixin'");
        target.btn_yinlian = (RadioButton) finder.findRequiredView(source, R.id.btn_yinlian, "field 'btn_yinlian'");
        // One local view is reused for each clickable view, so a single lookup serves both the
        // field assignment and the listener.
        View view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'OnPayClick'");
        target.btn_pay = (Button) view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, which keeps a rapid double tap from calling OnPayClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnPayClick();
            }
        });
        target.iv_weixin_icon = (ImageView) finder.findRequiredView(source, R.id.iv_weixin_icon, "field 'iv_weixin_icon'");
        target.tv_weixin = (TextView) finder.findRequiredView(source, R.id.tv_weixin, "field 'tv_weixin'");
        target.tv_weixin_explain = (TextView) finder.findRequiredView(source, R.id.tv_weixin_explain, "field 'tv_weixin_explain'");
        view = finder.findRequiredView(source, R.id.layout_weixin, "field 'layout_weixin' and method 'OnWeiXinClick'");
        target.layout_weixin = (LinearLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnWeiXinClick();
            }
        });
        target.iv_yinlian_icon = (ImageView) finder.findRequiredView(source, R.id.iv_yinlian_icon, "field 'iv_yinlian_icon'");
        target.tv_yinlian = (TextView) finder.findRequiredView(source, R.id.tv_yinlian, "field 'tv_yinlian'");
        target.tv_yinlian_explain = (TextView) finder.findRequiredView(source, R.id.tv_yinlian_explain, "field 'tv_yinlian_explain'");
        view = finder.findRequiredView(source, R.id.layout_yinlian, "field 'layout_yinlian' and method 'OnYinLianClick'");
        target.layout_yinlian = (LinearLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnYinLianClick();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_ali, "field 'layout_ali' and method 'OnAliClick'");
        target.layout_ali = (LinearLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnAliClick();
            }
        });
        // The four divider lines are bound as plain View fields, so no cast is needed.
        target.line1 = finder.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line2 = finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line3 = finder.findRequiredView(source, R.id.line3, "field 'line3'");
        target.line4 = finder.findRequiredView(source, R.id.line4, "field 'line4'");
    }

    /**
     * Clears the same twenty fields that inject assigns; a field added to inject has to be added
     * here as well. The click listeners stay attached to the views themselves.
     */
    public static void reset(OrderPayActivity target) {
        target.tv_recharge_account = null;
        target.tv_order_name = null;
        target.tv_order_price = null;
        target.btn_ali = null;
        target.btn_weixin = null;
        target.btn_yinlian = null;
        target.btn_pay = null;
        target.iv_weixin_icon = null;
        target.tv_weixin = null;
        target.tv_weixin_explain = null;
        target.layout_weixin = null;
        target.iv_yinlian_icon = null;
        target.tv_yinlian = null;
        target.tv_yinlian_explain = null;
        target.layout_yinlian = null;
        target.layout_ali = null;
        target.line1 = null;
        target.line2 = null;
        target.line3 = null;
        target.line4 = null;
    }
}
