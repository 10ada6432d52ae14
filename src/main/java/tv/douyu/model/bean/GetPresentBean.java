package tv.douyu.model.bean;

import java.io.Serializable;

public class GetPresentBean implements Serializable {

    public String code;
    public String status;
}
