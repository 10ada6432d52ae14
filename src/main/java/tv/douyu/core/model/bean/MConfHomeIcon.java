package tv.douyu.core.model.bean;

import java.io.Serializable;

/**
 * The home-page icon configuration loaded from the mconf server and handed to the view as a whole.
 */
public class MConfHomeIcon implements Serializable {
}
