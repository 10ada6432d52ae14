package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the location picker and its cities.
 */
public class Province implements Serializable {

    private List<CityBean> city;

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }
}
