/*
 * Exposes the videos as a public ArrayList field with no accessors; null until assigned.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The recommended videos of the video tab.
 */
public class TabRecommendVideoBean implements Serializable {

    public ArrayList<TabRecommendVideoItemBean> data;
}
