/*
 * Requests the device location once through a LocationClient with the default LocationOption and
 * reports the first fix as a "startup_get_position|com_module" point event carrying longitude and
 * latitude. Each call builds its own client and listener. The listener is registered before the
 * client starts, so the first result reaches it. Both the success and failure paths unregister the
 * listener and stop the client, so one request never yields more than one event, and a failure
 * reports nothing.
 */
package tv.douyu.control.manager.Dot;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evmeto.dot.PointManager;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationListener;
import com.example.locationlibrary.LocationOption;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DotUtil;

public class DotLocationInfoManager {
    private static DotLocationInfoManager instance;

    public static DotLocationInfoManager getInstance() {
        if (instance == null) {
            instance = new DotLocationInfoManager();
        }
        return instance;
    }

    private DotLocationInfoManager() {

    }

    public void requestLocation() {
        LocationClientOption option = LocationOption.getDefault();
        // The client is bound to the application context, so it does not hold on to any screen
        // that calls this.
        final LocationClient client = new LocationClient(SoraApplication.getInstance());
        client.setLocOption(option);

        final LocationListener listener = new LocationListener();
        listener.setLocationInfoListener(new ILocationInfoListener() {
            @Override
            public void onLocationReceived(LocationInfoBean bean) {
                // buildKeyValueParams takes alternating names and values, so this array gives two
                // pairs: lon and lat.
                PointManager.getInstance().dot("startup_get_position|com_module", DotUtil.buildKeyValueParams(new String[]{"lon", String.valueOf(bean.getLongitude()), "lat", String.valueOf(bean.getLatitude())}));
                // Unregistering before stopping keeps later fixes from reaching this listener and
                // sending a second event.
                client.unRegisterLocationListener(listener);
                client.stop();
            }

            @Override
            public void onLocationFailed(int code, String msg) {
                client.unRegisterLocationListener(listener);
                client.stop();
            }
        });

        client.registerLocationListener(listener);
        client.start();
    }
}
