/*
 * Mutable holder for one page of a category view pager. It carries the category id and titles, a
 * picture URL, the Fragment class to show, page and mid identifiers, a refresh flag, a count and
 * two flags kept as strings. All accessors are plain get and set with no checks, so every field
 * except count starts out null or false.
 */
package tv.douyu.core.model.bean;

import android.app.Fragment;

public class BtViewPagerModel {
    private String cateId;                        // 分区的ID
    private String oneLevelTitle;               // 一级分区标题
    private String pic_url;                     // 图片的url
    private String title;                      // 分区标题
    /**
     * Holds a Class, not an instance. The wildcard admits only android.app.Fragment subclasses,
     * not support-library fragments.
     */
    private Class<? extends Fragment> nowClass; // 页面对应的Fragment类
    private String pageID;                      // 页面的ID
    private String mid;
    private boolean isfresh;                    // 判断是否需要刷新
    /**
     * Starts at 1, not 0, for a freshly built model.
     */
    private int count = 1;
    /**
     * Kept as a String rather than a boolean, so callers compare its text.
     */
    private String isChilds;                    // 是否有二级标题

    public String getPush_nearby() {
        return push_nearby;
    }

    public void setPush_nearby(String push_nearby) {
        this.push_nearby = push_nearby;
    }

    private String push_nearby;                 // 是否推荐附近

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

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getIsChilds() {
        return isChilds;
    }

    public void setIsChilds(String isChilds) {
        this.isChilds = isChilds;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Leaves out push_nearby, so two models that differ only there print the same.
     */
    @Override
    public String toString() {
        return "BtViewPagerModel{" +
                "cateId='" + cateId + '\'' +
                ", oneLevelTitle='" + oneLevelTitle + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", title='" + title + '\'' +
                ", nowClass=" + nowClass +
                ", pageID='" + pageID + '\'' +
                ", mid='" + mid + '\'' +
                ", isfresh=" + isfresh +
                ", count=" + count +
                ", isChilds='" + isChilds + '\'' +
                '}';
    }
}
