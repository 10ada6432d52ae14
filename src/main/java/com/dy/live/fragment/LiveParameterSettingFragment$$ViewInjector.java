/*
 * Binds the views of a LiveParameterSettingFragment by id from the given source into its fields
 * and routes clicks on four of them to target.onClick. inject looks up each id with
 * findRequiredView, stores the view (casting where the field is a TextView or GridView) and, for
 * the clickable ones, installs a DebouncingOnClickListener that ignores rapid repeat taps; reset
 * sets the same five fields back to null.
 */
package com.dy.live.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class LiveParameterSettingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dy.live.fragment.LiveParameterSettingFragment target, Object source) {
    View view;
    // The description string names the field and method, and appears in the error findRequiredView
    // raises when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.blank, "field 'blankArea' and method 'onClick'");
    target.blankArea = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSuperDefinition, "field 'btnSuperDefinition' and method 'onClick'");
    target.btnSuperDefinition = (android.widget.TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btnHighDefinition, "field 'btnHighDefinition' and method 'onClick'");
    target.btnHighDefinition = (android.widget.TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btnNormalDefinition, "field 'btnNormalDefinition' and method 'onClick'");
    target.btnNormalDefinition = (android.widget.TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // The bitrate grid gets no click listener here; the fragment sets up its item clicks itself.
    view = finder.findRequiredView(source, R.id.grid_bps, "field 'gridBps'");
    target.gridBps = (android.widget.GridView) view;
  }

  /**
   * Clears every field that inject filled, so any later access to them in the fragment finds null.
   */
  public static void reset(com.dy.live.fragment.LiveParameterSettingFragment target) {
    target.blankArea = null;
    target.btnSuperDefinition = null;
    target.btnHighDefinition = null;
    target.btnNormalDefinition = null;
    target.gridBps = null;
  }
}
