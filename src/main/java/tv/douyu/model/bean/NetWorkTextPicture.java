/*
 * Plain mutable holder with public fields and no logic; the numeric fields default to 0 and loaded
 * to false until someone sets them.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A picture inside a danmu text: the text range it replaces, the image url, its scale or height,
 * and whether it has been loaded.
 */
public class NetWorkTextPicture implements Serializable {

    public int start;
    public int end;
    public int placeHolderId;
    public String url;
    public float scale;
    public int adjustHeight;
    public boolean loaded;
}
