/*
 * A plain Serializable holder, so it can be passed whole in an Intent or a Bundle.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The activity popup of the main screen: its title and the page url.
 */
public class ActiveBean implements Serializable {

    public String title;
    public String url;
}
