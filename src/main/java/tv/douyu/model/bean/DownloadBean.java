/*
 * Plain data holder with public fields and no behaviour or checks.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A game download: id, name and url.
 */
public class DownloadBean implements Serializable {

    public String id;
    public String url;
    public String name;
}
