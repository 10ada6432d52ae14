/*
 * Lets the user pick a live definition (SUPER, HIGH or NORMAL) and a camera bitrate, and saves
 * both when the blank area is tapped. The saved bitrate and definition are read from
 * AppConfigManager to mark the current choices; taps on the definition buttons and on grid cells
 * only change the in-memory selection and the highlighted backgrounds. applySettings then writes
 * the selection back to AppConfigManager, logs an event through PointManager when it differs from
 * the last applied values, and notifies the registered LiveParamListener. Views are injected with
 * ButterKnife in onCreateView and released in onDestroyView.
 */
package com.dy.live.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.LiveDefinition;
import com.dy.live.common.VideoParamManager;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DotUtil;

public class LiveParameterSettingFragment extends Fragment {

    private static final Integer DEFAULT_BPS=1200;

    @InjectView(R.id.blank)
    View blankArea;

    private int liveMode;

    @InjectView(R.id.btnSuperDefinition)
    TextView btnSuperDefinition;
    @InjectView(R.id.btnHighDefinition)
    TextView btnHighDefinition;
    @InjectView(R.id.btnNormalDefinition)
    TextView btnNormalDefinition;
    @InjectView(R.id.grid_bps)
    GridView gridBps;
    BpsGridAdapter bpsAdapter;

    /**
     * Definition currently highlighted; starts at SUPER and is replaced by the saved one in
     * onViewCreated.
     */
    private LiveDefinition definition;
    /**
     * Definition last written by applySettings; null until the first apply, so the first apply
     * always counts as a change.
     */
    private LiveDefinition appliedDefinition;

    /**
     * Filled in onCreate and read directly by BpsGridAdapter; after any grid tap exactly one entry
     * is checked, while on load only entries equal to the saved bitrate are checked, which can be
     * none.
     */
    List<BpsBean> bpsList;

    /**
     * Bitrate picked in the grid but not yet applied; appliedBps holds the value last saved or
     * loaded.
     */
    private int selectedBps;
    private int appliedBps;

    public LiveParameterSettingFragment() {
        definition = LiveDefinition.SUPER;
        bpsList = new ArrayList<BpsBean>();
    }

