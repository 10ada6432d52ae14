/* Stand-in for the app-local location module (com.example.locationlibrary, not served): turns Baidu location
 * results into LocationInfoBean fixes or failures for an ILocationInfoListener. */
package com.example.locationlibrary;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationListener implements BDLocationListener {

    private ILocationInfoListener locationInfoListener;

    public void setLocationInfoListener(ILocationInfoListener locationInfoListener) {
        this.locationInfoListener = locationInfoListener;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (locationInfoListener == null) {
            return;
        }
        int type = location == null ? BDLocation.TypeServerError : location.getLocType();
        if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation) {
            LocationInfoBean bean = new LocationInfoBean();
            bean.setLatitude(location.getLatitude());
            bean.setLongitude(location.getLongitude());
            bean.setCity(location.getCity());
            bean.setCityCode(location.getCityCode());
            locationInfoListener.onLocationReceived(bean);
        } else {
            locationInfoListener.onLocationFailed(type, "location failed, type " + type);
        }
    }
}
