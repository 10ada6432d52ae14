/*
 * Wraps the child list of one category; getChild returns null until setChild runs, so callers
 * check it before iterating.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The child categories of a video category.
 */
public class VideoTabChildBean implements Serializable {

    private ArrayList<VideoTabChildItemBean> child;

    public ArrayList<VideoTabChildItemBean> getChild() {
        return child;
    }

    public void setChild(ArrayList<VideoTabChildItemBean> child) {
        this.child = child;
    }
}
