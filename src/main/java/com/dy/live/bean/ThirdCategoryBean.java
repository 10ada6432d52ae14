/*
 * Plain Serializable holder of a third-level category. id and name come from the server, while
 * checked is view state that starts false.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * A third-level live category in the category dialog; checked marks the selected one.
 */
public class ThirdCategoryBean implements Serializable {

    private String id;
    private String name;
    /**
     * Nothing in this class keeps only one item checked across a list.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
