/*
 * Floating view that lists incoming text lines in a ListView backed by an in-memory list.
 * setupView must run after the layout holding listViewDanmu is in this view, because it looks that
 * list up and creates the list and adapter. Text from addText or addColoredText is posted to the
 * handler inherited from FloatBaseView, so the list and adapter change only on that handler's
 * thread. Each addition trims the list, appends the line, refreshes the adapter, and then calls
 * the onTextShown hook for subclasses.
 */
package com.dy.live.widgets.float_view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import com.dy.live.adapter.DanmuAdapter;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.DanmuUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;

import plugin.tv.douyu.android.R;

public class DanmuBaseView extends FloatBaseView {
    private static final String TAG4 = "ZC_DanmuView";

    protected ListView listView;
    private DanmuAdapter adapter;

    private ArrayList<CharSequence> danmuList ;

    public DanmuBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDanmuView();
    }

    public DanmuBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDanmuView();
    }

    public DanmuBaseView(Context context) {
        super(context);
        initDanmuView();
    }

    private void initDanmuView() {
    }

    public void setupView() {
        listView = (ListView) findViewById(R.id.listViewDanmu);
        // 100 is only the starting capacity and does not cap the list; trimming happens in
        // addTextView.
        danmuList = new ArrayList<CharSequence>(100);
        adapter = new DanmuAdapter(getContext(), R.layout.layout_danmu_item, danmuList);
        listView.setAdapter(adapter);
        adapter.setBackgroundRes(R.drawable.circular_danmu_item_bg2);

    }
    private void onDanmuAdded() {

    }

    public void addColoredText(String text, int color) {
        final SpannableStringBuilder ssb = DanmuUtils.makeColoredText(text, color);
        // If the colored text comes out empty, nothing is added.
        if(!TextUtils.isEmpty(ssb)) {
            addTextView(ssb);
        }
    }
    public void addText(CharSequence text) {
        addTextView(text);
    }
    /**
     * Hook for subclasses, empty here; it runs on the handler thread after each line has been
     * added to the list.
     */
    public void onTextShown(CharSequence text) {
    }

    private void addTextView(final CharSequence text) {
        MasterLog.c(TAG4, "[addTextView] text:" + text);
        if(!TextUtils.isEmpty(text)) {
            // Posting keeps every change to danmuList and the adapter on the handler's thread, the
            // thread that created the view. Empty or null text is dropped before anything is
            // posted.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Trims with DUtils.removeTrailingItems, using 5 * 1000 = 5000 as its limit,
                    // before the new line is appended.
                    DUtils.removeTrailingItems(danmuList, 5 * 1000);
                    danmuList.add(text);
                    adapter.notifyDataSetChanged();
                    onDanmuAdded();
                    onTextShown(text);
                }
            });
        }
    }

    public void removeText(CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Clearing is posted as well, so it runs after any additions that were queued before it.
     */
    public void clearDanmu() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                danmuList.clear();
                adapter.notifyDataSetChanged();
            }
        });

    }
}
