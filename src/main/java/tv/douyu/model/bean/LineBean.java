/*
 * Two public fields with no logic; index defaults to 0 when unset.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A player line (CDN) choice: its index and name.
 */
public class LineBean implements Serializable {

    public int index;
    public String name;
}
