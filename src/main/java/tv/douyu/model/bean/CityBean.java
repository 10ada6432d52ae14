/*
 * A Serializable holder; unlike most beans here, its code is an int, so an unset code reads 0 and
 * not null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A city of the location picker: name and code.
 */
public class CityBean implements Serializable {

    private String name;
    private int code;

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
