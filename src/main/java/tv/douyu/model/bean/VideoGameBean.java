package tv.douyu.model.bean;

import java.io.Serializable;

public class VideoGameBean implements Serializable {

    private String cateName;
    private String icon_src;
    private int type_cate;
    private String cate_id;
    private boolean total;

    public String getCateName() {
        return cateName;
    }

    public String getIcon_src() {
        return icon_src;
    }

    public int getType_cate() {
        return type_cate;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setTotal(boolean total) {
        this.total = total;
    }
}
