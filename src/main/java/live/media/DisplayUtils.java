/*
 * Reports the default display's size in pixels as a Pair of width then height. From API 17 it
 * reads the real metrics, the full physical size. Earlier versions call getRawWidth and
 * getRawHeight on Display through reflection.
 */
package live.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils {
	public static Pair getDisplaySize(Context context) {
		if (Build.VERSION.SDK_INT >= 17) {
			return getRealDisplaySize(context);
		} else {
			return getDisplaySizeLegacy(context);
		}
	}

	private static Pair getDisplaySizeLegacy(Context context) {
		try {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();

			Method mGetRawW = Display.class.getMethod("getRawWidth");
			Method mGetRawH = Display.class.getMethod("getRawHeight");
			return new Pair((Integer) mGetRawW.invoke(display),
					(Integer) mGetRawH.invoke(display));
		} catch (Exception e) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			return new Pair(metrics.widthPixels, metrics.heightPixels);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static Pair getRealDisplaySize(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getRealMetrics(metrics);
		return new Pair(metrics.widthPixels, metrics.heightPixels);
	}
}
