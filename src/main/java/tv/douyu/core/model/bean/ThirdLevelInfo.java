/*
 * Holds one third-level category's name and id as plain text, each with its getter and setter; an
 * unset value stays null.
 */
package tv.douyu.core.model.bean;

import java.io.Serializable;

/**
 * A third-level category (id and name) shown as a label above a room list.
 */
public class ThirdLevelInfo implements Serializable {

    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
