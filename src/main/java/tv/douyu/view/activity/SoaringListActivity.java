/*
 * Shows a screen with a day list and an hour list, each held by its own fragment in one shared
 * container. onCreate sets the layout, recovers any fragments the fragment manager restored after
 * recreation by their tags, wires the clicks and opens the day tab. Tab switches go through
 * showDayList or showHourList, which add the needed fragment once, show it, hide the other one and
 * restyle the labels through updateLabelStyles. Opening the page and each tab click are also
 * reported through PointManager.
 */
package tv.douyu.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;

import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.view.fragment.SoaringDayListFragment;
import tv.douyu.view.fragment.SoaringHourListFragment;

public class SoaringListActivity extends BaseBackActivity implements View.OnClickListener {
    /**
     * These three fields are assigned by SoaringListActivity$$ViewInjector from the same ids.
     */
    @InjectView(R.id.action_layout)
    public LinearLayout titleBar;
    @InjectView(R.id.tv_label_day)
    public TextView tvLabelDay;
    @InjectView(R.id.tv_label_hour)
    public TextView tvLabelHour;

    /**
     * Each stays null until its tab is first shown or it is recovered by tag, so later switches
     * reuse the same instance.
     */
    SoaringDayListFragment dayFragment;
    SoaringHourListFragment hourFragment;

    /**
     * These tags let onCreate find the fragments that were restored after the activity was
     * recreated.
     */
    private static final String TAG_DAY = "soaring_day_list";
    private static final String TAG_HOUR = "soaring_hour_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soaring_list);
        // Without this lookup, a recreated activity would add a second fragment over the one
        // already restored into the container.
        if (savedInstanceState != null) {
            dayFragment = (SoaringDayListFragment) getSupportFragmentManager().findFragmentByTag(TAG_DAY);
            hourFragment = (SoaringHourListFragment) getSupportFragmentManager().findFragmentByTag(TAG_HOUR);
        }
        tvLabelDay.setOnClickListener(this);
        tvLabelHour.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // On API level 19 and above the title bar's top padding becomes the status bar height, and
        // its other paddings become zero.
        if (Build.VERSION.SDK_INT >= 19) {
            titleBar.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext3()), 0, 0);
        }

        // The day tab is what shows after creation, even when the hour tab was visible before
        // recreation.
        showDayList();
        PointManager.getInstance().dot("init_page_riselist|page_riselist");
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void initToolBar(int type) {
    }

    /**
     * Adds the day fragment under TAG_DAY only when none exists, then shows it and hides the hour
     * fragment if one exists. commitAllowingStateLoss lets the commit go through after state has
     * been saved, and the change may then be lost.
     */
    private void showDayList() {
        updateLabelStyles(DAY_TAB);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (dayFragment == null) {
            dayFragment = new SoaringDayListFragment();
            transaction.add(R.id.soaring_fragment_container, dayFragment, TAG_DAY);
        }
        transaction.show(dayFragment);
        if (hourFragment != null) {
            transaction.hide(hourFragment);
        }
        transaction.commitAllowingStateLoss();

    }

    /**
     * Mirrors showDayList. For example, the first hour click adds the hour fragment under TAG_HOUR
     * and hides the day fragment that onCreate already added.
     */
    private void showHourList() {
        updateLabelStyles(HOUR_TAB);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (hourFragment == null) {
            hourFragment = new SoaringHourListFragment();
            transaction.add(R.id.soaring_fragment_container, hourFragment, TAG_HOUR);
        }
        transaction.show(hourFragment);
        if (dayFragment != null) {
            transaction.hide(dayFragment);
        }
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_label_day:
                showDayList();
                // Day clicks are reported with type "2" and hour clicks with type "1", both under
                // the same event name.
                Map type = new HashMap();
                type.put("type", "2");
                PointManager.getInstance().dot("click_recom_riselist_more_type|page_riselist", JSON.toJSONString(type));
                break;
            case R.id.tv_label_hour:
                type = new HashMap();
                type.put("type", "1");
                PointManager.getInstance().dot("click_recom_riselist_more_type|page_riselist", JSON.toJSONString(type));
                showHourList();
                break;

        }
    }

    /**
     * Limits updateLabelStyles's argument to DAY_TAB or HOUR_TAB for annotation checks.
     */
    @IntDef({DAY_TAB, HOUR_TAB})
    @interface Mode {
    }

    public static final int DAY_TAB = 1;
    public static final int HOUR_TAB = 2;


    /**
     * The chosen label is selected and gets orange_txt_color, and the other is deselected with
     * text_color_white. Any value other than DAY_TAB is treated as the hour tab.
     */
    private void updateLabelStyles(@Mode int cur) {
        if (cur == DAY_TAB) {
            tvLabelDay.setSelected(true);
            tvLabelDay.setTextColor(getResources().getColor(R.color.orange_txt_color));
            tvLabelHour.setSelected(false);
            tvLabelHour.setTextColor(getResources().getColor(R.color.text_color_white));
        } else {
            tvLabelDay.setSelected(false);
            tvLabelDay.setTextColor(getResources().getColor(R.color.text_color_white));
            tvLabelHour.setSelected(true);
            tvLabelHour.setTextColor(getResources().getColor(R.color.orange_txt_color));
        }
    }
}
