/*
 * Builds the rows of a playback line picker, where each row shows a line name and up to three
 * clarity radio buttons. getView shows all three buttons or only the first, depending on
 * showClarityOptions. It checks buttons only on the row whose position equals the line stored in
 * the shared Config, and the checked button follows the stored resolution state. A click on any
 * button goes through LineClickListener, which stores the row's index as the selected line and
 * sends a tracking dot. It then updates the resolution state if clarity options are shown, saves
 * Config and fires UI event 100 to the listener.
 */
package tv.douyu.control.adapter;

import com.dy.live.adapter.BaseListAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LineBean;
import tv.douyu.view.mediaplay.UIEventListener;

public class LineListAdapter extends BaseListAdapter<LineBean> {

    /**
     * The same list is also handed to the base class; getView writes each bean's position into its
     * index field.
     */
    private List<LineBean> lines;
    private boolean showClarityOptions;
    /**
     * Picks which buttons lose their compound drawables in getView; -1 is both the default and the
     * mode that strips every visible button.
     */
    private int clarityMode = -1;
    private UIEventListener eventListener;
    /**
     * Taken from the application-wide instance in the constructor. getView reads the selected line
     * and resolution state from it, and the click listener writes them back.
     */
    private Config config;
    private long lastClickTime;

    public LineListAdapter(List<LineBean> lines, boolean showClarity, int clarityMode, UIEventListener eventListener) {
        super(lines);
        this.lines = lines;
        this.showClarityOptions = showClarity;
        this.clarityMode = clarityMode;
        this.eventListener = eventListener;
        this.config = Config.getInstance(SoraApplication.getInstance());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so layout params declared on the XML root are not
            // applied to the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_line_item, null);
        }

        TextView lineTxt = ViewHolder.get(convertView, R.id.line_txt);

        RadioButton highClarityRB = ViewHolder.get(convertView, R.id.line_sd_rb);
        RadioButton mediumClarityRB = ViewHolder.get(convertView, R.id.line_hd_rb);
        RadioButton lowClarityRB = ViewHolder.get(convertView, R.id.line_ld_rb);

        LineBean line = lines.get(position);
        // Stored on the bean so the click listener can record which line was chosen; the bean at
        // position 3 gets index 3.
        line.index = position;
        lineTxt.setText(line.name);

        if(showClarityOptions) {
            highClarityRB.setVisibility(View.VISIBLE);
            mediumClarityRB.setVisibility(View.VISIBLE);
            lowClarityRB.setVisibility(View.VISIBLE);

            // Mode 1 strips only the low button and mode 2 strips medium and low; any other value
            // except -1 leaves all drawables as they are. A stripped drawable is not restored when
            // a recycled row is bound again.
            switch(clarityMode) {
                case -1:
                    highClarityRB.setCompoundDrawables(null, null, null ,null);
                    mediumClarityRB.setCompoundDrawables(null, null, null ,null);
                    lowClarityRB.setCompoundDrawables(null, null, null ,null);
                    break;
                case 1:
                    lowClarityRB.setCompoundDrawables(null, null, null ,null);
                    break;
                case 2:
                    mediumClarityRB.setCompoundDrawables(null, null, null ,null);
                    lowClarityRB.setCompoundDrawables(null, null, null ,null);
                    break;
            }
        } else {
            // Without clarity options only the first button stays visible and acts as the single
            // selector for the line.
            highClarityRB.setVisibility(View.VISIBLE);
            mediumClarityRB.setVisibility(View.GONE);
            lowClarityRB.setVisibility(View.GONE);

            switch(clarityMode) {
                case -1:
                    highClarityRB.setCompoundDrawables(null, null, null ,null);
                    break;
            }
        }

