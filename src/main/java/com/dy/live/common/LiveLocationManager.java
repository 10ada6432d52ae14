/*
 * Wraps the location library singleton for the streaming screens and reports progress to one
 * listener as integer statuses. The statuses are -1 when a request starts, 1 on success, 2 on a
 * failure that looks like a network problem (with a toast), and 3 on any other failure. Every
 * outcome stops the library, and the last result is kept in locationInfo and locationFailed. The
 * enabled and autoLocate flags are only stored here for callers to read.
 */
package com.dy.live.common;

import com.dy.live.utils.CommonUtils;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationInfoManager;
import com.example.locationlibrary.LocationOption;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.ToastUtils;

/**
 * 推流定位管理类，负责获取地理位置信息
 */
public class LiveLocationManager {
    private boolean locationFailed = false;//记录是否地址后去是否失败
    private boolean autoLocate = true;//记录是否自动触发定位
    private boolean enabled = true;//记录是否可用
    private LocationInfoBean locationInfo;//保存定位信息的bean
    private static LiveLocationManager instance = null;//单例
    /**
     * Only one listener exists; setting a new one replaces the old one, and stopLocation clears
     * it.
     */
    private LiveLocationListener listener;//回调监听器

    public interface LiveLocationListener {
        public void onLocationStatus(int status);
    }

    private LiveLocationManager() {

    }

    public static LiveLocationManager getInstance() {

        // Locking on the class makes concurrent first calls create a single instance.
        synchronized (LiveLocationManager.class) {

            if (instance == null) {
                instance = new LiveLocationManager();
            }
        }
        return instance;
    }

    /**
     * 设置是否可用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 是否启用地址
     */
    public boolean isEnabled() {
        return enabled;
    }


    /**
     * 开始定位
     */
    public void startLocation() {

        if (listener != null) {
            // The start status is sent before the library is touched, so the listener hears -1
            // even if the library calls back at once.
            listener.onLocationStatus(-1);
        }

        final LocationInfoManager locationManager = LocationInfoManager.getInstance();
        // Stopping first means a repeated startLocation restarts the request instead of running
        // alongside the old one.
        locationManager.stop();//先调用stop 停止 启动状态
        locationManager.setOption(LocationOption.getDefault());
        locationManager.start(new ILocationInfoListener() {
            @Override
            public void onLocationReceived(LocationInfoBean locationInfoBean) {
                // Data the library rejects counts as a network-type failure with the value -10003.
                // Because pro is true, it always leads to status 2.
                if (locationManager.isValid(locationInfoBean)) {
                    onLocationSuccess(locationInfoBean);
                } else {
                    //定位数据异常
                    LiveLocationManager.this.onLocationFailed(-10003, true);

                }

            }

            @Override
            public void onLocationFailed(int error, String msg) {
                LiveLocationManager.this.onLocationFailed(error, false);
            }
        });
    }

    public void stopLocation() {
        LocationInfoManager.getInstance().stop();
        // The listener is cleared, so no status reaches it after this call.
        setListener((LiveLocationListener) null);
    }

    /**
     * 定位成功
     */
    private void onLocationSuccess(LocationInfoBean locbean) {
        // A new location replaces the stored one, and locationFailed is cleared.
        locationInfo = locbean;

        LocationInfoManager.getInstance().stop();
        locationFailed = false;
        if (listener != null) {

            listener.onLocationStatus(1);
        }
    }

    /**
     * 定位失败
     *
     * @param pro 是否为定位数据异常
     *            定位数据异常、没有网络，或出现 "连接错误63"、501-700之间的错误、特殊的162错误时，文案提示确认网络环境是否正常
     */
    private void onLocationFailed(int error, boolean pro) {

        LocationInfoManager.getInstance().stop();

        // A failure drops any earlier location, so getLocationInfo returns null afterward.
        locationInfo = null;
        locationFailed = true;
        // Status 3 needs every condition to hold: valid data, a network connection, and an error
        // that is not 63, not 162, and outside 501 to 700. For example, 600 or 162 leads to the
        // toast and status 2, while 100 with a network gives 3.
        if (!pro && CommonUtils.isNetworkConnected(SoraApplication.getInstance()) && error != 63 && (error < 501 || error > 700) && error != 162) {
            if (listener != null) {

                listener.onLocationStatus(3);
            }
        } else {
            ToastUtils.show("定位失败，请检查运营商网络或者wifi网络是否正常开启，并尝试重新请求定位");

            if (listener != null){
                listener.onLocationStatus(2);
            }
        }
    }

    public LocationInfoBean getLocationInfo() {
        return locationInfo;
    }

    public boolean isLocationFailed() {
        return locationFailed;
    }


    public void setListener( LiveLocationListener listener) {
        this.listener = listener;
    }

    public boolean isAutoLocate() {
        return autoLocate;
    }

    public void setAutoLocate(boolean autLocate) {
        this.autoLocate = autLocate;
    }
}
