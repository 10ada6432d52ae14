/*
 * Exposes the categories through a public field with no accessors, so it is null until assigned.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The second-level video categories of the video page.
 */
public class SecondTypeVideoBean implements Serializable {

    public ArrayList<SecondTypeVideoChildBean> data;
}
