package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoTabChildBean implements Serializable {

    private ArrayList<VideoTabChildItemBean> child;

    public ArrayList<VideoTabChildItemBean> getChild() {
        return child;
    }
}
