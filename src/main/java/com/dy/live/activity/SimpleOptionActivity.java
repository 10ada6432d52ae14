/*
 * Shows a single-choice list for one of three live-room settings, chosen by the integer extra
 * "type": 1 lists user levels, 2 lists membership tiers and 3 lists the room-manager restriction.
 * onCreate builds the list and pre-checks the entry matching the "current_value" extra, falling
 * back to the stored value from AppConfigManager. On a tap it returns that entry's label as
 * "result_str" and its int as "result_value", using the type number as the result code, then
 * finishes. A missing or zero type shows an error toast and closes at once.
 */
package com.dy.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.live.common.AppConfigManager;

import plugin.tv.douyu.android.R;

public class SimpleOptionActivity extends BaseActivity {

    /**
     * Shared by every instance and refilled identically in each onCreate; index 0 is the no-limit
     * entry and indexes 1 to 49 are levels.
     */
    public static String[] levelNames = new String[50];

    /**
     * Index 0 is never assigned, so it keeps Java's default 0, which pairs the no-limit label with
     * value 0.
     */
    public static int[] levelValues = new int[50];

    private String[] nobleNames = {"不限制", "赠送初级酬勤以上", "赠送中级酬勤以上 ", "赠送高级酬勤以上"};

    private int[] nobleValues = {0, 1, 2, 3};

    private String[] adminNames = {"不限制", "仅限房管"};

    /**
     * Returned to the caller as result_value; 200 is the no-limit entry and 201 the managers-only
     * entry.
     */
    private int[] adminValues = {200, 201};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_option;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void afterViews() {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        afterCreate();
    }

    private void afterCreate() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AppConfigManager appConfigManager = AppConfigManager.getInstance();
        ListView optionListView = (ListView) findViewById(R.id.option_list);
        TextView titleText = (TextView) findViewById(R.id.actionbar_title);
        levelNames[0] = "不限制";
        // Fills levels 1 to 49, e.g. i = 5 gives the label "5级以上" with value 5, so a level's index
        // equals its value.
        for (int i = 1; i < levelNames.length; i++) {
            levelNames[i] = i + "级以上";
            levelValues[i] = i;
        }
        // A missing extra yields 0, which lands in the failure case below.
        int type = getIntent().getIntExtra("type", 0);
        // Types other than 0 to 3 match no case, leaving the list empty and the screen open.
        switch (type) {
            case 0:
                showToast("获取设置信息失败，请重试");
                finish();
                break;
            case 1:
                // 用户等级
                titleText.setText("用户等级");
                optionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                optionListView.setAdapter(new ArrayAdapter(this, R.layout.layout_simple_options_item, levelNames));
                optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent();
                        i.putExtra("result_str", levelNames[position]);
                        i.putExtra("result_value", levelValues[position]);
                        // Result code 1 matches the type, so the caller can tell which setting
                        // came back.
                        setResult(1, i);
                        finish();
                    }
                });
                // When the caller passes no current value, the stored minimum rank from
                // AppConfigManager decides which row starts checked.
                int currentLevelValue = getIntent().getIntExtra("current_value", appConfigManager.getDhMinRank());
                int activeIndexUL = 0;
                // Linear search over all values; with no match the first row stays checked, e.g. a
                // current value of 60 checks the no-limit row.
                for (int i = 0; i < levelValues.length; i++) {
                    if (levelValues[i] == currentLevelValue) {
                        activeIndexUL = i;
                    }
                }
                optionListView.setItemChecked(activeIndexUL, true);
                break;
            case 2:
                // 酬勤会员
                titleText.setText("酬勤会员");
                optionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                optionListView.setAdapter(new ArrayAdapter(this, R.layout.layout_simple_options_item, nobleNames));
                optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent();
                        i.putExtra("result_str", nobleNames[position]);
                        i.putExtra("result_value", nobleValues[position]);
                        setResult(2, i);
                        finish();
                    }
                });
                int currentNobleValue = getIntent().getIntExtra("current_value", appConfigManager.getDhMinDeserve());
                int activeIndexN = 0;
                for (int i = 0; i < nobleValues.length; i++) {
                    if (nobleValues[i] == currentNobleValue) {
                        activeIndexN = i;
                    }
                }
                optionListView.setItemChecked(activeIndexN, true);
                break;
            case 3:
                // 房管身份
                titleText.setText("房管身份");
                optionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                optionListView.setAdapter(new ArrayAdapter(this, R.layout.layout_simple_options_item, adminNames));
                optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent();
                        i.putExtra("result_str", adminNames[position]);
                        i.putExtra("result_value", adminValues[position]);
                        setResult(3, i);
                        finish();
                    }
                });
                // Example: 201 checks row 1, while any value other than 200 or 201, such as 0,
                // leaves row 0 checked.
                int currentAdminValue = getIntent().getIntExtra("current_value", appConfigManager.getDhStatusLimit());
                int activeIndexA = 0;
                for (int i = 0; i < adminValues.length; i++) {
                    if (adminValues[i] == currentAdminValue) {
                        activeIndexA = i;
                    }
                }
                optionListView.setItemChecked(activeIndexA, true);
                break;

        }
    }
}
