/*
 * Keeps tags and child views in step. addTag appends to both, so a tag's list index equals its
 * child index and is baked into its click handler. removeAllTags clears both, and there is no
 * single removal, so those indexes stay valid.
 */
package tv.douyu.view.view.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.view.flowlayout.FlowLayout;

/**
 * 标签组: 圆角边框的文字标签按行排列, 点击回调OnTagClickListener
 */
public class TagView extends FlowLayout {

    /**
     * getTags hands out this live list, and editing it changes no views.
     */
    private final List<Tag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void addTag(Tag tag) {
        tags.add(tag);
        addView(createTagView(tags.size() - 1, tag));
    }

    public void addTags(List<Tag> list) {
        if (list == null) {
            return;
        }
        for (Tag tag : list) {
            addTag(tag);
        }
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    public List<Tag> getTags() {
        return tags;
    }

    private View createTagView(final int position, final Tag tag) {
        TextView textView = new TextView(getContext());
        textView.setText(tag.text);
        textView.setTextColor(tag.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.textSize);
        textView.setSingleLine(true);
        int padH = dp(12);
        int padV = dp(5);
        textView.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        // Stroke width 1 is in raw pixels, unlike the padding and radius, which are converted from
        // dp.
        background.setStroke(1, Color.parseColor("#dddddd"));
        background.setColor(Color.WHITE);
        textView.setBackgroundDrawable(background);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the tags were added
                // still applies.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position, tag);
                }
            }
        });
        return textView;
    }

    private int dp(float value) {
        // The cast truncates: dp(5) at density 2.75 is 13.75, so 13 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
