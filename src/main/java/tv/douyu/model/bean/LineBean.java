package tv.douyu.model.bean;

import java.io.Serializable;

public class LineBean implements Serializable {

    public String index;
    public String name;
}
