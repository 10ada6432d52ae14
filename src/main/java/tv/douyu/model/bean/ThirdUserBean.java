package tv.douyu.model.bean;

import java.io.Serializable;

public class ThirdUserBean implements Serializable {

    public String nickname;
    public String img_url;
    public String union_id;
}
