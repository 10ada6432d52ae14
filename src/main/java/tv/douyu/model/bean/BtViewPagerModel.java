package tv.douyu.model.bean;

import java.io.Serializable;

public class BtViewPagerModel implements Serializable {

    private String pageID;
    private String title;
    private String pic_url;
    private String recommend;
    private String cateId;
    private String oneLevelTitle;
    private String isChilds;
    private String action;
    private boolean isfresh;

    public String getPageID() {
        return pageID;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getCateId() {
        return cateId;
    }

    public String getOneLevelTitle() {
        return oneLevelTitle;
    }

    public String getIsChilds() {
        return isChilds;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setIsChilds(String isChilds) {
        this.isChilds = isChilds;
    }

    public void setOneLevelTitle(String oneLevelTitle) {
        this.oneLevelTitle = oneLevelTitle;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIsfresh(boolean isfresh) {
        this.isfresh = isfresh;
    }
}
