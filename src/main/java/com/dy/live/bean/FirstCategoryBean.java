/*
 * Plain Serializable holder for one first-level category. The three text fields come from the
 * server, while checked is only view state.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * A first-level live category in the category picker; checked marks the selected one.
 */
public class FirstCategoryBean implements Serializable {

    private String cateId;
    private String shortName;
    private String cateName;
    /**
     * Starts false. Nothing in this class keeps only one category checked across a list, so
     * clearing the others is left to the code that sets it.
     */
    private boolean checked;

    public String getCateId() {
        return cateId;
    }

    public String getShortName() {
        return shortName;
    }

    public String getCateName() {
        return cateName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
