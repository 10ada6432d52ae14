package tv.douyu.core.model.bean;

import java.io.Serializable;

public class MConfHomeIcon implements Serializable {
}
