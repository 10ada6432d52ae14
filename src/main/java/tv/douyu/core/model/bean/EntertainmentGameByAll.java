package tv.douyu.core.model.bean;

import java.io.Serializable;

/**
 * An entertainment category of the home page; the list row shows it as a whole (no field is read
 * one by one).
 */
public class EntertainmentGameByAll implements Serializable {
}
