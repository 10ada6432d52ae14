/*
 * Stores the badge fields as given; nothing here checks or parses them.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The sponsor badge of a room: status code ("2" shows it), image and the page url.
 */
public class BizSuptBean implements Serializable {

    /**
     * Kept as a text code, so comparisons must use string equality.
     */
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

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
