/*
 * Lazily created singleton holding two watermark bitmaps, alongside fixed debug and ratio
 * constants. getInstance builds the object on its first call, decoding both bitmaps then, and
 * returns that same object afterwards. recycleWatermark frees only the main watermark; once it is
 * recycled, that bitmap cannot be drawn again.
 */
package com.dy.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;

public class LiveConfig {

    public static final boolean DEBUG_MODE = false;

    public static final float RATIO_LARGE = 0.81f;
    public static final float RATIO_MEDIUM = 0.59f;
    public static final float RATIO_SMALL = 0.56f;
    public static final float RATIO_TINY = 0.16f;

    private static LiveConfig instance = null;

    /**
     * 水印
     */
    public Bitmap watermark;

    public Bitmap watermarkAlt;


    private LiveConfig(){
        // Both fields decode the same drawable resource into separate Bitmap objects.
        watermark  = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), R.drawable.l_watermark2);
        watermarkAlt = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), R.drawable.l_watermark2);
    }


    public static LiveConfig getInstance(){
        if(instance == null){
            instance = new LiveConfig();
        }
        return instance;
    }

    /**
     * 回收水印
     */
    public void recycleWatermark(){
        // The isRecycled check makes repeated calls do nothing.
        if(watermark!=null && !watermark.isRecycled()){
            watermark.recycle();
        }
    }

}
