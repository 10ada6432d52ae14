package tv.douyu.model.bean;

import java.io.Serializable;

public class ActiveBean implements Serializable {

    public String title;
    public String url;
}
