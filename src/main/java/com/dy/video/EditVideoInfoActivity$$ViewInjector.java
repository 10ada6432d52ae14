/*
 * Binds EditVideoInfoActivity's view fields to views found under a source, and wires four of them
 * to the activity's single onClick through debouncing listeners. reset nulls every field that
 * inject set.
 */
package com.dy.video;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CustomImageView;

public class EditVideoInfoActivity$$ViewInjector {
    /**
     * Each findRequiredView looks up one id under source, and the quoted text names the binding it
     * serves. Each result is cast to the field's declared type, so a layout view of a different
     * class fails here with a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final EditVideoInfoActivity activity, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textview_config, "field 'btnClose' and method 'onClick'");
        activity.btnClose = (TextView) view;
        // DebouncingOnClickListener drops a click that follows another too closely, then forwards
        // to onClick, which tells the four views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
        activity.actionbarTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.action_bar_right, "field 'actionBarRight' and method 'onClick'");
        activity.actionBarRight = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.v_img_cover, "field 'vImgCover'");
        activity.vImgCover = (CustomImageView) view;
        view = finder.findRequiredView(source, R.id.v_change_cover, "field 'vChangeCover' and method 'onClick'");
        activity.vChangeCover = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.v_choose_cate, "field 'vChooseCate' and method 'onClick'");
        activity.vChooseCate = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.v_edit_title, "field 'vEditTitle'");
        activity.vEditTitle = (EditText) view;
        view = finder.findRequiredView(source, R.id.v_edit_description, "field 'vEditDescription'");
        activity.vEditDescription = (EditText) view;
        // The root FrameLayout is bound as well, because the activity attaches its cover picker
        // and keyboard-hiding touch handling to it.
        view = finder.findRequiredView(source, R.id.activity_edit_video_info, "field 'mMainLayout'");
        activity.mMainLayout = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.txtContentWatcher, "field 'txtContentWatcher'");
        activity.txtContentWatcher = (TextView) view;
    }

    /**
     * All ten fields are cleared, but the click listeners stay attached to the views themselves.
     */
    public static void reset(EditVideoInfoActivity activity) {
        activity.btnClose = null;
        activity.actionbarTitle = null;
        activity.actionBarRight = null;
        activity.vImgCover = null;
        activity.vChangeCover = null;
        activity.vChooseCate = null;
        activity.vEditTitle = null;
        activity.vEditDescription = null;
        activity.mMainLayout = null;
        activity.txtContentWatcher = null;
    }
}
