package tv.douyu.model.bean;

import java.io.Serializable;

public class SignResponseBean implements Serializable {

    public String online_time;
}
