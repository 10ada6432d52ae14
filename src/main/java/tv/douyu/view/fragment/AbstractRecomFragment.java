/*
 * Base for a short recommendation list whose subclass supplies loading, the adapter, tap handling
 * and the empty text. onViewInflated finds the list, the loading view and the message view, wires
 * retry and item taps, then starts loadData. The subclass's load ends in setItems, which copies
 * the items into the fragment's own list and chooses the empty or content state. showState
 * switches the three views so that only the one for the current state shows, with the message text
 * picked by state.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.AbsRecomAdapter;

/**
 * A short list of recommendations (rooms or videos) for the category in category. The subclass
 * loads the items and hands them to setItems; a tap goes to onItemClick. showState shows 0
 * loading, 1 failed (tap to retry), 2 empty, 3 the list.
 */
public abstract class AbstractRecomFragment<T> extends SoraFragment {

    /**
     * State codes for showState; a value outside 0 to 3 hides all three views.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_CONTENT = 3;

    protected String category;

    private ListView listView;
    private View loadingView;
    private TextView messageView;
    /**
     * The fragment's own copy of the shown items; item taps index into it, so it must match what
     * the adapter shows.
     */
    private final List<T> items = new ArrayList<>();

    protected abstract void loadData();

    protected abstract void openRoom(T item);

    protected abstract AbsRecomAdapter createAdapter(List<T> items);

    protected abstract void onItemClick(int position, T item);

    protected abstract String getEmptyMessage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_recom_list);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        View root = getContentView();
        listView = (ListView) root.findViewById(R.id.recom_list);
        loadingView = root.findViewById(R.id.recom_loading);
        messageView = (TextView) root.findViewById(R.id.recom_message);
        // Tapping the failure or empty message runs loadData again as a retry.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the copied list are ignored, so a tap never reaches the
                // subclass with a missing item.
                if (position >= 0 && position < items.size()) {
                    AbstractRecomFragment.this.onItemClick(position, items.get(position));
                }
            }
        });
        // Loading starts only after the three views are found, so results can be shown.
        loadData();
    }

    /** The items to show; an empty list shows the empty message. */
    protected void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Before the view is inflated the items are kept and nothing is drawn; the list appears
        // only on a later setItems.
        if (listView == null) {
            return;
        }
        if (items.isEmpty()) {
            showState(STATE_EMPTY);
        } else {
            // A fresh adapter over the items list is set on each non-empty call.
            listView.setAdapter(createAdapter(items));
            showState(STATE_CONTENT);
        }
    }

    protected void showState(int state) {
        if (listView == null) {
            return;
        }
        loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        listView.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        if (state == STATE_FAILED) {
            messageView.setText(R.string.recom_load_failed);
            messageView.setVisibility(View.VISIBLE);
        } else if (state == STATE_EMPTY) {
            messageView.setText(getEmptyMessage());
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }
}
