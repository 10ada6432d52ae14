/*
 * A plain holder read through its public fields; usedBytes is a long, so it is 0 when never set.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * State of the carrier flow package: status "0" package in use, "1" used up (usedBytes tells how
 * much was used), "2" no package.
 */
public class UnicomFlowContentBean implements Serializable {

    public String status;
    public long usedBytes;
}
