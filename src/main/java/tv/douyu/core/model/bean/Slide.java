package tv.douyu.core.model.bean;

import java.io.Serializable;

public class Slide implements Serializable {
}
