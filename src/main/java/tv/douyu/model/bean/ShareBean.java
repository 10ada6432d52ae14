/*
 * Describes one share target: an int icon, a label and a UMShareHandler.Type. It is built either
 * empty and filled by the setters, or in one step by the three-argument constructor.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

import tv.douyu.misc.share.UMShareHandler;

/**
 * One entry of the share panel: icon, label and the platform it shares to.
 */
public class ShareBean implements Serializable {

    private int icon;
    private String name;
    private UMShareHandler.Type type;

    /**
     * Leaves icon 0 and name and type null until the setters run.
     */
    public ShareBean() {
    }

    public ShareBean(int icon, String name, UMShareHandler.Type type) {
        this.icon = icon;
        this.name = name;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UMShareHandler.Type getType() {
        return type;
    }

    public void setType(UMShareHandler.Type type) {
        this.type = type;
    }
}
