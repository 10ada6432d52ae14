/*
 * Backs a search box's suggestion list with past searches, kept as one comma-joined string in a
 * private preferences file. loadHistory splits that string into historyItems. displayedItems is
 * either that same list or a filtered copy built by filter, and getCount, getItem and getView all
 * read displayedItems. Each row's delete button calls removeItem, which drops the entry from the
 * shown list, from historyItems and from storage, then refreshes the view.
 */
package tv.douyu.misc.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plugin.tv.douyu.android.R;

public class SearchAutoAdapter extends BaseAdapter {
    private Context context;
    private final Object lock = new Object();
    /**
     * Only loadHistory replaces this list.
     */
    private ArrayList<SearchAutoData> historyItems;// 历史记录
    /**
     * Is the same object as historyItems when no filter is applied; removeItem checks this
     * identity to decide whether historyItems needs a separate removal.
     */
    private List<SearchAutoData> displayedItems; // 用于显示的数据
    /**
     * Largest number of matches filter keeps; zero or less means no limit.
     */
    private int maxCount = 10;
    public SearchAutoAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
        loadHistory();
        displayedItems = historyItems;
    }
    @Override
    public int getCount() {
        return displayedItems != null && displayedItems.size() != 0 ? displayedItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (displayedItems != null && displayedItems.size() != 0) {
            return displayedItems.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AutoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
            holder = new AutoHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.search_text);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.search_del);
            convertView.setTag(holder);
        } else {
            holder = (AutoHolder) convertView.getTag();
        }
        // The listener is set on every bind because a recycled row still carries the listener for
        // its previous position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(position);
            }
        });
        SearchAutoData searchAutoData = displayedItems.get(position);
        holder.titleText.setText(searchAutoData.getContent());
        return convertView;
    }

    /**
     * Remove an item from the adapter
     * @param position index of the item to remove
     */
    public void removeItem(int position) {
        // getItem gives null for an empty list, which makes this call do nothing.
        SearchAutoData dataRemItem = (SearchAutoData) getItem(position);
        if (dataRemItem != null) {
            removeHistoryEntry(dataRemItem.getContent());
            // In filtered mode displayedItems is a separate list, so the entry is also dropped
            // from historyItems.
            displayedItems.remove(position);
            if (displayedItems != historyItems) {
                // Matches by text rather than by object because filter builds new SearchAutoData
                // objects for its matches; every history entry with that text is removed.
                for (int c = historyItems.size() - 1; c >= 0; c--) {
                    if (historyItems.get(c).getContent().equals(dataRemItem.getContent())) {
                        historyItems.remove(c);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Rewrite the stored history without the given entry
     * @param itemToRemove text of the entry to remove
     */
    private void removeHistoryEntry(String itemToRemove) {
        // Empty text is skipped and storage stays untouched.
        if (itemToRemove.length() >= 1) {
            SharedPreferences prefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
            String array = prefs.getString("search_history", "");
            String[] split = array.split(",");

            ArrayList<String> newarray = new ArrayList<String>(Arrays.asList(split));
            for (int c = newarray.size() - 1; c >= 0; c--) {
                if (newarray.get(c).equals(itemToRemove)) {
                    newarray.remove(c);
                }
            }

            // Remaining entries are rejoined with a trailing comma, so removing "a" from "a,b,a,"
            // stores "b,". If none remain, clear empties the whole file, not just this key.
            if (newarray.size() > 0) {
                StringBuilder newSetString = new StringBuilder();
                int i = 0;
                while (i < newarray.size()) {
                    newSetString.append(newarray.get(i) + ",");
                    i++;
                }
                prefs.edit().putString("search_history", newSetString.toString()).commit();
            } else {
                prefs.edit().clear().commit();
            }
        }
    }

    /**
     * Load history content from preferences
     */
    public void loadHistory() {
        SharedPreferences prefs = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
        String array = prefs.getString("search_history", "");
        // Empty pieces from doubled or leading commas are skipped, so "a,,b," loads as the entries
        // a and b.
        String[] split = array.split(",");
        historyItems = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i])) {
                SearchAutoData e = new SearchAutoData().setContent(split[i]);
                historyItems.add(e);
            }
        }
        displayedItems = historyItems;
    }

    /**
     * @param constraint The constraint string given by the auto text view
     */
    public void filter(CharSequence constraint) {
        // A null or empty constraint restores the full history list itself, not a copy.
        if (constraint == null || (constraint == null || constraint.length() == 0)) {
            synchronized (lock) {
                displayedItems = historyItems;
            }
        } else {
            String prefix = constraint.toString().toLowerCase();

            int count = historyItems.size();
            List<SearchAutoData> matchValues = new ArrayList(count);

            for (int i = 0; i < count; i++) {
                final String value = historyItems.get(i).getContent();
                final String valueText = value.toLowerCase();

                if (valueText.contains(prefix)) {
                }
                // Matching ignores case and accepts a value if its whole text or any
                // space-separated word starts with the constraint. For "foo bar", "ba" matches
                // through the word "bar", but "ar" matches nothing.
                if (valueText.startsWith(prefix)) {
                    matchValues.add(new SearchAutoData().setContent(value));
                }
                else {
                    final String[] words = valueText.split(" ");
                    final int wordCount = words.length;
                    // Start at index 0, in case valueText starts with space(s)
                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(prefix)) {
                            matchValues.add(new SearchAutoData().setContent(value));
                            break;
                        }
                    }
                }
                // With maxCount 10, the loop stops as soon as the tenth match is added.
                if (maxCount > 0 && matchValues.size() > maxCount - 1) {
                    break;
                }
            }
            displayedItems = matchValues;
        }
        notifyDataSetChanged();
    }

    /**
     * Stored in each row's tag so getView finds the two child views without looking them up again.
     */
    private class AutoHolder {
        TextView titleText;
        ImageView deleteButton;
    }
}
