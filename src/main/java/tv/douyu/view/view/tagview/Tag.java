/*
 * Values are copied into a TextView when TagView adds the tag, so later edits don't update it.
 */
package tv.douyu.view.view.tagview;

import android.graphics.Color;

/**
 * 标签: 文字及其颜色、字号(sp)
 */
public class Tag {

    public String text;
    public int textColor = Color.parseColor("#333333");
    public float textSize = 13f;

    public Tag(String text) {
        this.text = text;
    }
}
