package tv.douyu.model.bean;

import java.io.Serializable;

public class VideoTabBean implements Serializable {

    public String cateId;

    private String cateName;
    private Class<VideoTabRecommendFragment> currentFragment;

    public String getCateName() {
        return cateName;
    }

    public Class<VideoTabRecommendFragment> getCurrentFragment() {
        return currentFragment;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public void setCurrentFragment(Class<VideoTabRecommendFragment> currentFragment) {
        this.currentFragment = currentFragment;
    }
}
