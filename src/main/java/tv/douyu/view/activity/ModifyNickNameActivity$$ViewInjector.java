/*
 * Binds the nickname-change screen's ten views to ModifyNickNameActivity's fields, and can clear
 * them again. inject looks up each view by id in source through the ButterKnife finder and casts
 * it to the field's type. reset sets the same ten fields to null so the activity no longer holds
 * the views. inject must run once the layout exists, because every lookup is required.
 */
package tv.douyu.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class ModifyNickNameActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.ModifyNickNameActivity target, Object source)
    {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from
        // source. A layout missing any of these ids therefore stops injection instead of leaving a
        // null field.
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickName'");
        target.tvNickName = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
        target.tvBalance = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_insufficient_balance, "field 'tvInsufficientBalance'");
        target.tvInsufficientBalance = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tvReCharge'");
        target.tvReCharge = (TextView)view;
        view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickName'");
        target.etNickName = (EditText)view;
        view = finder.findRequiredView(source, R.id.et_auth_code, "field 'etAuthCode'");
        target.etAuthCode = (EditText)view;
        view = finder.findRequiredView(source, R.id.btn_get_auth_code, "field 'btnAuthCode'");
        target.btnAuthCode = (Button)view;
        view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
        target.btnCommit = (Button)view;
        view = finder.findRequiredView(source, R.id.tv_yuchi_count_tips_1, "field 'tvYuchiCountTips1'");
        target.tvYuchiCountTips1 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_yuchi_count_tips_2, "field 'tvYuchiCountTips2'");
        target.tvYuchiCountTips2 = (TextView)view;
    }

    public static void reset(tv.douyu.view.activity.ModifyNickNameActivity target)
    {
        // Nulls exactly the fields that inject assigned. Listeners the activity sets on those
        // views later stay attached to the views themselves.
        target.tvNickName = null;
        target.tvBalance = null;
        target.tvInsufficientBalance = null;
        target.tvReCharge = null;
        target.etNickName = null;
        target.etAuthCode = null;
        target.btnAuthCode = null;
        target.btnCommit = null;
        target.tvYuchiCountTips1 = null;
        target.tvYuchiCountTips2 = null;
    }
}
