/*
 * Shows the hot search keyword list. Each row is built in code, not inflated: a small square
 * holding the 1-based rank, then the keyword. The first three ranks get a highlight colour. A tap
 * reports only the row position to OnKeywordClickListener, and the caller reads the keyword back
 * through getItem.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 热门搜索词列表: 序号(前三名高亮)和搜索词, 点击回调OnKeywordClickListener
 */
public class SearchHotAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> keywords;
    /**
     * Optional. While it is null, row taps do nothing.
     */
    private OnKeywordClickListener onKeywordClickListener;

    public SearchHotAdapter(Context context, List<String> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.onKeywordClickListener = listener;
    }

    /**
     * Converts dp to pixels for the current display and truncates. On a density of 2.0, for
     * example, dp(15) is 30 px and dp(44) is 88 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getCount() {
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public String getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView indexView;
        TextView wordView;
        // Only a row this adapter built has a TextView[] tag, so any other recycled view is
        // ignored and a fresh row is built.
        if (convertView instanceof LinearLayout && convertView.getTag() instanceof TextView[]) {
            row = (LinearLayout) convertView;
            TextView[] views = (TextView[]) row.getTag();
            indexView = views[0];
            wordView = views[1];
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(15), 0, dp(15), 0);
            row.setBackgroundColor(Color.WHITE);
            // AbsListView.LayoutParams is needed because the row is a direct child of the list. It
            // gives a fixed 44dp height at full width.
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(44)));
            indexView = new TextView(context);
            indexView.setGravity(Gravity.CENTER);
            indexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            indexView.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams indexParams = new LinearLayout.LayoutParams(dp(18), dp(18));
            indexParams.rightMargin = dp(12);
            row.addView(indexView, indexParams);
            wordView = new TextView(context);
            wordView.setTextColor(Color.parseColor("#333333"));
            wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            wordView.setSingleLine(true);
            // A zero width with weight 1 makes the keyword fill the space left after the rank
            // square, and single-line mode keeps long keywords to one line.
            row.addView(wordView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // Keeps both text views on the row so the reuse branch above can rebind them without
            // searching the children.
            row.setTag(new TextView[]{indexView, wordView});
        }
        indexView.setText(String.valueOf(position + 1));
        // Positions 0, 1 and 2 (ranks 1 to 3) get the highlight background and every later rank
        // gets the grey one. The colour is set on every bind because a recycled row may have held
        // a different rank.
        indexView.setBackgroundColor(position < 3 ? Color.parseColor("#ff7700") : Color.parseColor("#cccccc"));
        wordView.setText(getItem(position));
        // A new listener is made on each bind so it captures this position and not the one the
        // recycled row last showed.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onKeywordClickListener != null) {
                    onKeywordClickListener.onKeywordClick(position);
                }
            }
        });
        return row;
    }

    public interface OnKeywordClickListener {
        void onKeywordClick(int position);
    }
}
