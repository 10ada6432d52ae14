/*
 * Edits the filter and alert settings held by AppConfigManager: minimum level, reward tier, admin
 * limit, a filter switch, a vibrate switch and minimum Yuwan and Yuchi amounts. afterViews calls
 * loadSettings, which copies the stored values into working fields and widgets. The three option
 * rows open SimpleOptionActivity for a result, and onActivityResult writes the chosen value back
 * into the matching field. Nothing reaches AppConfigManager until saveSettings, run by the finish
 * button, validates and parses the two inputs, stores every value, sends analytics dots and closes
 * the screen.
 */
package com.dy.live.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.live.bean.RoomBean;
import com.dy.live.common.AppConfigManager;
import tv.douyu.control.manager.Dot.DotManager;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.widgets.ShSwitchView;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

public class HelperSettingsActivity extends BaseActivity {
    private static final String LOG_TAG = "ZC_HelperSettingsActivity";
    private View settingLevelView;
    private View settingDeserveView;
    private View settingAdminView;
    private AppConfigManager configManager;
    private TextView levelText;
    private TextView deserveText;
    private TextView adminText;
    private ShSwitchView filterToggle;
    private ShSwitchView vibrateToggle;
    private RoomBean roomBean;
    private LinearLayout vibrateConditionLayout;
    private TextView 返回;
    private TextView 完成;
    /**
     * Timestamp of the latest toggle or save, sent together with createTime in each dot.
     */
    private long eventTime;
    private long createTime;

    /**
     * 参数
     */
    int minLevel = 0;
    /**
     * Working copies of the settings, filled by loadSettings, changed by the toggles and pickers,
     * and written out only by saveSettings.
     */
    int minDeserve;
    int adminStatus;
    boolean filterEnabled;
    boolean vibrateEnabled;
    int minYuwan;
    float minYuchi;

