/*
 * A Serializable holder of three strings for a home tab. Each field stays null until its setter
 * runs, and call_id and short_name can be read back through getters.
 */
package tv.douyu.core.model.bean;

import java.io.Serializable;

/**
 * A tab of the home page: its title, the column short name and the call id used to load it.
 */
public class HomeTitle implements Serializable {

    private String call_id;
    private String short_name;
    private String title;

    public String getCall_id() {
        return call_id;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }
}
