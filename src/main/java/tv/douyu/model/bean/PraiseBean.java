package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Answer of a praise or unpraise of a video; the caller only checks that it came.
 */
public class PraiseBean implements Serializable {
}
