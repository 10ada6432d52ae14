/* Stand-in for the app-local location module (com.example.locationlibrary, not served): one shared location
 * session of the running application over the Baidu LocationClient: setOption(), start(listener), stop(). */
package com.example.locationlibrary;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationInfoManager {

    private static LocationInfoManager instance;

    private LocationClient client;
    private LocationListener listener;
    private LocationClientOption option = LocationOption.getDefault();

    private LocationInfoManager() {
    }

    public static synchronized LocationInfoManager getInstance() {
        if (instance == null) {
            instance = new LocationInfoManager();
        }
        return instance;
    }

    public void setOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /** Starts a session that reports to the given listener; a running session is stopped first. */
    public void start(ILocationInfoListener infoListener) {
        stop();
        Context context = application();
        if (context == null) {
            if (infoListener != null) {
                infoListener.onLocationFailed(BDLocation.TypeServerError, "no application");
            }
            return;
        }
        client = new LocationClient(context);
        client.setLocOption(option);
        listener = new LocationListener();
        listener.setLocationInfoListener(infoListener);
        client.registerLocationListener(listener);
        client.start();
    }

    public void stop() {
        if (client != null) {
            client.unRegisterLocationListener(listener);
            client.stop();
            client = null;
            listener = null;
        }
    }

    /** The running application (the module is used without being handed a context). */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** A fix is valid when it has real coordinates (not the 0/0 or "unset" values of a failed fix). */
    public boolean isValid(LocationInfoBean bean) {
        if (bean == null) {
            return false;
        }
        double lat = bean.getLatitude();
        double lon = bean.getLongitude();
        boolean unset = lat == Double.MIN_VALUE || lon == Double.MIN_VALUE || (lat == 0 && lon == 0);
        return !unset && Math.abs(lat) <= 90 && Math.abs(lon) <= 180;
    }
}
