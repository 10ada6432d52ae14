/*
 * Feeds an expandable list of dialling codes: each group is a title string, and its children are
 * the CountryBean entries at the same index in the parallel child list. Row views are built in
 * code rather than inflated. Child rows keep their two text views in the row's tag, so a recycled
 * row is refilled without lookups.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.CountryBean;

/**
 * 国家/地区区号列表: 按首字母分组, 每项显示国家名和区号
 */
public class CountryAdapter extends BaseExpandableListAdapter {

    private final List<String> groupTitles;
    private final List<List<CountryBean>> childCountries;
    private final Context context;

    public CountryAdapter(List<String> groupTitles, List<List<CountryBean>> childCountries, Context context) {
        this.groupTitles = groupTitles;
        this.childCountries = childCountries;
        this.context = context;
    }

    private int dp(float value) {
        // The cast truncates, e.g. 28dp at density 2.75 is 77px and 15dp at density 1.5 is 22px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getGroupCount() {
        return groupTitles == null ? 0 : groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Covers a missing child list, a null group entry and a child list shorter than the
        // titles, so such groups show no children instead of failing.
        if (childCountries == null || groupPosition >= childCountries.size() || childCountries.get(groupPosition) == null) {
            return 0;
        }
        return childCountries.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        // No range check here; positions come from the counts above.
        return groupTitles.get(groupPosition);
    }

    @Override
    public CountryBean getChild(int groupPosition, int childPosition) {
        return childCountries.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds answers false: they shift when the
        // lists change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Any recycled TextView is reused, and every style is set again on each call so a reused
        // view always looks the same.
        TextView titleView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        titleView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(28)));
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(dp(15), 0, dp(15), 0);
        titleView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        titleView.setTextColor(Color.parseColor("#999999"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setText(getGroup(groupPosition));
        return titleView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView nameView;
        TextView codeView;
        // A recycled row is used only if it carries the TextView[] tag written below; any other
        // view gets a fresh row.
        if (convertView instanceof LinearLayout && convertView.getTag() instanceof TextView[]) {
            row = (LinearLayout) convertView;
            TextView[] views = (TextView[]) row.getTag();
            nameView = views[0];
            codeView = views[1];
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(15), 0, dp(15), 0);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(48)));
            nameView = new TextView(context);
            nameView.setTextColor(Color.parseColor("#333333"));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            codeView = new TextView(context);
            codeView.setTextColor(Color.parseColor("#999999"));
            codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Weight 1 on a zero width lets the name take all the space the code doesn't, keeping
            // the codes at the right edge.
            row.addView(nameView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(codeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setTag(new TextView[]{nameView, codeView});
        }
        CountryBean bean = getChild(groupPosition, childPosition);
        nameView.setText(bean.country);
        // E.g. a mobilePrefix of 44 is shown as +44.
        codeView.setText("+" + bean.mobilePrefix);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list to report clicks on them.
        return true;
    }
}