    /**
     * Fragments built this way carry the liveMode argument that onCreate reads; getArguments()
     * returns null for one made with the bare constructor.
     */
    public static LiveParameterSettingFragment newInstance(int liveMode) {
        LiveParameterSettingFragment fragment = new LiveParameterSettingFragment();
        Bundle args = new Bundle();
        args.putInt("liveMode", liveMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveMode = getArguments().getInt("liveMode");
        bpsAdapter = new BpsGridAdapter(getActivity());
        loadBpsList();
    }

    private void loadBpsList() {
        // Walks BITRATE_OPTIONS from last to first, so the grid lists them in reverse array order,
        // for example options {a, b, c} appear as c, b, a; an option is checked when it equals the
        // saved camera bitrate.
        for (int i = VideoParamManager.BITRATE_OPTIONS.length - 1; i >= 0; i--) {
            BpsBean bean = new BpsBean(VideoParamManager.BITRATE_OPTIONS[i]);
            bean.setChecked(VideoParamManager.BITRATE_OPTIONS[i].intValue() == AppConfigManager.getInstance().getCameraBps());
            bpsList.add(bean);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_params, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both start at the saved bitrate, so applying without a grid tap counts as no bitrate
        // change.
        selectedBps = AppConfigManager.getInstance().getCameraBps();
        appliedBps = selectedBps;
        gridBps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BpsBean selectedItem = bpsList.get(position);
                if (selectedItem != null) {
                    selectedBps = selectedItem.getBps();
                    // Every entry is cleared first so only the tapped cell stays highlighted after
                    // the adapter redraws.
                    for (int i = 0; i < bpsList.size(); i++) {
                        bpsList.get(i).setChecked(false);
                    }
                    bpsList.get(position).setChecked(true);
                    bpsAdapter.notifyDataSetChanged();
                }
            }
        });
        gridBps.setAdapter(bpsAdapter);
        // A stored name other than these three leaves definition at its current value, which is
        // SUPER for a fresh fragment.
        switch (AppConfigManager.getInstance().getDefinition()) {
            case "超清":
                definition = LiveDefinition.SUPER;
                break;
            case "高清":
                definition = LiveDefinition.HIGH;
                break;
            case "普清":
                definition = LiveDefinition.NORMAL;
                break;
            default:
                break;
        }
        // Must run after injection, since it touches the three button fields.
        updateDefinitionButtons();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the injected fields are null, so nothing should touch them until the next
        // onCreateView.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.blank, R.id.btnSuperDefinition, R.id.btnHighDefinition, R.id.btnNormalDefinition})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blank:
                applySettings();
                break;
            case R.id.btnSuperDefinition:
                definition = LiveDefinition.SUPER;
                updateDefinitionButtons();
                break;
            case R.id.btnHighDefinition:
                definition = LiveDefinition.HIGH;
                updateDefinitionButtons();
                break;
            case R.id.btnNormalDefinition:
                definition = LiveDefinition.NORMAL;
                updateDefinitionButtons();
                break;
            default:
                break;
        }
    }

    private void updateDefinitionButtons() {
        // Exactly one button gets the checked background and the other two get the plain option
        // background.
        switch (definition) {
            case SUPER:
                btnSuperDefinition.setBackgroundResource(R.drawable.live_param_checked);
                btnHighDefinition.setBackgroundResource(R.drawable.bg_live_params_option);
                btnNormalDefinition.setBackgroundResource(R.drawable.bg_live_params_option);
                break;
            case HIGH:
                btnHighDefinition.setBackgroundResource(R.drawable.live_param_checked);
                btnSuperDefinition.setBackgroundResource(R.drawable.bg_live_params_option);
                btnNormalDefinition.setBackgroundResource(R.drawable.bg_live_params_option);
                break;
            case NORMAL:
                btnNormalDefinition.setBackgroundResource(R.drawable.live_param_checked);
                btnHighDefinition.setBackgroundResource(R.drawable.bg_live_params_option);
                btnSuperDefinition.setBackgroundResource(R.drawable.bg_live_params_option);
                break;
            default:
                break;
        }
    }

    private void applySettings() {
        // Example: on a fresh fragment appliedDefinition is null, so the first tap on the blank
        // area sends the event even if nothing was changed; later taps send it only when the
        // definition or bitrate differs from the last apply.
        if (definition != appliedDefinition || appliedBps != selectedBps) {
            PointManager.getInstance().dot("click_live_ltype_resolution|page_pliveset", "", DotUtil.buildKeyValueParams(new String[]{
                    "res", definition.toString(),
                    "bps", "" + selectedBps
            }));
        }
        appliedDefinition = definition;
        appliedBps = selectedBps;
        // Values are saved and the listener is called on every apply, whether or not anything
        // changed.
        AppConfigManager.getInstance().setDefinition(definition);
        AppConfigManager.getInstance().setCameraBps(selectedBps);
        if (listener != null) {
            listener.onDefinitionChanged(definition);
        }
    }



    /**
     * Reads bpsList directly, so a redraw after notifyDataSetChanged shows the checked flags set
     * in the grid click handler.
     */
    private class BpsGridAdapter extends BaseAdapter {
        Context context;

        BpsGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return bpsList.size();
        }

        @Override
        public Object getItem(int position) {
            return bpsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell keeps its ViewHolder in the tag; only a new cell is inflated and has
            // its TextView looked up.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_live_params, null);
                holder = new ViewHolder();
                holder.contentText = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BpsBean item = bpsList.get(position);
            if (item != null) {
                holder.contentText.setText(String.valueOf(item.getBps()));
                // The background marks the checked entry in the same style as the definition
                // buttons.
                holder.contentText.setBackgroundResource(item.isChecked() ? R.drawable.live_param_checked : R.drawable.bg_live_params_option);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView contentText;
        }
    }

    /**
     * Pairs one bitrate option with its highlighted state in the grid.
     */
    private class BpsBean {
        private int bps;

        private boolean checked;

        BpsBean(int bps) {
            this.bps = bps;
        }

        int getBps() {
            return bps;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Null means applySettings saves without a callback.
     */
    LiveParamListener listener;


    public void setLiveParamListener(LiveParamListener liveParamListener) {
        listener = liveParamListener;
    }

    public interface LiveParamListener {
        void onDefinitionChanged(LiveDefinition definition);
    }

}
