/*
 * Two public string fields with no logic; either may be null if unset.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Answer of taking a gift package: the code and the status.
 */
public class GetPresentBean implements Serializable {

    public String code;
    public String status;
}
