package tv.douyu.model.bean;

import java.io.Serializable;

public class UserCheckStatuBean implements Serializable {

    public String status;
    public String number;
}
