/*
 * Holds a user's level data as four strings with no JSON annotations, so any mapping relies on the
 * field or accessor names. Numeric use of the scores or level needs parsing by the caller.
 */
package com.dy.live.bean;

import java.io.Serializable;

public class UserLevel implements Serializable {

    private String cur_score;
    private String next_level_score;
    private String lv;
    /**
     * Kept as a String rather than a boolean, so callers compare its text.
     */
    private String is_full;

    public String getCur_score() {
        return cur_score;
    }

    public void setCur_score(String cur_score) {
        this.cur_score = cur_score;
    }

    public String getNext_level_score() {
        return next_level_score;
    }

    public void setNext_level_score(String next_level_score) {
        this.next_level_score = next_level_score;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getIs_full() {
        return is_full;
    }

    public void setIs_full(String is_full) {
        this.is_full = is_full;
    }
}
