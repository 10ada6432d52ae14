/*
 * Two public string counts with no logic; callers must parse them for any numeric check.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Unread counts for the "more" page: private letters and fish-ball tasks.
 */
public class PersonalLetterCountModel implements Serializable {

    public String letterCount;
    public String yuwanTaskCount;
}
