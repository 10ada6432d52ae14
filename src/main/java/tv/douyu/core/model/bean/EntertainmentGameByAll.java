package tv.douyu.core.model.bean;

import java.io.Serializable;

public class EntertainmentGameByAll implements Serializable {
}
