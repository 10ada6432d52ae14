package tv.douyu.model.bean;

import java.io.Serializable;

public class BizSuptBean implements Serializable {

    private String statusCode;
    private String url;
    private String image;

    public String getStatusCode() {
        return statusCode;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
