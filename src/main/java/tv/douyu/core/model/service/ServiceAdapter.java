package tv.douyu.core.model.service;

import java.io.File;

/**
 * Supplies everything ServiceManager needs to build and cache one Retrofit service.
 * Implementations are keyed by class name, so two instances of one class share a single service.
 */
public interface ServiceAdapter {

    /**
     * Get the End-Point URL of service<br>
     * This method will be called first before create service<br>
     * Raise IllegalArgumentException if no end point given
     *
     * @return end-point URL
     */
    String getEndPoint();

    /**
     * Here is the cache strategy, using cached data or network to get data<br>
     * We received this method call before creat service HERE<br>
     * If return null, do not do caching strategy<br>
     *
     * @return cache directory File object
     */
    File getCacheDir();

    /**
     * The type of service, generally we use this code to get
     * associated service, {@code service.be.class}
     *
     * @return Service class object
     */
    <T> Class<T> getServiceType();

    /**
     * Get Request Headers
     *
     * @return Header array
     */
    Header[] getHeaders();

    /**
     * Just a simple log
     *
     * @param message
     */
    void log(String message);
}
