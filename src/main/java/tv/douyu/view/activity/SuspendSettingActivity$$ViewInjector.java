/*
 * Binds the suspend settings screen's views to its fields. inject looks up each required view by
 * id and stores it on the activity. reset sets the same five fields back to null, so the activity
 * stops holding those views.
 */
package tv.douyu.view.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zcw.togglebutton.ToggleButton;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.DYEnhanceSeekBar;

public class SuspendSettingActivity$$ViewInjector
{
    /**
     * Each lookup uses findRequiredView, so a layout missing any of these ids makes injection fail
     * instead of leaving a field null.
     */
    public static void inject(ButterKnife.Finder finder, SuspendSettingActivity obj, Object view)
    {
        obj.suspend_time_r2 = (LinearLayout) finder.findRequiredView(view, R.id.suspend_time_r2, "field 'suspend_time_r2'");
        obj.mSuspendSwitchBtn = (ToggleButton) finder.findRequiredView(view, R.id.suspend_switch, "field 'mSuspendSwitchBtn'");
        obj.tvTime = (TextView) finder.findRequiredView(view, cn.pedant.SweetAlert.R.id.time, "field 'tvTime'");
        obj.mSuspendSeekbar = (DYEnhanceSeekBar) finder.findRequiredView(view, R.id.suspendSeekbar, "field 'mSuspendSeekbar'");
        obj.bottomLine = finder.findRequiredView(view, R.id.bottomLine, "field 'bottomLine'");
    }
    
    public static void reset(SuspendSettingActivity obj)
    {
        obj.suspend_time_r2 = null;
        obj.mSuspendSwitchBtn = null;
        obj.tvTime = null;
        obj.mSuspendSeekbar = null;
        obj.bottomLine = null;
    }
}
