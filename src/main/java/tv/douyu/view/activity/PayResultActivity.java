/*
 * Shows the result of a payment. onCreate sets the layout, then populateOrderInfo copies the
 * recharge account, order name, price, order id and pay time from the starting intent into the
 * bound views. populateOrderInfo dereferences the injected fields, so they must already be bound
 * when it runs. When the recharged account equals the stored nickname, a UserInfoEvent is posted
 * on the default EventBus. A click handler opens a QQ chat with the help account, and
 * onResume/onPause report the page to UMeng.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.eventbus.UserInfoEvent;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseGestureBackActivity {

    @InjectView(R.id.tv_order_num)
    TextView tv_order_num;
    @InjectView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @InjectView(R.id.tv_recharge_account)
    TextView tv_recharge_account;
    @InjectView(R.id.tv_order_name)
    TextView tv_order_name;
    @InjectView(R.id.tv_order_price)
    TextView tv_order_price;
    @InjectView(R.id.lly_order_num)
    LinearLayout mLlyOrderNum;
    @InjectView(R.id.lly_order_time)
    LinearLayout mLlyOrderTime;
    @InjectView(R.id.main_view)
    ScrollView main_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        populateOrderInfo();
    }

    private void populateOrderInfo() {
        main_view.setVisibility(View.VISIBLE);
        String recharge_id = getIntent().getStringExtra("recharge_id");
        String order_name = getIntent().getStringExtra("order_name");
        // A missing price defaults to 0, which the check below treats as no price, so the price
        // view keeps its layout text.
        double price = getIntent().getDoubleExtra("pay_price", 0);
        String orderId = getIntent().getStringExtra("order_id");
        String payTime = getIntent().getStringExtra("time_format");
        tv_recharge_account.setText(recharge_id);
        // A missing order name shows as the word null followed by the unit, because string
        // concatenation prints null references that way.
        tv_order_name.setText(order_name + "鱼翅");
        if (price != 0) {
            // Double concatenation keeps the decimal, so a price of 6 displays as 6.0元.
            tv_order_price.setText(price + "元");
        }

        // The order-id and pay-time rows are hidden when their extra is null or empty, so only the
        // details the caller supplied appear.
        if (TextUtils.isEmpty(orderId)) {
            mLlyOrderNum.setVisibility(View.GONE);
        } else {
            mLlyOrderNum.setVisibility(View.VISIBLE);
            tv_order_num.setText(orderId);
        }

        if (TextUtils.isEmpty(payTime)) {
            mLlyOrderTime.setVisibility(View.GONE);
        } else {
            mLlyOrderTime.setVisibility(View.VISIBLE);
            tv_pay_time.setText(payTime);
        }

        // Recharging the logged-in account: ask for the user info to be refreshed
        if (!TextUtils.isEmpty(recharge_id)
                && recharge_id.equals(UserInfoManger.getInstance().getConfigString("nickname"))) {
            // The match is against the stored nickname, so a recharge for any other account posts
            // nothing.
            EventBus.getDefault().post(new UserInfoEvent());
        }
    }

    public void onClickContactService(View view) {
        try {
            // The help QQ number is appended to the mqqwpa chat URI without encoding.
            String uri = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppConfig.getInstance().getHelpQq();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(uri));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("未安装QQ或版本不支持");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed on resume and pause so the analytics can pair the two
        // calls.
        UMengUtils.onPageResume(this, "支付结果");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPagePause(this, "支付结果");
    }
}
