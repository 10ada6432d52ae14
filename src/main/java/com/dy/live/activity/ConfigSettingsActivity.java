/*
 * Shows the broadcaster's definition, mirror and beauty choices and writes each change straight
 * into the AppConfigManager singleton, with no save button. afterViews first restores the controls
 * from the stored values and only then attaches the listeners, so restoring never writes back.
 * After that, every tap saves at once through its listener. The back view closes the screen
 * through onClick.
 */
package com.dy.live.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dy.live.common.AppConfigManager;
import com.dy.live.common.LiveDefinition;

import plugin.tv.douyu.android.R;

/**
 * Live settings of the broadcaster (from the live home page): picture definition, mirrored
 * camera and the beauty filter. Each change is saved at once in AppConfigManager, which the
 * recorders read when a live starts.
 */
public class ConfigSettingsActivity extends BaseActivity {

    private RadioGroup definitionGroup;
    private CheckBox mirrorBox;
    private CheckBox beautyBox;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_settings;
    }

    @Override
    protected void initViews() {
        // These views are kept in fields because afterViews reads them and attaches listeners to
        // them, so it relies on initViews having set them first.
        definitionGroup = (RadioGroup) findViewById(R.id.config_definition_group);
        mirrorBox = (CheckBox) findViewById(R.id.config_mirror);
        beautyBox = (CheckBox) findViewById(R.id.config_beauty);
        findViewById(R.id.config_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void afterViews() {
        AppConfigManager config = AppConfigManager.getInstance();
        String saved = config.getDefinition();
        // The stored label is compared with each definition's label. Anything that matches neither
        // NORMAL nor HIGH checks the super button, which is the same value getDefinition returns
        // by default.
        if (LiveDefinition.NORMAL.getLabel().equals(saved)) {
            ((RadioButton) findViewById(R.id.config_definition_normal)).setChecked(true);
        } else if (LiveDefinition.HIGH.getLabel().equals(saved)) {
            ((RadioButton) findViewById(R.id.config_definition_high)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.config_definition_super)).setChecked(true);
        }
        mirrorBox.setChecked(config.isKeyMirrorMode());
        beautyBox.setChecked(config.isBeautyToggle());
        // Attached only after the buttons above are checked, so the restoring setChecked calls do
        // not trigger a save.
        definitionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Starts from SUPER, so any checked id other than the normal and high buttons
                // saves SUPER.
                LiveDefinition definition = LiveDefinition.SUPER;
                if (checkedId == R.id.config_definition_normal) {
                    definition = LiveDefinition.NORMAL;
                } else if (checkedId == R.id.config_definition_high) {
                    definition = LiveDefinition.HIGH;
                }
                AppConfigManager.getInstance().setDefinition(definition);
            }
        });
        mirrorBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfigManager.getInstance().setKeyMirrorMode(isChecked);
            }
        });
        beautyBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfigManager.getInstance().setBeautyToggle(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.config_back) {
            finish();
        }
    }
}
