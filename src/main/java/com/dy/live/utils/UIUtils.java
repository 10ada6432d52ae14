/*
 * Collects UI helpers: one shared SweetAlertDialog for error, warning and progress prompts,
 * floating views added through WindowManager, a click debounce, unit conversions, bitmap scaling
 * and cropping, and duration, view-count and date formatting. The dialog helpers keep a single
 * static dialog, so each showDialog cancels any dialog still showing before building a new one,
 * and dismissDialog only reaches the latest. Floating views are added, measured, and then
 * repositioned against the screen size from ScreenResolution when no coordinates are given.
 * Besides the dialog, isFastClick is the only helper with state: it keeps the last accepted click
 * time in a static field.
 */
package com.dy.live.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.orhanobut.logger.MasterLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.NumberUtils;

public class UIUtils {
    private static final String logTag = "ZC_JAVA_UIUtils";
    /**
     * Type codes passed to the SweetAlertDialog constructor by the three show helpers.
     */
    public static int typeWarning = 3,
            typeError = 1,
            typeProgress = 5;

    public static void showErrorDialog(Activity activity, String title, String text) {
        showDialog(activity, typeError, title, text, null, null, null);
    }

    public static void showWarningDialog(Activity activity, String title, String text) {
        showDialog(activity, typeWarning, title, text, null, null, null);
    }

    public static void showProgressDialog(Activity activity, String title, String text) {
        showDialog(activity, typeProgress, title, text, null, null, null);
    }

    /**
     * Replaced on every showDialog call, so dismissDialog can only close the most recently built
     * dialog.
     */
    private static SweetAlertDialog dialog;

