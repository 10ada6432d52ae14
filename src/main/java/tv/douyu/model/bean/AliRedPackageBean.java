/*
 * A Serializable holder with plain accessors; the packet list is stored as given, so a null list
 * stays null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The red-packet activity: the link to open and the time windows of the packets.
 */
public class AliRedPackageBean implements Serializable {

    private String link;
    private List<AliRedPackageInfo> list;

    public String getLink() {
        return link;
    }

    public List<AliRedPackageInfo> getList() {
        return list;
    }

    public void setList(List<AliRedPackageInfo> list) {
        this.list = list;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
