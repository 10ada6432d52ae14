/*
 * Builds its list in code from the stream's three definition URLs, adding one tappable row per
 * non-empty URL in the fixed order of LABELS. Any tap closes the popup. Picking a different index
 * writes it to Config, saves preferences and then calls the listener; picking the current one does
 * nothing more.
 */
package tv.douyu.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.Config;
import tv.douyu.model.bean.VideoStreamBean;

/**
 * Drop-down of a video's definitions (normal, high, super) that the stream has; the one playing
 * (selectedIndex) is marked. Picking another saves it as the video definition and reports it.
 */
public class SelectVideoDefinitionWindow extends PopupWindow {

    public interface OnChangeDefinition {
        void onDefinitionChanged();
    }

    /**
     * Index i of this array labels URL i in the constructor, so the order here must match the urls
     * array.
     */
    private static final int[] LABELS = {R.string.normal_definition, R.string.high_definition, R.string.super_definition};

    private final Context context;
    /**
     * Index into LABELS of the definition now playing. It decides which row is highlighted and
     * whether a pick counts as a change.
     */
    private final int selectedIndex;
    private OnChangeDefinition onChangeDefinition;

    public SelectVideoDefinitionWindow(Context context, int selectedIndex, VideoStreamBean streamBean) {
        super(context);
        this.context = context;
        this.selectedIndex = selectedIndex;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xCC000000);
        String[] urls = {streamBean.getNormalDefinition(), streamBean.getHighDefinition(), streamBean.getSuperDefinition()};
        // 10 dp converted to pixels. At density 2.0 this is 20 px, giving 40 px of side padding
        // and 20 px of vertical padding per row.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.length; i++) {
            // Null or empty URLs are skipped, but the remaining rows keep their original index. If
            // normal is missing, picking the first shown row still saves 1.
            if (TextUtils.isEmpty(urls[i])) {
                continue;
            }
            // The anonymous listener needs a final copy of the loop variable to capture.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setTextColor(i == selectedIndex ? 0xFFFF7700 : 0xFFFFFFFF);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            list.addView(item);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnChangeDefinition(OnChangeDefinition onChangeDefinition) {
        this.onChangeDefinition = onChangeDefinition;
    }

    private void select(int index) {
        dismiss();
        if (index == selectedIndex) {
            return;
        }
        Config config = Config.getInstance(context);
        config.setVideosResolution(index);
        config.saveToPreferences();
        if (onChangeDefinition != null) {
            onChangeDefinition.onDefinitionChanged();
        }
    }
}
