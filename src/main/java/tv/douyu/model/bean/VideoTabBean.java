/*
 * Pairs a category id and name with the Fragment class to instantiate for it; a Class object is
 * Serializable, so the whole bean can travel in a Bundle.
 */
package tv.douyu.model.bean;

import android.support.v4.app.Fragment;

import java.io.Serializable;

import tv.douyu.view.fragment.VideoOneLevelFragment;

/**
 * A tab of the video page: category id and name and the Fragment class that shows it.
 */
public class VideoTabBean implements Serializable {

    /**
     * cateId is public and has no setter, so writers assign the field directly while readers may
     * use getCateId.
     */
    public String cateId;

    private String cateName;
    /** The server's tabs are first-level video categories, which VideoOneLevelFragment shows. */
    private Class<? extends Fragment> currentFragment = VideoOneLevelFragment.class;

    public String getCateName() {
        return cateName;
    }

    public Class<? extends Fragment> getCurrentFragment() {
        return currentFragment;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setCurrentFragment(Class<? extends Fragment> currentFragment) {
        this.currentFragment = currentFragment;
    }
}
