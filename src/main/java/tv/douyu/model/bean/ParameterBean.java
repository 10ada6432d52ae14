/*
 * Holds one key and value and prints them as key=value, without escaping.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * One request parameter (key and value) for the signed API URLs.
 */
public class ParameterBean implements Serializable {

    public String key;
    public String value;

    public ParameterBean() {
    }

    public ParameterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        // Nulls print as "null"; for example, key "a" with no value gives "a=null".
        return key + "=" + value;
    }
}
