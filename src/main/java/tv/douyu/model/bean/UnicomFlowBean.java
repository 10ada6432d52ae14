/*
 * Wraps the flow-package query answer so that the status and the used bytes sit under content,
 * which stays null until setContent runs.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Answer of the carrier flow-package query; the package state is in content.
 */
public class UnicomFlowBean implements Serializable {

    private UnicomFlowContentBean content;

    public UnicomFlowContentBean getContent() {
        return content;
    }

    public void setContent(UnicomFlowContentBean content) {
        this.content = content;
    }
}
