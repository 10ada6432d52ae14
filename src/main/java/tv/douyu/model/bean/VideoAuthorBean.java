/*
 * Wraps the author list in its public data field, which is null until it is filled.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The hot video authors of the video tab.
 */
public class VideoAuthorBean implements Serializable {

    public ArrayList<VideoAuthorItemBean> data;
}
