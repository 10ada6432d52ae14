package com.dy.live.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Helpers that return the screen size as a (width, height) pair in pixels, picking the API by
 * platform level.
 */
public class ScreenResolution {

	/**
	 * Get the screen resolution (width, height) in pixels.
	 */
	public static Pair<Integer, Integer> getScreenSize(Context context) {

		// API 17 added Display.getRealMetrics; older devices go through the reflective raw-size
		// path instead.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? getRealScreenSize(context) : getRawScreenSize(context);
	}

	/**
	 * Get the raw screen size by reflection, falling back to the display
	 * metrics if the raw size cannot be read.
	 */
	private static Pair<Integer, Integer> getRawScreenSize(Context context) {

		Pair<Integer, Integer> pair;
		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// getRawWidth/getRawHeight are looked up by name, so any failure here (missing method,
			// bad cast) lands in the catch below.
			Method mGetRawW = Display.class.getMethod("getRawWidth");
			Method mGetRawH = Display.class.getMethod("getRawHeight");
			Integer realWidth = (Integer) mGetRawW.invoke(display);
			Integer realHeight = (Integer) mGetRawH.invoke(display);
			pair = new Pair<Integer, Integer>(realWidth, realHeight);
		} catch (Exception e) {
			// Fallback metrics may exclude system decorations, so the result can be smaller than
			// the physical screen.
			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			pair = new Pair<Integer, Integer>(dm.widthPixels, dm.heightPixels);
		}
		return pair;
	}

	/**
	 * SDK >= 17, get the real screen size from the display's real metrics.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static Pair<Integer, Integer> getRealScreenSize(Context context) {
		Pair<Integer, Integer> pair;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Real metrics include the navigation and status bars, unlike Display.getMetrics.
		display.getRealMetrics(outMetrics);

		pair = new Pair<Integer, Integer>(outMetrics.widthPixels, outMetrics.heightPixels);
		return pair;
	}
}
