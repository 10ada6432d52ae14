/*
 * A broadcast chat line that also carries a separate styled text, kept alongside the main text for
 * danmu display.
 */
package tv.douyu.model.bean;

import android.text.SpannableStringBuilder;

public class DanmuBroadcastInfo extends ChatBean {
    private SpannableStringBuilder danmuText;

    public SpannableStringBuilder getDanmuText() {
        return danmuText;
    }

    public void setDanmuText(SpannableStringBuilder danmuText) {
        this.danmuText = danmuText;
    }

    public DanmuBroadcastInfo(SpannableStringBuilder text) {
        super(text);
    }
}