        // Only the row matching the stored line can show a checked button. Every other row clears
        // all three, which also resets checks left on recycled views.
        if(position == config.getVideoLine()) {
            if(showClarityOptions) {
                // Resolution state 2 checks the first button (line_sd_rb), 1 the second and 0 the
                // third. Any other value leaves the checked states from the previous binding of
                // this view.
                if(config.getVideoResolutionState() == 2) {
                    highClarityRB.setChecked(true);
                    mediumClarityRB.setChecked(false);
                    lowClarityRB.setChecked(false);
                } else if (config.getVideoResolutionState() == 1){
                    highClarityRB.setChecked(false);
                    mediumClarityRB.setChecked(true);
                    lowClarityRB.setChecked(false);
                } else if (config.getVideoResolutionState() == 0){
                    highClarityRB.setChecked(false);
                    mediumClarityRB.setChecked(false);
                    lowClarityRB.setChecked(true);
                }
            } else {
                highClarityRB.setChecked(true);
                mediumClarityRB.setChecked(false);
                lowClarityRB.setChecked(false);
            }
        } else {
            highClarityRB.setChecked(false);
            mediumClarityRB.setChecked(false);
            lowClarityRB.setChecked(false);
        }

        // One listener per binding captures this row's bean; the clicked button's id tells which
        // clarity was chosen.
        LineClickListener listener = new LineClickListener(line);
        highClarityRB.setOnClickListener(listener);
        mediumClarityRB.setOnClickListener(listener);
        lowClarityRB.setOnClickListener(listener);

        return convertView;
    }

    private class LineClickListener implements View.OnClickListener {

        private LineBean lineBean;
        public LineClickListener(LineBean lineBean) {
            this.lineBean = lineBean;
        }

        @Override
        public void onClick(View v) {
            lastClickTime = System.currentTimeMillis();
            // The line is saved before the clarity branch, so a click selects this line even when
            // clarity options are hidden.
            config.setVideoLine(lineBean.index);
            String fclar;
            // Maps the current state before the change onto the tracking scale: 2 becomes "3", 1
            // becomes "2" and anything else "1". The toclar values per button use the same 3/2/1
            // scale.
            if (config.getVideoResolutionState() == 2) {
                fclar = "3";
            } else if (config.getVideoResolutionState() == 1) {
                fclar = "2";
            } else {
                fclar = "1";
            }
            // Stays empty when RoomInfoManager has no current room, so the dot is sent with an
            // empty room id.
            String roomId = "";
            if (RoomInfoManager.getInstance().getRoom() != null) {
                roomId = RoomInfoManager.getInstance().getRoom().getId();
            }
            switch (v.getId()) {
                case R.id.line_sd_rb:
                    PointManager.getInstance().dot("click_fclar_setting|page_studio_l", roomId, DotUtil.buildKeyValueParams(new String[]{"line", String.valueOf(lineBean.index), "toclar", "3", "fclar", fclar}));
                    if (showClarityOptions) {
                        // The old resolution state must be read and stored before it is
                        // overwritten on the next line.
                        config.setPreviousLine(config.getVideoResolutionState());
                        config.setVideoResolutionState(2);
                    }
                    break;
                case R.id.line_hd_rb:
                    PointManager.getInstance().dot("click_fclar_setting|page_studio_l", roomId, DotUtil.buildKeyValueParams(new String[]{"line", String.valueOf(lineBean.index), "toclar", "2", "fclar", fclar}));
                    if (showClarityOptions) {
                        config.setPreviousLine(config.getVideoResolutionState());
                        config.setVideoResolutionState(1);
                    }
                    break;
                case R.id.line_ld_rb:
                    PointManager.getInstance().dot("click_fclar_setting|page_studio_l", roomId, DotUtil.buildKeyValueParams(new String[]{"line", String.valueOf(lineBean.index), "toclar", "1", "fclar", fclar}));
                    if (showClarityOptions) {
                        config.setPreviousLine(config.getVideoResolutionState());
                        config.setVideoResolutionState(0);
                    }
                    break;
            }
            // Both writes are persisted before the UI event, so a listener that reloads Config
            // sees the new line and clarity.
            config.saveToPreferences();
            if (eventListener != null) {
                eventListener.onUiEvent(100, null, 0, 0);
            }
        }
    }
}
