/*
 * Lets an anchor switch keyword auto-muting on or off and edit up to three keywords, kept in
 * AppConfigManager. onCreateView inflates the landscape or portrait layout, bindViews wires the
 * clicks and clear listeners, and restoreSettings fills the switch and inputs from config;
 * onHiddenChanged repeats the restore when the fragment is shown again. Each keyword slot is an
 * add button plus an input: adding hides the button and shows the input, and clearing the input
 * makes the button visible again. OK saves to config and then passes the same state to
 * ShutUpOptionChangeListener, while back and the outer area only report a close.
 */
package com.dy.live.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.live.common.AppConfigManager;
import com.dy.live.dyinterface.ShutUpOptionChangeListener;
import com.dy.live.widgets.ClearableEditText;
import com.dy.live.widgets.ShSwitchView;

import plugin.tv.douyu.android.R;

/**
 * use to set shutup options when user is anchor
 */
public class ShutUpOptionsFragment extends Fragment implements View.OnClickListener {

    /**
     * Selects the layout in onCreateView; liveMode comes from the arguments set by newInstance.
     */
    public static final int MODE_LANDSCAPE = 0;
    public static final int MODE_PORTRAIT = 1;
    private ShSwitchView switchView;
    private TextView tipView;
    private TextView addButton1;
    private ClearableEditText keyInput1;

    private TextView addButton2;
    private ClearableEditText keyInput2;

    private TextView addButton3;
    private ClearableEditText keyInput3;

    private int liveMode;

    /**
     * Must be set before any button is clicked, because onClose and submitSettings call it without
     * a null check.
     */
    private ShutUpOptionChangeListener optionChangeListener;

    private AppConfigManager configManager;

    public static ShutUpOptionsFragment newInstance(int liveMode)
    {
        ShutUpOptionsFragment fragment = new ShutUpOptionsFragment();
        Bundle args = new Bundle();
        args.putInt("liveMode", liveMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configManager = AppConfigManager.getInstance();
        liveMode = getArguments().getInt("liveMode");
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        int layout = -1;
        switch (liveMode)
        {
            case MODE_LANDSCAPE:
                layout = R.layout.layout_shutup_settings;
                break;
            case MODE_PORTRAIT:
                layout = R.layout.layout_shutup_settings_port;
                break;
        }

        View view = inflater.inflate(layout, container, false);
        bindViews(view);
        restoreSettings();
        return view;
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden)
        {
            // restore settings from config when this fragment is reshown
            restoreSettings();
        }
    }

    /**
     * restore settings from config
     */
    private void restoreSettings()
    {
        // The switch always reflects config. For each key, only a non-empty value hides the add
        // button and shows the input filled with that value; an empty value leaves the slot's
        // current visibility unchanged.
        switchView.setOn(configManager.isShieldToggle());
        final String key1 = configManager.getShieldKey1();
        final String key2 = configManager.getShieldKey2();
        final String key3 = configManager.getShieldKey3();

        if (!TextUtils.isEmpty(key1)){
            addButton1.setVisibility(View.GONE);
            keyInput1.setText(key1);
            keyInput1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(key2)){
            addButton2.setVisibility(View.GONE);
            keyInput2.setText(key2);
            keyInput2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(key3)){
            addButton3.setVisibility(View.GONE);
            keyInput3.setText(key3);
            keyInput3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * bind views
     */
    private void bindViews(View view)
    {
        switchView = (ShSwitchView) view.findViewById(R.id.checkboxShutup);
        tipView = (TextView) view.findViewById(R.id.txt_shutup_tip);
        addButton1 = (TextView) view.findViewById(R.id.add1);
        keyInput1 = (ClearableEditText) view.findViewById(R.id.key1);

        addButton2 = (TextView) view.findViewById(R.id.add2);
        keyInput2 = (ClearableEditText) view.findViewById(R.id.key2);

        addButton3 = (TextView) view.findViewById(R.id.add3);
        keyInput3 = (ClearableEditText) view.findViewById(R.id.key3);

        view.findViewById(R.id.view_shutup).setOnClickListener(this);
        view.findViewById(R.id.btnShutupBack).setOnClickListener(this);
        view.findViewById(R.id.btnShutupOk).setOnClickListener(this);
        addButton1.setOnClickListener(this);
        addButton2.setOnClickListener(this);
        addButton3.setOnClickListener(this);
        SpannableStringBuilder ssb = new SpannableStringBuilder("观众弹幕包含以下任意关键字将会被自动禁言1小时");
        // Colours the last seven characters of the tip in warning red, so changing the tip text
        // changes which characters are covered.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.warning_red)), ssb.length()-7, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(ssb);
        // Clearing an input brings its add button back, but the input itself is not hidden here.
        keyInput1.setOnTxtCleanListener(new ClearableEditText.onTxtCleanListener() {
            @Override
            public void onCleaned() {
                addButton1.setVisibility(View.VISIBLE);
            }
        });
        keyInput2.setOnTxtCleanListener(new ClearableEditText.onTxtCleanListener() {
            @Override
            public void onCleaned() {
                addButton2.setVisibility(View.VISIBLE);
            }
        });
        keyInput3.setOnTxtCleanListener(new ClearableEditText.onTxtCleanListener() {
            @Override
            public void onCleaned() {
                addButton3.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The outer area and the back button both close without saving.
        if(viewId == R.id.view_shutup || viewId == R.id.btnShutupBack ) {
            onClose();
        } else if (viewId == R.id.add1){
            addButton1.setVisibility(View.GONE);
            keyInput1.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.add2){
            addButton2.setVisibility(View.GONE);
            keyInput2.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.add3){
            addButton3.setVisibility(View.GONE);
            keyInput3.setVisibility(View.VISIBLE);
        } else if (viewId == R.id.btnShutupOk) {
            // save settings into config when btn OK was clicked
            saveSettings();
            // Saving comes first, so config holds the same values the listener receives.
            submitSettings();
        }

    }

    /**
     * save settings into config
     */
    private void saveSettings(){
        // All three inputs are saved as typed, empty ones included, and restoreSettings later
        // treats an empty key as unset.
        configManager.setShieldToggle(switchView.isOn());
        configManager.setShieldKey1(keyInput1.getText().toString());
        configManager.setShieldKey2(keyInput2.getText().toString());
        configManager.setShieldKey3(keyInput3.getText().toString());
    }

    /**
     * notify listener of shutup settings
     */
    private void submitSettings(){
        // When the switch is on, all three texts are passed in order, empty ones included; when it
        // is off, the keys are null.
        if(switchView.isOn()){
            //开启关键字自动禁言
            String[] keys = new String[]{keyInput1.getText().toString(), keyInput2.getText().toString(), keyInput3.getText().toString()};
            optionChangeListener.onShutUpOptionChanged(true, keys);
        } else {
            optionChangeListener.onShutUpOptionChanged(false, null);
        }
    }

    private void onClose() {
        optionChangeListener.onShutUpClose();
    }

    public void setOptionChangeListener(ShutUpOptionChangeListener optionChangeListener) {
        this.optionChangeListener = optionChangeListener;
    }

}
