/*
 * Carries one combo effect as three strings behind getters and setters, with no logic. The icon
 * field keeps its snake_case name in both accessors, and any unset field reads as null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A combo gift effect: id, name and the combo broadcast icon.
 */
public class GiftCombBean implements Serializable {

    private String name;
    private String m_bc_icon;
    private String id;

    public String getName() {
        return name;
    }

    public String getM_bc_icon() {
        return m_bc_icon;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setM_bc_icon(String m_bc_icon) {
        this.m_bc_icon = m_bc_icon;
    }

    public void setId(String id) {
        this.id = id;
    }
}
