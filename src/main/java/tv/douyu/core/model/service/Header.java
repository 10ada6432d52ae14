/*
 * Carries one request header name and value, which ServiceInterceptor adds to each outgoing
 * request.
 */
package tv.douyu.core.model.service;

public class Header {
    public String name;
    public String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
