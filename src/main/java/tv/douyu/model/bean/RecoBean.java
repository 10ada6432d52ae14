package tv.douyu.model.bean;

import java.io.Serializable;

public class RecoBean implements Serializable {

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
}
