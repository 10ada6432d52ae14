/*
 * Holds one broadcast danmu entry: an avatar URL plus styled text for the content and the nickname
 * bar. The builders are stored and returned by reference, so edits to a returned builder change
 * this object too.
 */
package com.dy.live.bean;

import android.text.SpannableStringBuilder;

public class DanmuBroadcastInfo {
    //头像
    private String avatar_url;
    //内容
    private SpannableStringBuilder txt_content;
    /**
     * Styled text for the nickname bar; like the other fields it stays null until its setter is
     * called.
     */
    private SpannableStringBuilder txt_nickNameBar;

    public SpannableStringBuilder getTxt_nickNameBar() {
        return txt_nickNameBar;
    }

    public void setTxt_nickNameBar(SpannableStringBuilder txt_nickNameBar) {
        this.txt_nickNameBar = txt_nickNameBar;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public SpannableStringBuilder getTxt_content() {
        return txt_content;
    }

    public void setTxt_content(SpannableStringBuilder txt_content) {
        this.txt_content = txt_content;
    }

}
