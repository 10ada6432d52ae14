/*
 * Static helpers that read colors, strings and drawables from the application's resources, check
 * whether any network is connected, and shorten large counts for display.
 */
package com.dy.live.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;

import tv.douyu.base.SoraApplication;

public class CommonUtils {

    /**
     * Read once when the class loads, so SoraApplication must already have an instance by then.
     */
    private static Resources resources = SoraApplication.getInstance().getResources();

    public static int getColorById(int id) {
        return resources.getColor(id);
    }

    public static String getStringById(int id) {
        return resources.getString(id);
    }

    public static Drawable getDrawableById(int id) {
        return resources.getDrawable(id);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // Returns true on the first network whose state is CONNECTED; a null service or a
                // null list gives false.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    
    public static String formatNumber(long num) {
    	// Above 10000 the count is shown in ten-thousands with one decimal, rounded half up:
    	// 123456 gives 12.3万, while exactly 10000 stays 10000.
    	if(num > 10000) {
    		return new BigDecimal(num/10000d).setScale(1, RoundingMode.HALF_UP) + "万";
    	}
    	
    	return num + "";
    }

    /** True for a second click within the short time that UIUtils.isFastClick allows. */
    public static boolean isFastClick() {
        return UIUtils.isFastClick();
    }
}
