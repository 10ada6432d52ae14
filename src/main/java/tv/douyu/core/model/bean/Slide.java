package tv.douyu.core.model.bean;

import java.io.Serializable;

/**
 * A banner of the recommend page; the banner row shows it as a whole.
 */
public class Slide implements Serializable {
}
