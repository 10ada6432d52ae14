/*
 * Holds the ids and names of the second- and third-level tags that a face-score list shows. Each
 * value is plain text set on its own, so an id and its name are filled separately and an unset one
 * stays null.
 */
package tv.douyu.core.model.bean;

import java.io.Serializable;

/**
 * The second- and third-level tag (id and name) a face-score list is showing.
 */
public class TagIdsBean implements Serializable {

    private String thirdTagId;
    private String secondTagId;
    private String secondTagName;
    private String thirdTagName;

    public String getThirdTagId() {
        return thirdTagId;
    }

    public String getSecondTagId() {
        return secondTagId;
    }

    public void setSecondTagId(String secondTagId) {
        this.secondTagId = secondTagId;
    }

    public void setSecondTagName(String secondTagName) {
        this.secondTagName = secondTagName;
    }

    public void setThirdTagId(String thirdTagId) {
        this.thirdTagId = thirdTagId;
    }

    public void setThirdTagName(String thirdTagName) {
        this.thirdTagName = thirdTagName;
    }
}
