/*
 * Lets the user pick one entry from a list of strings on a five-row wheel inside a bottom sheet
 * that is screen wide, with its height from dip2px of 258. The wheel listener tracks the chosen
 * index and enlarges the text of the current row. Submit hands that index to an OnSubmitListener,
 * and every click handled by the dialog then dismisses it.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.view.wheelview.adapters.AbstractWheelTextAdapter;
import tv.douyu.view.view.wheelview.views.OnWheelChangedListener;
import tv.douyu.view.view.wheelview.views.WheelView;

public class LiveSettingDialog extends Dialog implements View.OnClickListener{
	private int textSizeSelected = 20;
	private int textSizeNormal = 14;
	private WheelView wheelView;
	private SimpleAdapter adapter;
	/**
	 * Filled by the list constructor before initView runs; the adapter keeps this same list, and
	 * the other constructors leave it empty with initialIndex 0.
	 */
	private List<String> items = new ArrayList<>();
	private Context context;
	private int initialIndex;
	/**
	 * Holds -1 only until initView sets it to initialIndex, so a submit without scrolling reports
	 * the starting index.
	 */
	private int selectedIndex = -1;
	private OnSubmitListener submitListener;

	public LiveSettingDialog(Context context) {
		super(context);
		initView(context);
	}

	public LiveSettingDialog(Context context, List<String> items, int index, int theme) {
		super(context, theme);
		this.items.clear();
		this.items.addAll(items);
		this.initialIndex = index;
		initView(context);
	}

	protected LiveSettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView(context);
	}

	public void setOnSubmitListener(OnSubmitListener listener) {
		this.submitListener = listener;
	}

	private void initView(Context context) {
		this.context = context;
		View view = getLayoutInflater().inflate(R.layout.dialog_live_setting, null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		Window window = getWindow();
		WindowManager.LayoutParams mParams = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		// 设置对话框大小
		Rect rect = new Rect();
		View mView = window.getDecorView();
		mView.getWindowVisibleDisplayFrame(rect);
		mParams.height = DisPlayUtil.dip2px(this.context, 258f);
		mParams.width = DisPlayUtil.getScreenWidth(this.context);
		window.setAttributes(mParams);
		// The content area, submit and cancel all route to onClick; only submit reports a choice.
		view.findViewById(R.id.content_layout).setOnClickListener(this);
		view.findViewById(R.id.submit_textview).setOnClickListener(this);
		view.findViewById(R.id.cancel_button).setOnClickListener(this);

		wheelView = (WheelView) view.findViewById(R.id.wheel_view);
		adapter = new SimpleAdapter(this.context, items, initialIndex, textSizeSelected, textSizeNormal);
		wheelView.setViewAdapter(adapter);
		wheelView.setVisibleItems(5);
		selectedIndex = initialIndex;
		// setCurrentItem runs before the changing listener is added, so setting the initial
		// position does not go through wheelListener.
		wheelView.setCurrentItem(initialIndex);
		wheelView.addChangingListener(wheelListener);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.submit_textview) {
			if(null != submitListener) {
				submitListener.onSubmit(selectedIndex);
			}
		}
		
		// Reached for every click, so cancel and the content area close the dialog without
		// notifying the listener.
		dismiss();
	}
	
	

	/**
	 * Adapts the shared string list to the wheel, using item_date_view rows whose tempValue text
	 * view shows each string.
	 */
	private class SimpleAdapter extends AbstractWheelTextAdapter {

		private List<String> items;

		/**
		 * Constructor
		 *
		 * @param context the current context
		 */
		protected SimpleAdapter(Context context, List<String> items, int currentItem, int textSizeSelected, int textSizeNormal) {
			super(context, R.layout.item_date_view, 0, currentItem, textSizeSelected, textSizeNormal);
			this.items = items;
			setItemTextResource(R.id.tempValue);
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return items.get(index);
		}

		@Override
		public int getItemsCount() {
			// A null list counts as empty, so the wheel shows no rows.
			return null == items ? 0 : items.size();
		}
		
		@Override
	    public Object getItemValue(int index) {
	        return items.get(index);
	    }
	}

	/**
	 * Each cached item view is cast to TextView; rows whose text equals currentValue get the
	 * selected size and all others the normal size, so duplicate strings are all enlarged
	 * together.
	 */
	public void updateTextSizes(String currentValue, AbstractWheelTextAdapter adapter) {
		ArrayList<View> arrayList = adapter.getItemViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textView = (TextView) arrayList.get(i);
			if (currentValue.equals(textView.getText().toString())) {
				textView.setTextSize(textSizeSelected);
			} else {
				textView.setTextSize(textSizeNormal);
			}
		}
	}

	private OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The text used for resizing is looked up from wheel.getCurrentItem(), while
			// selectedIndex takes newValue for the next submit.
			String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
			updateTextSizes(currentText, adapter);
			selectedIndex = newValue;
		}
	};
	
	/**
	 * Receives the wheel position of the chosen entry, which is an index into the list passed to
	 * the constructor.
	 */
	public interface OnSubmitListener {
		public void onSubmit(int position);
	}
}
