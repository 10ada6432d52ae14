/*
 * Holds one parsed banner entry with plain getters and setters and no checks, so any field is null
 * when it was never set.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A banner of the recommend page: id, image, title and the room it opens.
 */
public class RecoBean implements Serializable {

    /**
     * Being Serializable here requires LiveBean to be Serializable too, or writing this bean out
     * fails.
     */
    private LiveBean liveBean;
    private String id;
    private String src;
    private String name;

    public LiveBean getLiveBean() {
        return liveBean;
    }

    public String getId() {
        return id;
    }

    public String getSrc() {
        return src;
    }

    public String getName() {
        return name;
    }

    public void setLiveBean(LiveBean liveBean) {
        this.liveBean = liveBean;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setName(String name) {
        this.name = name;
    }
}
