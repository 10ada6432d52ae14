/*
 * Receives WeChat pay results and shows a recharge receipt screen. onCreate, and onNewIntent for a
 * reused instance, pass the launching intent to the WeChat API object with this activity as its
 * event handler, so results arrive in onResp. For a pay response, code 0 fills the receipt from
 * fields on SoraApplication, while cancel or any other code shows a toast and closes. A success
 * whose account name matches the stored nickname posts a UserInfoEvent. Back and the toolbar home
 * button both lead to RechargeActivity.
 */
package air.tv.douyu.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.orhanobut.logger.MasterLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.activity.RechargeActivity;
import tv.douyu.view.eventbus.UserInfoEvent;

public class WXPayEntryActivity extends BaseGestureBackActivity implements IWXAPIEventHandler {
	
	/**
	 * Passed to WXAPIFactory.createWXAPI in onCreate.
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    
    private IWXAPI wxApi;
    /**
     * Wall-clock milliseconds taken in onCreate; endTime is taken when onResp arrives.
     */
    private long startTime;
    private long endTime;
    @InjectView(R.id.tv_order_num)
    TextView tv_order_num;
    @InjectView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @InjectView(R.id.lly_order_num)
    LinearLayout mLlyOrderNum;
    @InjectView(R.id.lly_order_time)
    LinearLayout mLlyOrderTime;
    @InjectView(R.id.tv_recharge_account)
    TextView tv_recharge_account;
    @InjectView(R.id.tv_order_name)
    TextView tv_order_name;
    @InjectView(R.id.tv_order_price)
    TextView tv_order_price;
    @InjectView(R.id.main_view)
    ScrollView main_view;
     
    /**
     * The case labels in onResp need compile-time constants, which these are because they are
     * final with constant initialisers: 0 means success and -2 means the user cancelled.
     */
    private final int ERR_OK = 0;
    private final int ERR_USER_CANCEL = -2;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MasterLog.c("wxpay", "onCreate");
		// finish() only schedules the close, so the method goes on: the layout is still set and
		// the intent is still handled.
		SoraApplication.getInstance();
		 if (TextUtils.isEmpty(SoraApplication.channelName)) {
	            finish();
	        }
		
   	   	// The layout is set before handleIntent because a success response leads to showPayResult,
   	   	// which uses the layout's views.
   	   	setContentView(R.layout.activity_pay_result);
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
        startTime = System.currentTimeMillis();
	}
	
	/**
	 * channelName, channelCode and locationScale are static on SoraApplication, while orderNum and
	 * payTime are read from the application instance. For example, channelCode 100 shows "100鱼翅".
	 * A locationScale of 0 leaves the price text as the layout defines it.
	 */
	private void showPayResult(){
        main_view.setVisibility(View.VISIBLE);
        SoraApplication application = (SoraApplication) getApplication();
        tv_recharge_account.setText(SoraApplication.channelName);
        tv_order_name.setText(SoraApplication.channelCode + "鱼翅");
        if(SoraApplication.locationScale != 0){
        	tv_order_price.setText(SoraApplication.locationScale + "元");
        }
        // An empty or null order number hides the whole row instead of showing a blank value; pay
        // time is treated the same way below.
        if (TextUtils.isEmpty(application.orderNum)) {
        	mLlyOrderNum.setVisibility(View.GONE);
        }else{
        	mLlyOrderNum.setVisibility(View.VISIBLE);
        	tv_order_num.setText(application.orderNum);
        }
        if (TextUtils.isEmpty(application.payTime)) {
        	mLlyOrderTime.setVisibility(View.GONE);
        }else{
        	mLlyOrderTime.setVisibility(View.VISIBLE);
        	tv_pay_time.setText(application.payTime);
        }
        //当前用户充值
        if(!TextUtils.isEmpty(SoraApplication.channelName)){
        	// A recharge for some other account posts nothing.
        	if(SoraApplication.channelName.equals(UserInfoManger.getInstance().getConfigString("nickname"))){
        		EventBus.getDefault().post(new UserInfoEvent());
        	}
        }
	}
     
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MasterLog.c("wxpay", "onNewIntent");
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
     
    @Override
    public void onReq(BaseReq req) {
    }
     
    @Override
    public void onResp(BaseResp resp) {
        MasterLog.c("wxpay", "onResp");
        MasterLog.c("wxpay", "wxPay errCode = " + resp.errCode);
        endTime = System.currentTimeMillis();
        // 5: response to a WeChat pay request
        if (resp.getType() == 5) {
	    	 // Any code other than 0 or -2 falls to default and counts as a failure. Only success
	    	 // leaves the activity open.
	    	 switch (resp.errCode) {
	         case ERR_OK:
	        	 showPayResult();
		         break;
		     case ERR_USER_CANCEL:
		         ToastUtils.show("您已取消支付");
		         finish();
		         break;
		     default:
	        	 ToastUtils.show("支付失败");
	             finish();
	             break;
			}
		}

       
    }
    
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, RechargeActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar home button takes the same path as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MasterLog.c("wxpay", "onResume");
        // onPause passes the same page name, so each page start has a matching end.
        UMengUtils.onPageStart(this, "微信支付结果");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MasterLog.c("wxpay", "onPause");
        UMengUtils.onPageEnd(this, "微信支付结果");
    }
}
