/*
 * Public fields and no accessors; both values are plain text, and the prefix keeps its plus sign.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A country of the mobile-prefix table: its name and its mobile area code (for example "+86").
 */
public class CountryBean implements Serializable {

    public String country;
    public String mobilePrefix;
}
