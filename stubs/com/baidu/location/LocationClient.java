/* Stand-in for the Baidu location SDK (com.baidu.location, not served): start() hands on to the platform's
 * android.location.LocationManager and reports its last known fix (GPS, then network, then passive) to the
 * registered listeners on the main thread, or TypeCriteriaException when there is none, TypeServerError when
 * the location permission is missing. With a scan span of 1000 ms or more it repeats until stop(). When the options
 * want an address, a fix's city is the platform Geocoder's locality for it (none when the geocoder has none). */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation currentLocation() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        try {
            String[] providers = option.isOpenGps()
                    ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}
                    : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    result.setLocType(LocationManager.GPS_PROVIDER.equals(provider)
                            ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                    // The platform fix's coordinates pass through unchanged whatever coordinate
                    // type the options name, unlike the Baidu SDK, which converts them to that
                    // type.
                    result.setLatitude(last.getLatitude());
                    result.setLongitude(last.getLongitude());
                    if (option.isNeedAddress()) {
                        // Only the city is filled here; the city code stays null in this stub,
                        // whereas the Baidu SDK also fills it when an address is asked for.
                        result.setCity(cityOf(last));
                    }
                    return result;
                }
            }
            result.setLocType(BDLocation.TypeCriteriaException);
        } catch (SecurityException | IllegalArgumentException e) {
            result.setLocType(BDLocation.TypeServerError);
        }
        return result;
    }

    private String cityOf(Location fix) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0).getLocality();
        } catch (IOException e) {
            return null;
        }
    }
}
