package com.dy.live.bean;

import java.io.Serializable;

public class VerticalCateBean implements Serializable {

    private String tag_name;
    private int tag_id;
    private boolean checked;

    public String getTag_name() {
        return tag_name;
    }

    public int getTag_id() {
        return tag_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
