package tv.douyu.model.bean;

import java.io.Serializable;

public class PersonalLetterInfoModel implements Serializable {

    public String sub;
    public String src_nick;
    public String ts;
    public String body;
    public String src_id;
}
