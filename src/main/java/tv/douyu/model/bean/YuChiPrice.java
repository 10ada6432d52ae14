package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Answer of the fish-fin price request; the caller hands it on as a whole.
 */
public class YuChiPrice implements Serializable {
}