    private EditText minYuwanInput;
    private EditText minYuchiInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_helper_settings;
    }

    @Override
    protected void initData() {
        configManager = AppConfigManager.getInstance();
        roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        // Without a room the screen closes, and createTime stays 0.
        if (roomBean == null) {
            showToast("数据异常,请重新登录");
            finish();
        } else {
            createTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void initViews() {

        levelText = (TextView) findViewById(R.id.choice_level);
        deserveText = (TextView) findViewById(R.id.choice_deserve);
        adminText = (TextView) findViewById(R.id.choice_admin);
        filterToggle = (ShSwitchView) findViewById(R.id.setting_filter_toggle);
        vibrateToggle = (ShSwitchView) findViewById(R.id.setting_vibrate_toggle);
        minYuwanInput = (EditText) findViewById(R.id.min_yuwan);
        minYuchiInput = (EditText) findViewById(R.id.min_yuchi);
        vibrateConditionLayout = (LinearLayout) findViewById(R.id.vibrate_condition);

        返回 = (TextView) findViewById(R.id.goback);
        完成 = (TextView) findViewById(R.id.finish_setting);

        settingLevelView = findViewById(R.id.setting_level);
        settingDeserveView = findViewById(R.id.setting_deserve);
        settingAdminView = findViewById(R.id.setting_admin);

        返回.setOnClickListener(this);
        完成.setOnClickListener(this);

        settingLevelView.setOnClickListener(this);
        settingDeserveView.setOnClickListener(this);
        settingAdminView.setOnClickListener(this);

        filterToggle.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                eventTime = System.currentTimeMillis();
                if (roomBean != null) {
                    // Each change of the filter switch is reported with the room id before the new
                    // state is kept.
                    DotManager.sendDotWithRid(eventTime + "", createTime + "", "toggle_danmuFilter", "ac_HelperSettings",
                            roomBean.getId(), "");
                }
                filterEnabled = isOn;
            }
        });
        vibrateToggle.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // The vibrate conditions are visible only while vibrating is on.
                if (isOn) {
                    vibrateConditionLayout.setVisibility(View.VISIBLE);
                    vibrateEnabled = true;
                } else {
                    vibrateConditionLayout.setVisibility(View.GONE);
                    vibrateEnabled = false;
                }
            }
        });
    }

    @Override
    protected void afterViews() {
        // Runs loadSettings once the widgets exist, so the toggles and texts can be set.
        loadSettings();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        MasterLog.g("[onConfigurationChanged] newConfig:" + newConfig);

        // Only logs the new orientation; no layout is changed here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MasterLog.g("当前屏幕切换成横屏显示");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            MasterLog.g("当前屏幕切换成竖屏显示");
        }
    }

    @SuppressLint("SetTextI18n")
    private void loadSettings() {
        minLevel = configManager.getDhMinRank();
        minDeserve = configManager.getDhMinDeserve();
        adminStatus = configManager.getDhStatusLimit();
        filterEnabled = configManager.getDhFilterToggle();
        vibrateEnabled = configManager.getDhVibrateToggle();
        minYuwan = configManager.getDhMinYuwan();
        minYuchi = configManager.getDhMinYuchi();

        MasterLog.f("xxx_init", "val_level=" + minLevel + "\n" +
                "val_deserve=" + minDeserve + "\n" +
                "val_status=" + adminStatus);
        // Overwrites entry 0 of SimpleOptionActivity's static name array, which that activity
        // shares, before the lookup below.
        SimpleOptionActivity.levelNames[0] = "不限制";
        // Linear search for the stored level in levelValues; the label at the same index is shown,
        // and if no value matches, levelText keeps its layout text.
        for (int i = 0; i < SimpleOptionActivity.levelValues.length; i++) {
            if (SimpleOptionActivity.levelValues[i] == minLevel) {
                levelText.setText(SimpleOptionActivity.levelNames[i]);
                break;
            }
        }
        // Maps tiers 0 to 3 to labels, e.g. 2 shows "赠送中级酬勤以上"; any other value leaves the text as
        // laid out.
        switch (minDeserve) {
            case 0: {
                deserveText.setText("不限制");
                break;
            }
            case 1: {
                deserveText.setText("赠送初级酬勤以上");
                break;
            }
            case 2: {
                deserveText.setText("赠送中级酬勤以上");
                break;
            }
            case 3: {
                deserveText.setText("赠送高级酬勤以上");
                break;
            }
        }

        // Only codes 200 (no limit) and 201 (admins only) have labels; other codes leave the text
        // unchanged.
        switch (adminStatus) {
            case 200: {
                adminText.setText("不限制");
                break;
            }
            case 201: {
                adminText.setText("仅限房管");
                break;
            }
        }

        if (filterEnabled) {
            filterToggle.setOn(true);
        } else {
            filterToggle.setOn(false);
        }

        if (vibrateEnabled) {
            vibrateToggle.setOn(true);
            vibrateConditionLayout.setVisibility(View.VISIBLE);
        } else {
            vibrateToggle.setOn(false);
            vibrateConditionLayout.setVisibility(View.GONE);
        }

        // Concatenation turns the numbers into text; a float Yuchi of 5 shows as "5.0".
        minYuwanInput.setText(minYuwan + "");
        minYuchiInput.setText(minYuchi + "");


    }


    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        MasterLog.f("xxx", "onActivityResultreqCode = " + reqCode + "resCode = " + resCode + "data = " + data);
        super.onActivityResult(reqCode, resCode, data);
        // A null result intent, as when the picker returns without data, changes nothing.
        if (data != null) {
            // Branches on the result code, which the picker sets, not on the request code: 1 is
            // level, 2 is tier, 3 is admin status.
            switch (resCode) {
                case 1: {
                    levelText.setText(data.getStringExtra("result_str"));
                    minLevel = data.getIntExtra("result_value", 0);
                    break;
                }
                case 2: {
                    deserveText.setText(data.getStringExtra("result_str"));
                    minDeserve = data.getIntExtra("result_value", 0);
                    break;
                }
                case 3: {
                    adminText.setText(data.getStringExtra("result_str"));
                    // A missing value falls back to 200, the "no limit" code, while level and tier
                    // fall back to 0.
                    adminStatus = data.getIntExtra("result_value", 200);
                    break;
                }
            }
            MasterLog.f("xxx_onActivityResult_end", "val_level=" + minLevel + "\n" +
                    "val_deserve=" + minDeserve + "\n" +
                    "val_status=" + adminStatus);
        }
    }


    /** 把设置保存到configManager中 */
    public void saveSettings(View v) {

        MasterLog.f("xxx_finish", "val_level=" + minLevel + "\n" +
                "val_deserve=" + minDeserve + "\n" +
                "val_status=" + adminStatus);

        // Empty inputs are refused here only while the filter is on; with it off, an empty field
        // reaches the parsing below and fails there.
        if (filterEnabled && (TextUtils.isEmpty(minYuchiInput.getText()) || TextUtils.isEmpty(minYuwanInput.getText()))) {
            showToast("提醒条件不能为空");
            return;
        }
        try {
            // parseInt rejects "" and decimals such as "1.5", landing in the catch; Yuwan is
            // stored before Yuchi is parsed, so a bad Yuchi leaves the new Yuwan saved and every
            // other value unsaved.
            configManager.setDhMinYuwan(Integer.parseInt(minYuwanInput.getText().toString()));
            configManager.setDhMinYuchi(Float.parseFloat(minYuchiInput.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("输入条件不符合规则");
            return;
        }

        // Reached only when both numbers parsed, so these five values are written together.
        configManager.setDhMinRank(minLevel);
        configManager.setDhMinDeserve(minDeserve);
        configManager.setDhStatusLimit(adminStatus);
        configManager.setDhFilterToggle(filterEnabled);
        configManager.setDhVibrateToggle(vibrateEnabled);

        eventTime = System.currentTimeMillis();
        // Dots need the room id, so without a room the settings are saved but not reported.
        if (roomBean != null) {
            DotManager.sendDotWithRid(eventTime + "", createTime + "", "dm_setting_minLevel", "ac_HelperSettings",
                    roomBean.getId(), String.valueOf(minLevel));
            DotManager.sendDotWithRid(eventTime + "", createTime + "", "dm_setting_minDeserve", "ac_HelperSettings",
                    roomBean.getId(), String.valueOf(minDeserve));
            DotManager.sendDotWithRid(eventTime + "", createTime + "", "dm_setting_StatusLimit", "ac_HelperSettings",
                    roomBean.getId(), String.valueOf(adminStatus));
        }

        MasterLog.f("xxx", "minRank = " + minLevel + "\n" +
                "minDeserve =" + minDeserve + "\n" +
                "minStatus=" + adminStatus + "\n" +
                "VibrateToggle = " + vibrateEnabled + "\n" +
                "Vib min yuwan = " + minYuwan + "\n" +
                "Vib min Yuchi= =" + minYuchi);

        showToast("保存成功！");
        finish();
    }

    @Override
    public void onClick(View v) {
        // Built for every click but used only by the three option rows.
        Intent i_settings = new Intent();
        final int i = v.getId();
        if (i == R.id.goback) {
            goBack(v);
        } else if (i == R.id.finish_setting) {
            saveSettings(v);
        } else if (i == R.id.setting_level) {
            // The type tells SimpleOptionActivity which list to show and current_value passes the
            // present choice; the request code matches the type.
            i_settings.putExtra("type", 1);
            i_settings.putExtra("current_value", minLevel);
            i_settings.setClass(HelperSettingsActivity.this, SimpleOptionActivity.class);
            startActivityForResult(i_settings, 1);

        } else if (i == R.id.setting_deserve) {
            i_settings.putExtra("type", 2);
            i_settings.putExtra("current_value", minDeserve);
            i_settings.setClass(HelperSettingsActivity.this, SimpleOptionActivity.class);
            startActivityForResult(i_settings, 2);

        } else if (i == R.id.setting_admin) {
            i_settings.putExtra("type", 3);
            i_settings.putExtra("current_value", adminStatus);
            i_settings.setClass(HelperSettingsActivity.this, SimpleOptionActivity.class);
            startActivityForResult(i_settings, 3);

        }
    }
}
