/*
 * Configures the client for the configuration API: one fixed base URL, the same HttpResponseCache
 * folder and User-Device header as the main adapter, and APIMConf as the interface to build.
 */
package tv.douyu.core.model.service.adapter;

import android.content.Context;

import tv.douyu.misc.util.DeviceUtils;

import douyu.domain.extension.Logger;

import java.io.File;

import tv.douyu.core.model.service.Header;
import tv.douyu.core.model.service.ServiceAdapter;
import tv.douyu.core.model.service.api.APIMConf;

public class MConfServiceAdapter implements ServiceAdapter {
    Context appContext;

    public MConfServiceAdapter(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public String getEndPoint() {
        return APIMConf.MCONF_BASE_URL;
    }

    @Override
    public File getCacheDir() {
        // Returns null if the context has no cache directory; the folder itself is not created
        // here.
        File cacheDir = appContext.getCacheDir();
        if (cacheDir != null) {
            cacheDir = new File(cacheDir, "HttpResponseCache");
        }
        return cacheDir;
    }

    @Override
    public Header[] getHeaders() {
        Header[] headers = new Header[1];
        headers[0] = new Header("User-Device", DeviceUtils.getDeviceInfo(appContext));
        return headers;
    }

    @Override
    public Class<APIMConf> getServiceType() {
        return APIMConf.class;
    }

    @Override
    public void log(String msg) {
        Logger.debug("Okhttp", msg);
    }
}
