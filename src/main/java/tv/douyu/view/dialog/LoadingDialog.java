/*
 * Wraps ProgressDialog to show an indeterminate spinner with a custom layout and a message, either
 * the default text, a string resource or a given string. Each showLoading overload sets the
 * message, makes the dialog indeterminate, sets whether it can be cancelled (true unless a flag is
 * given), shows it, and then installs the inflated layout.
 */
package tv.douyu.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

public class LoadingDialog extends ProgressDialog {

	private LayoutInflater inflater;
	private TextView messageView;
	private View contentView;
	
	public LoadingDialog(Context context) {
		this(context, R.style.error_dialog);
	}
	
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setProgressStyle(R.style.MyDialogStyle);
		initView(context);
		// Touches outside never cancel the dialog, even when showLoading makes it cancelable with
		// the back key.
		setCanceledOnTouchOutside(false);
	}
	
	private void initView(Context context) {
		inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.mm_progress_dialog, null);
		messageView = (TextView)contentView.findViewById(R.id.mm_progress_dialog_msg);
	}
	
	public void showLoading() {
		showLoading("请稍候...");
	}
	
	public void showLoading(int resId) {
		showLoading(getContext().getResources().getString(resId));
	}
	
	public void showLoading(String message) {
		messageView.setText(message);
	    setIndeterminate(true);
	    setCancelable(true);
		show();
		// setContentView comes after show because ProgressDialog builds its own layout when it is
		// first created during show; setting the content afterward replaces that layout with
		// contentView.
		setContentView(contentView);
	}
	
	public void showLoading(boolean cancelable){
		showLoading("请稍候...",cancelable);
	}
	
	public void showLoading(int resId,boolean cancelable){
		showLoading(getContext().getResources().getString(resId),cancelable);
	}
	
	public void showLoading(String message,boolean cancelable){
		messageView.setText(message);
	    setIndeterminate(true);
	    setCancelable(cancelable);
		show();
		setContentView(contentView);
	}

}
