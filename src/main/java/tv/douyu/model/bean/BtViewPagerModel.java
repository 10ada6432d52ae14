/*
 * A mutable Serializable description of one tab, filled through setters and read back when the
 * page is built. It holds a Class, which is itself Serializable, and not a Fragment instance, so
 * the whole model can travel in a Bundle. The model does no checking: every value is stored as
 * given.
 */
package tv.douyu.model.bean;

import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * One page of a category pager (a tab): the category it shows, its title and icon, and the
 * Fragment class that renders it.
 */
public class BtViewPagerModel implements Serializable {

    private String cateId;                      // 分区的ID
    private String oneLevelTitle;               // 一级分区标题
    private String pic_url;                     // 图片的url
    private String title;                       // 分区标题
    /**
     * Holds the class and not an instance, so the pager can create the Fragment when needed.
     */
    private Class<? extends Fragment> nowClass; // 页面对应的Fragment类
    private String pageID;                      // 页面的ID
    /**
     * A boolean whose getter is isfresh() and whose setter is setIsfresh, both named after the
     * field as it stands.
     */
    private boolean isfresh;                    // 判断是否需要刷新
    /**
     * Kept as text and not as a boolean, so the code that reads it decides which values mean true.
     */
    private String isChilds;                    // 是否有二级标题
    /**
     * Has no meaning of its own in this class and is stored and returned unchanged.
     */
    private String recommend;
    private String action;                      // 排序方式

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getOneLevelTitle() {
        return oneLevelTitle;
    }

    public void setOneLevelTitle(String oneLevelTitle) {
        this.oneLevelTitle = oneLevelTitle;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class<? extends Fragment> getNowClass() {
        return nowClass;
    }

    /**
     * The type bound accepts only subclasses of the support-library Fragment.
     */
    public void setNowClass(Class<? extends Fragment> nowClass) {
        this.nowClass = nowClass;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public boolean isfresh() {
        return isfresh;
    }

    public void setIsfresh(boolean isfresh) {
        this.isfresh = isfresh;
    }

    public String getIsChilds() {
        return isChilds;
    }

    public void setIsChilds(String isChilds) {
        this.isChilds = isChilds;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
