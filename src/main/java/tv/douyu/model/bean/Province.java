package tv.douyu.model.bean;

import java.io.Serializable;

public class Province implements Serializable {

    private String city;

    public String getCity() {
        return city;
    }
}
