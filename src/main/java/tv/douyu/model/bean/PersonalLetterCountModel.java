package tv.douyu.model.bean;

import java.io.Serializable;

public class PersonalLetterCountModel implements Serializable {

    public String letterCount;
    public String yuwanTaskCount;
}
