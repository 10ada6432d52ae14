/*
 * A plain Serializable bean: every value except the shown flag is a string kept exactly as set,
 * and no setter checks or converts it, so a caller that needs cd as a number must parse it itself.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The partner splash ad: id, image, link and cool-down; vivoShow marks it as already shown.
 */
public class VivoAdBean implements Serializable {

    /**
     * Starts false, and nothing in this class sets it; only a caller's setVivoShow changes it.
     */
    private boolean vivoShow;
    private String link;
    private String adid;
    private String cd;
    private String src;

    public boolean isVivoShow() {
        return vivoShow;
    }

    public String getLink() {
        return link;
    }

    public String getAdid() {
        return adid;
    }

    public String getCd() {
        return cd;
    }

    public String getSrc() {
        return src;
    }

    public void setVivoShow(boolean vivoShow) {
        this.vivoShow = vivoShow;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
