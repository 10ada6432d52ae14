/*
 * Builds and caches Retrofit service proxies, one per ServiceAdapter class. The first time an
 * adapter class is asked for, it builds an OkHttp client with logging, an optional disk cache,
 * header injection and a server-override interceptor. It then points Retrofit at the adapter's end
 * point with string and response converters and the RxJava call adapter, and stores the proxy.
 * Later calls return the stored proxy unchanged.
 */
package tv.douyu.core.model.service;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.adapter.MConfServiceAdapter;
import tv.douyu.core.model.service.utils.ResponseConverterFactory;
import tv.douyu.core.model.service.utils.StringConverterFactory;

/**
 * 服务管理器，负责加载管理Service，自带缓存
 */
public class ServiceManager {

    /**
     * Keyed by the adapter's class name, so two adapter instances of the same class share the
     * service created for whichever was passed first, including its log target, cache directory
     * and header source.
     */
    private static HashMap<String, Object> serviceCache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getService(final ServiceAdapter adapter) {
        Object service = serviceCache.get(adapter.getClass().getName());
        if (service == null) {
            // create log interceptor for OkHttp Client
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String msg) {
                    adapter.log(msg);
                }
            });
            // Application interceptors run in the order added, so this logger sees each request
            // before ServiceInterceptor adds the adapter headers; logged requests show bodies but
            // not those headers.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder okClientBuilder =
                    new OkHttpClient.Builder().addInterceptor(loggingInterceptor);
            // cache configure
            File cacheDir = adapter.getCacheDir();
            if (cacheDir != null) {
                // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache; with a null directory the
                // client gets no cache at all.
                Cache cache = new Cache(cacheDir, 10 * 1024 * 1024); // 10Mb
                okClientBuilder.cache(cache);
            }
            // interceptor for headers
            okClientBuilder.interceptors().add(new ServiceInterceptor(adapter));
            okClientBuilder.addInterceptor(new tv.douyu.base.SoraApplication.ServerOverrideInterceptor());
            // retrofit builder
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(getEndPointUrl(adapter))
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(ResponseConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okClientBuilder.build());
            Retrofit retrofit = builder.build();
            service = retrofit.create(adapter.getServiceType());
            // put to cache
            serviceCache.put(adapter.getClass().getName(), service);
            return (T) service;
        } else {
            return (T) service;
        }
    }

    public static String getEndPointUrl(ServiceAdapter adapter) {
        String baseUrl = "";
        // Only these two adapter types are asked for an end point. Any other ServiceAdapter
        // implementation keeps the empty string and hits the exception below, as does a null or
        // empty end point.
        if (adapter instanceof DouyuServiceAdapter) {
            baseUrl = adapter.getEndPoint();
        } else if (adapter instanceof MConfServiceAdapter) {
            baseUrl = adapter.getEndPoint();
        }
        if (baseUrl == null || "".equals(baseUrl)) {
            throw new IllegalArgumentException("Error: Can't get end point url. Please configure at the method "
                    + ServiceManager.class.getSimpleName() + ".getEndPoint(T t)");
        }
        return baseUrl;
    }

    /**
     * add request header
     */
    static class ServiceInterceptor implements Interceptor {

        private final ServiceAdapter adapter;

        public ServiceInterceptor(ServiceAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            HttpUrl originalHttpUrl = original.url();
            // Rebuilds the URL unchanged; the request is copied only so that headers can be
            // attached.
            HttpUrl url = originalHttpUrl.newBuilder().build();
            Request.Builder requestBuilder = original.newBuilder()
                    .url(url);
            // 增加请求头
            Header[] headers = adapter.getHeaders();
            if (headers != null && headers.length > 0) {
                for (Header h : headers) {
                    requestBuilder.addHeader(h.name, h.value);
                }
            }
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }

}
