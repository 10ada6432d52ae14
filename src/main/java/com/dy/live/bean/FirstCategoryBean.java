package com.dy.live.bean;

import java.io.Serializable;

public class FirstCategoryBean implements Serializable {

    private String cateId;
    private String shortName;
    private String cateName;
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
}
