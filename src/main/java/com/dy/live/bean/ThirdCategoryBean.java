package com.dy.live.bean;

import java.io.Serializable;

public class ThirdCategoryBean implements Serializable {

    private String id;
    private String name;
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
}
