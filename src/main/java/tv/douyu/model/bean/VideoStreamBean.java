/*
 * Holds one play url per quality level as text, each with a getter and a setter; any url is null
 * when never set, so a caller choosing a quality checks it before playing.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The play urls of a video by quality.
 */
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

    public void setNormalDefinition(String normalDefinition) {
        this.normalDefinition = normalDefinition;
    }

    public void setHighDefinition(String highDefinition) {
        this.highDefinition = highDefinition;
    }

    public void setSuperDefinition(String superDefinition) {
        this.superDefinition = superDefinition;
    }
}
