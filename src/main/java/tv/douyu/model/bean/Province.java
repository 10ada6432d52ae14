/*
 * Holds a province name and its list of CityBean entries behind accessors, with no logic. The list
 * is null until set, so callers must check it before iterating.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the location picker: its name and its cities.
 */
public class Province implements Serializable {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }
}
