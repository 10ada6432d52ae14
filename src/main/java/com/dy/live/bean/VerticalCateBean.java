/*
 * Plain Serializable holder of one vertical category. Unlike the other category beans, its id is
 * an int, which is 0 until set.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * A category offered for mobile (vertical) broadcasts; checked marks the selected one.
 */
public class VerticalCateBean implements Serializable {

    private String tag_name;
    private int tag_id;
    /**
     * Starts false and is only view state; nothing here keeps a single item checked.
     */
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

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }
}
