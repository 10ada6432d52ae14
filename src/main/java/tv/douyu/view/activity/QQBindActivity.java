/*
 * Lets the user bind a QQ number: bindViews wires the input and the submit button, and submitBind
 * validates the trimmed input and connectivity, shows a blocking progress dialog and sends the
 * request. The callback dismisses the dialog, then either saves the number and closes with
 * RESULT_OK or reports the failure. Problems are shown as notifications in the notify_QQbind view,
 * and click and outcome events are recorded through PointManager.
 */
package tv.douyu.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.helper.NiftyNotification;

public class QQBindActivity extends BaseGestureBackActivity{
	private EditText qqEditText;
	private Button validateButton;
	/**
	 * Created in initDialog before any submit, so submitBind and the callback can use it.
	 */
	SweetAlertDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq_bind);
		initDialog();
		initContentViews();
	}

	private void initDialog() {
		// Only warns on open; submitBind checks the network again before each request.
		boolean isConncetd=((SoraApplication)getFragmentActivity().getApplication()).isNetworkConnected();
		if (!isConncetd){
			NiftyNotification.getInstance().show(getFragmentActivity(),"网络未连接",R.id.notify_QQbind,null);
		}
		progressDialog=new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		// Not cancelable, so the user cannot close it while a request runs.
		progressDialog.setCancelable(false);
	}

	private void initContentViews() {
		bindViews();

	}

	private void bindViews(){
		qqEditText=(EditText)findViewById(R.id.qq_txt);
		qqEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PointManager.getInstance().dot("click_mem_qq_inqq|page_my");
			}
		});
		validateButton=(Button)findViewById(R.id.validate_qq_btn);
		validateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PointManager.getInstance().dot("click_mem_qq_end|page_my");
				submitBind();
			}
		});
	}

	private void submitBind(){
		// Trimmed, so input of only spaces counts as empty and is rejected below.
		String qqString=qqEditText.getText().toString().trim();
		if (TextUtils.isEmpty(qqString)){
			NiftyNotification.getInstance().show(getFragmentActivity(),"没有输入QQ号",R.id.notify_QQbind,null);
			return;
		}
		if (!SoraApplication.getInstance().isNetworkConnected()) {
			NiftyNotification.getInstance().show(getFragmentActivity(),"网络未连接",R.id.notify_QQbind,null);
			return;
		}
		progressDialog.setTitleText("正在绑定..");
		progressDialog.show();
		APIHelper.getInstance().bindQQ(this, qqString, createCallback());
	}

	private DefaultStringCallback createCallback(){
		return new DefaultStringCallback() {
			@Override
			public void onFinish() {
				// Dismisses the progress dialog shown in submitBind.
				progressDialog.dismiss();;
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				PointManager.getInstance().dot("show_mem_qq_succ|page_my");
				ToastUtils.showToast("保存成功");
				// Stores the trimmed field text under the "qq" key, then RESULT_OK tells the
				// calling screen the bind succeeded before this screen closes.
				UserInfoManger.getInstance().setStringValue("qq",qqEditText.getText().toString().trim());
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);
				// The failure message is logged as JSON; for example, msg "x" gives {"em":"x"}.
				Map<String,String> map=new HashMap<String, String>();
				map.put("em",msg);
				PointManager.getInstance().dot("show_mem_qq_fail|page_my",JSON.toJSONString(map));
				// An empty or null message shows no notification.
				if (!TextUtils.isEmpty(msg)){
					NiftyNotification.getInstance().show(getFragmentActivity(),msg,R.id.notify_QQbind,null);
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		UMengUtils.onPageResume(this,"QQ绑定");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMengUtils.onPagePause(this,"QQ绑定");
	}

}
