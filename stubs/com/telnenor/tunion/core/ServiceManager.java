/* Stand-in for the trade-union SDK's service registry (vendor SDK, not served): one process-wide map from a
 * service type to its implementation. Only the SDK facade is there (TUnionSDKImpl under TUnionSDK.class); the
 * login and page services of the vendor are not served, so they are never found. */
package com.telnenor.tunion.core;

import com.telnenor.tunion.sdk.BaseService;
import com.telnenor.tunion.sdk.TUnionSDK;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {

    private static ServiceManager instance;

    private final Map<Class<?>, BaseService> services = new HashMap<Class<?>, BaseService>();

    private ServiceManager() {
        services.put(TUnionSDK.class, new TUnionSDKImpl());
    }

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /** The implementation registered under the type; the facade's implementation is no subclass of it. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> serviceClass) {
        return (T) services.get(serviceClass);
    }
}
