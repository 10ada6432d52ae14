/*
 * Measures screen and window heights in pixels. getRealScreenHeight calls Display.getRealMetrics
 * by reflection and gives 0 if that fails; getWindowHeight uses getMetrics, and
 * getNavigationBarHeight is the difference between the two. getStatusBarHeight reads an internal
 * dimension id by reflection and gives -1 on failure; getContentTop reads the top of the
 * activity's content view.
 */
package com.dy.live.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class WindowUtil {
    //获取屏幕真实高度
    public static int getRealScreenHeight(Context context){
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();

        int mRealSizeHeight;

        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
            // Called by reflection; any failure, such as the method not existing, is caught and
            // yields 0.
            method.invoke(display, outMetrics);
            mRealSizeHeight = outMetrics.heightPixels;
        } catch(Exception e) {
            e.printStackTrace();
            mRealSizeHeight = 0;
        }
        return mRealSizeHeight;
    }
    
    public static int getNavigationBarHeight(Context context){
        // Example: real 1920 minus usable 1794 gives 126; if the real height failed as 0, the
        // result is negative.
        return getRealScreenHeight(context) - getWindowHeight(context);
    }
    
    public static int getContentTop(Activity activity) {
        Window window = activity.getWindow();
        View v = window.findViewById(Window.ID_ANDROID_CONTENT);
        // getTop is 0 until the content view has been laid out.
        int top = v.getTop();
        return top;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
         int x = 0, statusBarHeight = -1;
         try {
                 // Reads a public static field of the internal R class; the newInstance object
                 // only serves as the argument to field.get.
                 c = Class.forName("com.android.internal.R$dimen");
                 obj = c.newInstance();
                 field = c.getField("status_bar_height");
                 x = Integer.parseInt(field.get(obj).toString());
                 // Resolves the id to a pixel size for the current density.
                 statusBarHeight = context.getResources().getDimensionPixelSize(x);
             } catch (Exception e1) {
                 e1.printStackTrace();
             }
         return statusBarHeight ;
    }
     
    public static int getWindowHeight(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics reports the app-usable display area, which can be smaller than the real size
        // getRealMetrics reports.
        windowManager.getDefaultDisplay().getMetrics(metrics);	
        int heightPixels = metrics.heightPixels;
        return heightPixels ;
    }
}
