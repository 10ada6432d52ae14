package tv.douyu.core.model.bean;

import java.io.Serializable;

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
}
