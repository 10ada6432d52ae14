package tv.douyu.model.bean;

import java.io.Serializable;

public class VivoAdBean implements Serializable {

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
}
