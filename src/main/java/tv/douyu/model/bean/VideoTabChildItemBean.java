package tv.douyu.model.bean;

import java.io.Serializable;

public class VideoTabChildItemBean implements Serializable {

    private String recommend;
    private String catIe1d;
    private String cate2Id;
    private String cate2Name;
    private String currentFragment;

    public String getRecommend() {
        return recommend;
    }

    public String getCatIe1d() {
        return catIe1d;
    }

    public String getCate2Id() {
        return cate2Id;
    }

    public String getCate2Name() {
        return cate2Name;
    }

    public String getCurrentFragment() {
        return currentFragment;
    }
}
