/*
 * Exposes the saved splash file's path as one public string, null until assigned.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The splash image: the local file it was saved to.
 */
public class SplashInfo implements Serializable {

    public String local_file;
}
