/*
 * Plain holder with fifteen public string fields and no logic. Sizes, counts and versionCode are
 * all text, so comparisons or arithmetic on them need parsing first.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A hot mobile game of the game center: download data, install data and the details page.
 */
public class HotMobileGameBean implements Serializable {

    public String size;
    public String path;
    public String apkName;
    public String apkId;
    public String packageName;
    public String versionCode;
    public String gameId;
    public String gameName;
    public String downloadUrl;
    public String iconUrl;
    public String downloadCount;
    public String gameSize;
    public String description;
    public String title;
    public String detailsUrl;
}
