/*
 * Retrofit interface that fetches the icon index JSON from the configuration host.
 */
package tv.douyu.core.model.service.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface APIMConf {
    String MCONF_BASE_URL = "http://mconf.cdn-service.example";

    /**
     * The leading slash makes Retrofit resolve this path from the host root.
     */
    @GET("/resource/common/icon-android/indexicon.json")
    Observable<String> getIconIndex(@Query("time") String time);
}
