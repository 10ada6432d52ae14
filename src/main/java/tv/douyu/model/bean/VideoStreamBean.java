package tv.douyu.model.bean;

import java.io.Serializable;

public class VideoStreamBean implements Serializable {

    private String normalDefinition;
    private String highDefinition;
    private String superDefinition;

    public String getNormalDefinition() {
        return normalDefinition;
    }

    public String getHighDefinition() {
        return highDefinition;
    }

    public String getSuperDefinition() {
        return superDefinition;
    }
}
