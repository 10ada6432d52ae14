/*
 * Provides level, medal and welcome icons: it downloads level bitmaps once, after a density-based
 * request, and maps level numbers or medal codes to bundled drawables. loadLevelIcons reads the
 * "data" object of the response and starts one download for each level key from 1 to 60 that it
 * finds. Finished bitmaps go into a static map read by getLevelBitmap, so a level has no bitmap
 * until its download finishes. The drawable methods use fixed level bands and return -1 when
 * nothing matches, except getLevelDrawable and getWelcomeDrawable, which fall back to their first
 * drawable.
 */
package com.dy.live.common;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.facebook.datasource.DataSource;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;

public class RankInfoManager {

   private static RankInfoManager instance;
    /**
     * Static, so getLevelBitmap can be called without going through the singleton.
     */
    private static Map<String, Bitmap> levelBitmaps = new HashMap<>();
    /**
     * Never reset, so only one retry ever happens in the lifetime of the singleton; later failures
     * only show the toast.
     */
    private boolean retried = false;

    public synchronized static RankInfoManager getInstance() {
        if (instance == null) {
            instance = new RankInfoManager();
        }
        return instance;
    }

    private RankInfoManager() {

    }

    public void loadLevelIcons() {
        DYApiManager.getInstance().loadByType(DeviceUtils.getDensityLevel(SoraApplication.getInstance()), new HttpCallback() {
            @Override
            public void onFailure(int code, String response) {
                if(!retried){
                    retried = true;
                    loadLevelIcons();
                }else{
                    ToastUtils.show("获取等级图标失败");
                }
            }

            @Override
            public void onSuccess(Object object, String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response).getJSONObject("data");
                    // Levels are looked up as the keys "1" to "60"; other keys in data are
                    // ignored.
                    for(int i=1; i<=  60; i++){
                        String level = String.valueOf(i);
                        if(jsonObject.containsKey(level)){
                            String iconUrl = jsonObject.getJSONObject(level).getString("mpic");
                            // A fresh final copy is made so the callback stores the bitmap under
                            // its own level.
                            final String finalLevel = String.valueOf(i);
                            ImageLoader.getInstance().loadBitmap(iconUrl, new ImageLoader.ResultBitmap() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    if(bitmap != null){
                                        levelBitmaps.put(finalLevel,bitmap);
                                    }
                                }

                                @Override
                                public void onFailure(DataSource dataSource) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // A parse error goes through the same single-retry path as a network failure.
                    onFailure(-1, "获取等级图标失败");
                }
            }
        });
    }

    public static Bitmap getLevelBitmap(String level) {
        return levelBitmaps.get(level);
    }

    /**
     * 获取等级图标
     */
    public int getLevelDrawable(String level) {
        int result = R.drawable.levelup1;
        // For example, 15 gives levelup2 and 50 gives levelup5. Levels of 10 or less, and any
        // level above 50, keep levelup1.
        int curLevel = NumberUtils.parseIntCeil(level);
        if (curLevel > 10) {
            if (curLevel > 10 && curLevel <= 20) {
                result = R.drawable.levelup2;
            } else if (curLevel > 20 && curLevel <= 30) {
                result = R.drawable.levelup3;
            } else if (curLevel > 30 && curLevel <= 40) {
                result = R.drawable.levelup4;
            } else if (curLevel > 40 && curLevel <= 50) {
                result = R.drawable.levelup5;
            }
        }
        return result;
    }

    public static int getWelcomeDrawable(int level) {
        int result = R.drawable.welcome1;
        // Every level below 30, negatives included, keeps welcome1. For example, 35 gives
        // welcome2, and 50 or more gives welcome4.
        if (level >= 20 &&level <= 20 || (20 <= level && level < 30)) {
            result = R.drawable.welcome1;
        } else if (30 <= level && level < 40) {
            result = R.drawable.welcome2;
        } else if (40 <= level && level < 50) {
            result = R.drawable.welcome3;
        } else if (50 <= level) {
            result = R.drawable.welcome4;
        }
        return result;
    }

    public static int getMedalDrawable(String str){
        // Only the exact strings "1", "2" and "3" match; anything else, null included, returns -1.
        int result = -1;
        if ("1".equals(str)) {
            result = R.drawable.medal_bronze;
        } else if ("2".equals(str)) {
            result = R.drawable.medal_silver;
        } else if ("3".equals(str)) {
            result = R.drawable.medal_gold;
        }
        return result;
    }

    /**
     * 获取10级及以上的等级图标
     */
    public static int getTopLevelDrawable(String level){
        int result = -1;
        // Levels group in tens from 10 to 59, and 60 has its own drawable. For example, 45 gives
        // top_level_40_49, while 9 or 61 returns -1.
        int levelInt = NumberUtils.parseIntCeil(level);
        if(levelInt>=10 && levelInt< 20){
            result = R.drawable.top_level_10_19;
        }else if(levelInt>= 20 && levelInt < 30){
            result = R.drawable.top_level_20_29;
        }else if(levelInt>= 30 && levelInt < 40){
            result = R.drawable.top_level_30_39;
        }else if(levelInt>= 40 && levelInt < 50){
            result = R.drawable.top_level_40_49;
        }else if(levelInt>= 50 && levelInt < 60){
            result = R.drawable.top_level_50_59;
        }else if(levelInt==60){
            result = R.drawable.top_level_60;
        }
        return result;
    }

    public static int getLevelUpDrawable(String level) {
        int result = -1;
        // Only the exact strings "10" through "50" in steps of ten match. A null level throws,
        // because switching on a null String throws a NullPointerException.
        switch (level) {
            case "10":
                result = R.drawable.levelup1;
                break;
            case "20":
                result = R.drawable.levelup2;
                break;
            case "30":
                result = R.drawable.levelup3;
                break;
            case "40":
                result = R.drawable.levelup4;
                break;
            case "50":
                result = R.drawable.levelup5;
                break;
        }
        return result;
    }
}
