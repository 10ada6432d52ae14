package tv.douyu.model.bean;

import java.io.Serializable;

public class CountryBean implements Serializable {

    public String country;
    public String mobilePrefix;
    public String countryName;
    public String areaCode;
}
