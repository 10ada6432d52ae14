package tv.douyu.model.bean;

import java.io.Serializable;

public class CityBean implements Serializable {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
