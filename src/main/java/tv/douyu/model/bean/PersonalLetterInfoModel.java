/*
 * Plain public string fields with no logic; ts stays text and needs a parse before any date
 * formatting.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A private letter: subject, sender (id and nickname), time (seconds) and body.
 */
public class PersonalLetterInfoModel implements Serializable {

    public String sub;
    public String src_nick;
    public String ts;
    public String body;
    public String src_id;
}
