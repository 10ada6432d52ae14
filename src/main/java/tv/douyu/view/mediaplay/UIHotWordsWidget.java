/*
 * Shows a list of hot words for a keyword and reports a tapped word to a listener. show() stores
 * the keyword, refills the list through loadHotWords() and makes the widget visible. The
 * ArrayAdapter wraps that same list object, so refilling the list is how the rows change.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.hotwords.PlayerHotWords;

public class UIHotWordsWidget extends FrameLayout {
    List<String> hotWords = new ArrayList<String>();
    private UIEventListener listener;
    private String keyword;
    ArrayAdapter<String> adapter;
    ListView hotWordList;
    private Context context;

    public UIHotWordsWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UIHotWordsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UIHotWordsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_shortcut_danmaku, this);
        // The list is created before the adapter so the adapter is bound to this instance.
        // Assigning a new list to hotWords later would leave the adapter showing the old one.
        hotWords = new ArrayList<String>();
        hotWordList = (ListView) view.findViewById(R.id.grid_hotWord);
        adapter = new ArrayAdapter<String>(context, R.layout.view_hotword_item, R.id.tv_hotword, hotWords);
        hotWordList.setAdapter(adapter);
        hotWordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // Taps are ignored until setOnHotWordListItemClick() supplies a listener; the
                // tapped row's text is sent as the value.
                if (listener != null) {
                    listener.onUiEvent(UIEventListener.EVENT_HOT_WORD_CLICK,
                            adapter.getItem(i).toString(), 0, 0);
                }
            }

        });
    }


    public void show(String keyword) {
        this.keyword = keyword;
        loadHotWords(keyword);
        this.setVisibility(VISIBLE);
    }

    public void setOnHotWordListItemClick(UIEventListener listener) {
        this.listener = listener;
    }

    /**
     * Clears and refills the adapter's own list in place. notifyDataSetChanged() must follow, or
     * the rows keep showing the old words.
     */
    public void loadHotWords(String keyword) {
        hotWords.clear();
        hotWords.addAll(PlayerHotWords.getHotWords(keyword));
        adapter.notifyDataSetChanged();
    }
}
