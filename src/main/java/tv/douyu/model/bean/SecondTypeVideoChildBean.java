/*
 * Holds one category's videos as an ArrayList of TabRecommendVideoItemBean, the same item type
 * TabRecommendVideoBean uses; the list is null until set.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A second-level video category with its videos.
 */
public class SecondTypeVideoChildBean implements Serializable {

    private ArrayList<TabRecommendVideoItemBean> list;

    public ArrayList<TabRecommendVideoItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<TabRecommendVideoItemBean> list) {
        this.list = list;
    }
}
