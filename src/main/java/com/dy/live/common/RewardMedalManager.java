/*
 * Fetches the reward medal list from the server and downloads each medal's image into a map keyed
 * by medal id. refresh is the only entry point. On success the list reference is replaced, and
 * each image is stored whenever its download finishes. Failures are ignored, so the previous list
 * and bitmaps stay. Bitmaps from earlier refreshes are never removed, only overwritten under the
 * same id.
 */
package com.dy.live.common;

import android.graphics.Bitmap;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallbackArray;
import com.dy.live.bean.RewardMedalBean;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专门获取勋章的获取和管理的类
 */
public class RewardMedalManager {
    private static RewardMedalManager instance;
    /**
     * Starts empty, so getRewardMedals never returns null before the first successful refresh.
     */
    private ArrayList<RewardMedalBean> rewardMedals = new ArrayList<>();
    private Map<String, Bitmap> medalBitmaps = new HashMap<>();
    private static String TAG = "ZC_RewardMedalManager";
    private RewardMedalManager() {
    }

    public synchronized static RewardMedalManager getInstance() {
        if (instance == null) {
            instance = new RewardMedalManager();
        }
        return instance;
    }

    /**
     * The key is the medal id used in onSuccess, whatever the parameter name suggests.
     */
    public Bitmap getMedalBitmap(String level) {
        return medalBitmaps.get(level);
    }

    public void refresh() {
        requestMedals();
    }

    private void requestMedals() {
        DYApiManager.getInstance().loadRewardMedals(new HttpCallbackArray<RewardMedalBean>() {
            @Override
            public void onFailure(int code, String response) {

            }

            @Override
            public void onResponse(String object) {
                // Sends the raw response through the overridden handleResponse below, so it is
                // logged after the parent class has processed it.
                handleResponse(object);
            }

            /**
             * 重写handleResponse方法在父类handleResponse上添加 json日志打印
             */
            @Override
            public void handleResponse(String object) {
                super.handleResponse(object);

                MasterLog.f(TAG,"getRewardMedalList = " + object);
            }

            @Override
            public void onSuccess(List<RewardMedalBean> bigRewardMedalList, String response) {
                if(bigRewardMedalList != null){
                    // The cast requires the callback to deliver an ArrayList. The list is replaced
                    // whole, not merged.
                    rewardMedals = (ArrayList<RewardMedalBean>) bigRewardMedalList;
                    for(int i=0; i<rewardMedals.size(); i++){
                        final RewardMedalBean medal = rewardMedals.get(i);
                        ImageLoader.getInstance().loadBitmap(medal.getM_medal_img(), new ImageLoader.ResultBitmap() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                // Stored under the medal id, so a later refresh with the same id
                                // replaces the older bitmap.
                                medalBitmaps.put(medal.getId(),bitmap);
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
            }
        });
    }

    public List<RewardMedalBean> getRewardMedals() {
        return rewardMedals;
    }
}
