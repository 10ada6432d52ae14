/*
 * Holds a second-level title's id and name as plain text with getters and setters; nothing is
 * checked, so an unset value stays null.
 */
package tv.douyu.core.model.bean;

import java.io.Serializable;

/**
 * A second-level title (id and name) of the face-score page.
 */
public class SecondTitleBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
