/*
 * Supplies the network layer with what it needs to build a client for the main API: the base URL,
 * where to cache responses, which header to attach and which Retrofit interface to create. The
 * environment is fixed at construction, either read from shared preferences or passed in.
 * getEndPoint maps it to one of the APIDouyu base URLs on every call.
 */
package tv.douyu.core.model.service.adapter;

import android.content.Context;

import tv.douyu.misc.util.DeviceUtils;

import douyu.domain.extension.Logger;

import java.io.File;

import tv.douyu.core.model.SharePreference.SPData;
import tv.douyu.core.model.service.Header;
import tv.douyu.core.model.service.ServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

public class DouyuServiceAdapter implements ServiceAdapter {
    public static final int ENV_CAPI = 0;
    public static final int ENV_DEV = 1;
    public static final int ENV_LIVE = 2;
    public static final int ENV_WWW = 3;
    public static final int ENV_TEST = 4;
    public static final int ENV_LDB = 5;
    /**
     * Public and mutable, so changing it affects every later ENV_LDB getEndPoint call on every
     * instance.
     */
    public static String ldbHost = "ldb";

    Context appContext;
    int environment;

    public DouyuServiceAdapter(Context context) {
        this.appContext = context.getApplicationContext();
        // A stored value outside 0 to 5 is not rejected here; getEndPoint falls back to the CAPI
        // URL for it.
        this.environment = SPData.getInstance(context).system.getServerHost();
    }

    public DouyuServiceAdapter(Context context, int environment) {
        this.appContext = context.getApplicationContext();
        this.environment = environment;
    }

    @Override
    public String getEndPoint() {
        String server;
        switch (environment) {
            case ENV_CAPI:
                server = APIDouyu.CAPI_BASE_URL;
                break;
            case ENV_DEV:
                server = APIDouyu.DEV_BASE_URL;
                break;
            case ENV_LIVE:
                server = APIDouyu.LIVE_BASE_URL;
                break;
            case ENV_WWW:
                server = APIDouyu.WWW_BASE_URL;
                break;
            case ENV_TEST:
                server = APIDouyu.TEST_BASE_URL;
                break;
            case ENV_LDB:
                // same host as the live server, with "live" swapped for the configured ldb host
                server = APIDouyu.LIVE_BASE_URL.replace("live", ldbHost);
                break;
            default:
                server = APIDouyu.CAPI_BASE_URL;
                break;
        }
        return server;
    }

    @Override
    public File getCacheDir() {
        // A null cache directory is passed on as null; otherwise the subfolder path is returned
        // without the folder being created.
        File cacheDir = appContext.getCacheDir();
        if (cacheDir != null) {
            cacheDir = new File(cacheDir, "HttpResponseCache");
        }
        return cacheDir;
    }

    @Override
    public Header[] getHeaders() {
        // A new one-element array is built on each call, so device info is read again every time.
        Header[] headers = new Header[1];
        headers[0] = new Header("User-Device", DeviceUtils.getDeviceInfo(appContext));
        return headers;
    }

    @Override
    public Class<APIDouyu> getServiceType() {
        return APIDouyu.class;
    }

    @Override
    public void log(String msg) {
        Logger.debug("Okhttp", msg);
    }
}
