/*
 * Holds one child category's ids, name and recommend value as text, plus the Fragment class that
 * shows it; every new bean starts with ChildVideoFragment until setCurrentFragment replaces it.
 */
package tv.douyu.model.bean;

import android.support.v4.app.Fragment;

import java.io.Serializable;

import tv.douyu.view.fragment.ChildVideoFragment;

/**
 * A child video category: its ids, name and the Fragment class that shows it (its videos,
 * ChildVideoFragment, as the "全部" tab's).
 */
public class VideoTabChildItemBean implements Serializable {

    private String recommend;
    /**
     * catIe1d and cate2Id are two separate ids; the getter and setter keep the field's exact
     * spelling, so a property lookup by setter name uses catIe1d as it is spelled.
     */
    private String catIe1d;
    private String cate2Id;
    private String cate2Name;
    /**
     * A Class object is Serializable, so this field travels with the bean in a Bundle; any class
     * set here must be a Fragment subclass.
     */
    private Class<? extends Fragment> currentFragment = ChildVideoFragment.class;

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

    public Class<? extends Fragment> getCurrentFragment() {
        return currentFragment;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setCatIe1d(String catIe1d) {
        this.catIe1d = catIe1d;
    }

    public void setCate2Id(String cate2Id) {
        this.cate2Id = cate2Id;
    }

    public void setCate2Name(String cate2Name) {
        this.cate2Name = cate2Name;
    }

    public void setCurrentFragment(Class<? extends Fragment> currentFragment) {
        this.currentFragment = currentFragment;
    }
}
