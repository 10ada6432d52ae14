package tv.douyu.core.model.bean;

import java.io.Serializable;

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
}
