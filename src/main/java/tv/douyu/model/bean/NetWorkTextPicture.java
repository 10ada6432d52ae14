package tv.douyu.model.bean;

import java.io.Serializable;

public class NetWorkTextPicture implements Serializable {

    public String start;
    public String end;
    public String placeHolderId;
    public String url;
    public String scale;
    public int adjustHeight;
    public boolean loaded;
}
