/*
 * Shows a message with a negative button and an optional positive button, and reports taps to an
 * EventCallBack after dismissing. Views are looked up in the constructor so the setters work
 * before show, while the click listeners and the window width are applied in onCreate on the first
 * show.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;

public class MyAlertDialog extends Dialog{
	
	private TextView messageView, positiveButton, negativeButton;
	private View divider;
	
	private EventCallBack callback;
	
	public void setCallback(EventCallBack callback) {
		this.callback = callback;
	}

	public interface EventCallBack {
		public void onPositiveClick();
		public void onNegativeClick();
	}
	
	public MyAlertDialog(Context context) {
		this(context, R.style.error_dialog);
	}
	
	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}
	
	private class OnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.negative_btn:
				dismiss();
				if(null != callback) {
					callback.onNegativeClick();
				}
				break;
			case R.id.positive_btn:
				dismiss();
				if(null != callback) {
					callback.onPositiveClick();
				}
				break;
			}
		}
	}
	
	/**
	 * Makes the divider and the positive button visible together and also changes the negative
	 * button's background to the drawable set here.
	 */
	public void showPositiveButton(String buttonText){
		divider.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		positiveButton.setText(buttonText);
		negativeButton.setBackgroundResource(R.drawable.alert_first_negation_btn_bg);
	}

	public void showButtons(){
		positiveButton.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
	
	public void setNegativeText(String text){
		negativeButton.setText(text);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		OnClickListener listener = new OnClickListener();
		positiveButton.setOnClickListener(listener);
		negativeButton.setOnClickListener(listener);
		
		// When width is below height, the width is the screen width minus 60 times the density,
		// for example 1080 - 60 * 3 = 900 px; otherwise it is half the screen width, for example
		// 1920 / 2 = 960 px.
		int widthPixels = DisPlayUtil.getScreenWidth(getContext()) < DisPlayUtil.getScreenHeight(getContext()) 
				? DisPlayUtil.getScreenWidth(getContext()) - (int)(60.0F * DisPlayUtil.getDensity(getContext())) 
				: DisPlayUtil.getScreenWidth(getContext()) / 2;
		getWindow().setLayout(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void initView() {
		Window window = getWindow();
		// The content is set in the constructor, so messageView and both buttons are already
		// non-null before onCreate or any setter runs.
		window.setContentView(R.layout.alert_dialog_view);
		messageView = (TextView)window.findViewById(R.id.msg_txt);
		divider = window.findViewById(R.id.fgx_view);
		positiveButton = (TextView)window.findViewById(R.id.positive_btn);
		negativeButton = (TextView)window.findViewById(R.id.negative_btn);
	}
}
