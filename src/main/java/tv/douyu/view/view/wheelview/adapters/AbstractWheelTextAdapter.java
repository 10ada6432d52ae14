/*
 * Subclasses supply getItemsCount and getItemText. getItem builds a row, either from
 * itemResourceId or as a bare TextView, fills its text view and sizes it by whether index equals
 * currentIndex. Because sizes are applied only when a row is built, WheelView calls
 * setCurrentIndex before requesting its rows. Out-of-range indexes return null, which WheelView
 * turns into blank spacers.
 */
package tv.douyu.view.view.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮的文字适配器: 每项由itemResource布局(或TextView)显示getItemText的文字,
 * 当前项用textSizeSelected字号, 其余用textSizeNormal
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int currentIndex;
    /**
     * Sizes are in sp, as used by setTextSize(float).
     */
    protected int textSizeSelected;
    protected int textSizeNormal;

    /**
     * Grows with each distinct text view filled and is never cleared here, so it also holds views
     * no longer on screen.
     */
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                       int textSizeSelected, int textSizeNormal) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.textSizeSelected = textSizeSelected;
        this.textSizeNormal = textSizeNormal;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public Object getItemValue(int index) {
        return getItemText(index);
    }

    /**
     * 已创建的各项文字控件
     */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // The parent supplies layout params during inflation, and the caller attaches the row.
            convertView = itemResourceId != 0 ? inflater.inflate(itemResourceId, parent, false) : new TextView(context);
        }
        TextView textView = getTextView(convertView);
        // A row with no matching TextView is returned unfilled and untracked.
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            textView.setTextSize(index == currentIndex ? textSizeSelected : textSizeNormal);
            // contains stops a reused convertView from being added twice.
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }
        }
        return convertView;
    }

    private TextView getTextView(View view) {
        if (itemTextResourceId != 0) {
            View textView = view.findViewById(itemTextResourceId);
            if (textView instanceof TextView) {
                return (TextView) textView;
            }
        }
        // Falls back to the row itself when the id is 0 or doesn't resolve to a TextView.
        return view instanceof TextView ? (TextView) view : null;
    }

    /**
     * 当前项改变时由WheelView调用
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