    @SuppressLint("NewApi")
    public static void showDialog(Activity activity, int type, String title, String text, String confirmTxt, String cancelText,
                                  final DialogListener listener) {
        MasterLog.c(logTag,"[showDialog] type:"+type+",title:"+title+",text:"+text);
        // cancel also fires the old dialog's OnCancelListener, so the previous caller's
        // onDismissed runs before the new dialog replaces it.
        if (dialog!=null&&dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = new SweetAlertDialog(activity, type);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        // The back key and outside taps cannot cancel it; it closes through its buttons, a cancel
        // from the next showDialog, or dismissDialog.
        dialog.setCancelable(false);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // dismiss rather than cancel, so a button press does not also trigger the
                // OnCancelListener and onDismissed.
                sweetAlertDialog.dismiss();
                if (listener != null)
                    listener.onConfirmed(sweetAlertDialog);
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                if (listener != null)
                    listener.onCancelled(sweetAlertDialog);
            }
        });
		// The parameter shadows the static field, so dismiss here acts on the dialog being
		// cancelled, even after the field already points to a newer one.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				if (listener != null)
					listener.onDismissed();
			}
		});
        // Null or empty texts leave the button text unset.
        if (!TextUtils.isEmpty(confirmTxt))
            dialog.setConfirmText(confirmTxt);
        if (!TextUtils.isEmpty(cancelText))
            dialog.setCancelText(cancelText);
        dialog.setTitleText(title);
        dialog.setContentText(text);
        // Showing a dialog for a finishing or destroyed activity throws, so in that case the
        // dialog is built but not shown; isDestroyed needs API 17, hence the NewApi suppression.
        if(!activity.isFinishing()&&!activity.isDestroyed()&&!dialog.isShowing())
		dialog.show();
        MasterLog.c(logTag,"[showDialog] "+(dialog.isShowing()));
    }

    public static void dismissDialog(){
        MasterLog.c(logTag,"[dismissDialog] ");
        // dismiss does not fire the OnCancelListener, so the listener's onDismissed is not called
        // from here.
        if (dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
        }
    }

	/**
	 * 将视图添加到浮层窗口，默认窗口类型为 TYPE_TOAST
	 */
	public static LayoutParams addViewToWindow(WindowManager windowManager, View view, int x, int y, int gravity) {

		// TYPE_TOAST is the window type used when the caller gives none.
		return addViewToWindow(windowManager, view, x, y, gravity, WindowManager.LayoutParams.TYPE_TOAST);
	}

	/**
	 * 将视图添加到浮层窗口
	 */
	public static LayoutParams addViewToWindow(WindowManager windowManager, View view, int x, int y, int gravity, int type) {

		LayoutParams layoutParams = new LayoutParams();

		layoutParams.type = type;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		// -1 means no explicit coordinate: the field stays at its default 0, and only when both
		// are -1 does adjustPosition compute them from gravity.
		if (x != -1)
			layoutParams.x = x;
		if (y != -1)
			layoutParams.y = y;

		// Window gravity is fixed at top-left so x and y are offsets from that corner; the gravity
		// argument only feeds adjustPosition.
		layoutParams.gravity = Gravity.START | Gravity.TOP;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		// Added at WRAP_CONTENT first; the measured size is written into the params afterwards and
		// sent to the window manager only in the gravity branch below.
		windowManager.addView(view, layoutParams);

		// UNSPECIFIED on both axes gives the view's natural size with no bound from the screen.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layoutParams.width = view.getMeasuredWidth();
		layoutParams.height = view.getMeasuredHeight();
		// With only one coordinate given, the other stays 0 and gravity is ignored.
		if (x == -1 && y == -1) {

			adjustPosition(layoutParams, view.getMeasuredWidth(), view.getMeasuredHeight(), gravity);
			windowManager.updateViewLayout(view, layoutParams);
		}
		return layoutParams;
	}

	/**
	 * 调整浮层窗口的位置
	 */
	private static void adjustPosition(LayoutParams layoutParams, int viewWidth, int viewHeight, int gravity) {

		// -1 leaves x and y as they are.
		if (gravity == -1) return;

		Pair<Integer, Integer> screenResolution = ScreenResolution.getScreenSize(SoraApplication.getInstance());
		int width = screenResolution.first;
		int height = screenResolution.second;

		int x = layoutParams.x;
		int y = layoutParams.y;
		// Only these four combinations move the view; any other gravity hits default and keeps x
		// and y. Example: CENTER with a 200x100 view on a 1080x1920 screen gives x = 440, y = 910.
		switch (gravity) {

			case Gravity.START | Gravity.BOTTOM:
				y = height - viewHeight;
				break;

			case Gravity.START | Gravity.CENTER_VERTICAL:
				y = (height - viewHeight) / 2;
				break;

			case Gravity.END | Gravity.TOP:
				x = width - viewWidth;
				break;

			case Gravity.CENTER:
				x = (width - viewWidth) / 2;
				y = (height - viewHeight) / 2;
				break;

			default:
				break;
		}
		layoutParams.x = x;
		layoutParams.y = y;
	}

	/**
	 * 判断是否过快点击
	 */
	private static long lastClickTime = 0;

	public synchronized static boolean isFastClick() {

		long time = System.currentTimeMillis();
		// Fast means within 500 ms after the last accepted click; fast clicks do not update
		// lastClickTime, so steady tapping cannot stretch the window. Example: accepted at 1000, a
		// click at 1300 is fast, one at 1600 is not and becomes the new base. A difference of 0 or
		// less counts as not fast and resets the base.
		boolean flag = 0 < time - UIUtils.lastClickTime && time - UIUtils.lastClickTime < 500;
		if (!flag)
			UIUtils.lastClickTime = time;
		return flag;
	}

	public static float dp2px(Context cxt, float dipValue) {

		float scale = cxt.getResources().getDisplayMetrics().density;
		// The + 0.5f rounds only once the caller casts to int, since the value is returned as a
		// float. Example: 10 dp at density 2.75 gives 28.0.
		return (dipValue * scale + 0.5f);
	}

	public static int sp2px(Context cxt, float spValue) {

		Resources resources = cxt.getResources();
		// scaledDensity includes the user's font size setting; adding 0.5 before the cast rounds
		// to nearest, e.g. 14 sp at 3.0 gives 42.
		return (int) (spValue * resources.getDisplayMetrics().scaledDensity + 0.5f);
	}

	/**
	 * 转换位图为输入流
	 */
	public static InputStream bitmapToInputStream(Bitmap bm) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect; the whole encoded image is
		// held in memory.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}

	public static Bitmap scaleBitmap(Bitmap src, float scaleWidth, float scaleHeight) {

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The whole source is scaled; filter true smooths the result.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	public static Bitmap scaleBitmap(Bitmap src, int width, int height) {

		int preWidth = src.getWidth();
		int preHeight = src.getHeight();

		Matrix matrix = new Matrix();
		// Factors are target over source size, so the result is width x height up to rounding;
		// 400x300 to 200x200 scales by 0.5 and about 0.667.
		matrix.postScale(width / (float) preWidth, height / (float) preHeight);
		return Bitmap.createBitmap(src, 0, 0, preWidth, preHeight, matrix, true);
	}

	public static String formatDuration(long startTime, long endTime) {

		String result;
		// Whole minutes; the cast applies to the difference before the divisions.
		int delta = (int) (endTime - startTime) / 1000 / 60;
		// Under an hour gives 00:MM; zero, negative and hour-plus values take the else branch,
		// e.g. 90 minutes gives "01:30" and 0 gives "00:00".
		if (delta > 0 && delta < 60)
			result = "00:" + NumberUtils.padTwoDigits(delta);
		else {
			int hour = delta / 60;
			result = NumberUtils.padTwoDigits(hour) + ":" + NumberUtils.padTwoDigits(delta - hour * 60);
		}
		return result;
	}

	/**
	 * 计算直播时长字符串(时间格式:00:00:00 )
	 */

	public static String formatLiveDuration(long startTime, long endTime) {

		MasterLog.f("UIU", "getFormatLiveTimeLength " + "\n startTime = " + startTime + "\nstopTime = " + endTime);
		String result;
		// Whole seconds elapsed.
		int second = (int) (endTime - startTime) / 1000;
		// 大于0s 小于1min 格式为:00:00:数字(秒)
		if (second > 0 && second < 60)
			result = "00:00:" + NumberUtils.padTwoDigits(second);
		else {

			// For second of 60 or more, restSecond is 0 to 59. Example: 3725 s gives minute 62, so
			// the hour branch runs: hour 1, minute2 2, second2 5, "01:02:05".
			int minute = second / 60;
			int restSecond = second - minute * 60;
			// 大于1min 小于1h 格式为:00:数字(分钟):数字(秒)
			if (minute > 0 && minute < 60)
				result = "00:" + NumberUtils.padTwoDigits(minute) + ":" + NumberUtils.padTwoDigits(restSecond);
			else {

				int hour = second / 3600;
				int minute2 = (second - hour * 60 * 60) / 60;
				int second2;
				// Java division truncates toward zero, so restSecond goes negative only for a
				// negative second, e.g. -70 gives -10, and seconds are then shown as 0.
				if (restSecond < 0 || restSecond > 59) { // 秒数不合法

					second2 = 0;

				} else { // 秒数合法

					second2 = second - (hour * 60 * 60) - minute2 * 60; // 大于1h 格式为:数字(小时):数字(分钟):数字(秒)

				}
				result = NumberUtils.padTwoDigits(hour) + ":" + NumberUtils.padTwoDigits(minute2) + ":" + NumberUtils.padTwoDigits(second2);
			}
		}
		return result;
	}

	public static String formatViewCount(String viewCountStr, int precession) {

		return formatViewCount(NumberUtils.parseIntCeil(viewCountStr), precession);
	}

	/**
	 * 格式化观看人数
	 * 
	 * @param viewCount
	 *            观看人数数值
	 * @param precession
	 *            精度 0,1,2; 0:整数,1:小数点后一位,2:小数点后两位
	 * @return
	 *            格式化后的字符串
	 */
	public static String formatViewCount(int viewCount, int precession) {

		String result = String.valueOf(viewCount);
		// Only above 10000, so exactly 10000 stays "10000". Example: 123456 with precession 1
		// gives 12.3456, formatted "12.3 万"; a precession other than 0, 1 or 2 keeps the plain
		// number. String.format uses the default locale, so the decimal separator can differ.
		if (viewCount > 10000) {

			float num = viewCount / 10000f;
			if (precession == 0)
				result = (int) num + " " + "万";
			else if (precession == 1)
				result = String.format("%.1f", num) + " " + "万";
			else if (precession == 2)
				result = String.format("%.2f", num) + " " + "万";
		}
		return result;
	}

	/**
	 * 图片裁剪成16：9，截取中心带状区域
	 */
	public static Bitmap cropBand16x9(Bitmap originImage) {

		Bitmap result = null;
		if (originImage != null) {

			int width = originImage.getWidth();
			int height = originImage.getHeight();
			try {

				// Integer division by 16 comes first: height 1000 gives 62, so the band starts at
				// (int)(62 * 3.5) = 217 and is 558 high, full width. Any exception, or a null
				// input, yields null.
				result = Bitmap.createBitmap(originImage, 0, (int) (height / 16 * 3.5), width, height / 16 * 9); // 保留带状部分
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * 从中间点截取16：9比例，宽长边则截取中间高度的矩形，反正截取中间宽度的矩形，即截取中间尽量大的16:9的矩形
	 */
	public static Bitmap cropCenter16x9(Bitmap originImage) {

		if (originImage != null) {

			int width = originImage.getWidth();
			int height = originImage.getHeight();
			// An exact 16:9 image is returned unchanged.
			if (width > height) {

				// Reaching here means wider than 16:9 or narrower but still landscape; a
				// narrower image keeps its full width and is cropped in height instead.
				if (width * 9 != height * 16) { // 宽长边

					try {

						// Wider than 16:9 keeps full height and centers a width of height*16/9:
						// 1000x400 gives x 145, width 711. Narrower keeps full width and centers a
						// height of width*9/16, width*9/32 being half of that: 800x600 gives y 75,
						// height 450.
						if (width * 9 > height * 16)
							originImage = Bitmap.createBitmap(originImage, width / 2 - height * 8 / 9, 0, height * 16 / 9, height);
						else
							originImage = Bitmap.createBitmap(originImage, 0, height / 2 - width * 9 / 32, width, width * 9 / 16);
					} catch (Exception e) {
					}
				}
			} else {

				// Portrait or square is handled like the narrower case, e.g. 720x1280 gives y 438,
				// height 405; on any exception the original bitmap is returned unchanged.
				try {

					originImage = Bitmap.createBitmap(originImage, 0, height / 2 - width * 9 / 32, width, width * 9 / 16);
				} catch (Exception e) {
				}
			}
		}
		return originImage;
	}

	/**
	 * 判断listview是否滚动到底部
	 */
	public static boolean isListAtBottom(ListView listView){
		// True only when the last adapter item is visible and its view's bottom lies within the
		// list's height.
		if (listView.getLastVisiblePosition()== (listView.getCount()-1)) {
			// Child indexes count from the first visible position, because ListView only keeps
			// views for visible rows.
			final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() -
					listView.getFirstVisiblePosition());
			return (bottomChildView != null && listView.getHeight() >= bottomChildView.getBottom());
		}
		return false;
	}
	
	public static String formatDateTime(long second){
		// Input is in seconds and is turned into milliseconds; the text uses the device's default
		// time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(second*1000);
	}
	
	/**
	 * onConfirmed and onCancelled come from the buttons after the dialog is dismissed; onDismissed
	 * comes only from cancellation.
	 */
	public interface DialogListener {
		void onConfirmed(SweetAlertDialog sdialog);

		void onCancelled(SweetAlertDialog sdialog);
		
		void onDismissed();
	}
}
