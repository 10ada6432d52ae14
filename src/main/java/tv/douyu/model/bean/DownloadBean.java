package tv.douyu.model.bean;

import java.io.Serializable;

public class DownloadBean implements Serializable {

    public String id;
    public String url;
    public String name;
}
