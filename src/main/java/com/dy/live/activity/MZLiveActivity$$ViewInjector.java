/*
 * Wires MZLiveActivity's views and clicks. inject first runs the parent activity's injector, then
 * looks up each required view by id. It stores menu, dropView and tableLayoutContainer, and sets
 * debouncing click listeners that call menu(), errorMore() and retry(). reset clears the same
 * three fields after the parent reset.
 */
package com.dy.live.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

import tv.douyu.nf.activity.MZBaseAdapterActivity$$ViewInjector;

public class MZLiveActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MZLiveActivity target, Object source) {
        // Parent bindings run first, so fields the base activity declares are set before this
        // class's own.
        MZBaseAdapterActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // The text names the field and method that need this view; findRequiredView uses it in its
        // error when the id is absent.
        view = finder.findRequiredView(source, R.id.menu, "field 'menu' and method 'menu'");
        target.menu = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.menu();
                    }
                });
        target.dropView = finder.findRequiredView(source, R.id.drop_view, "field 'dropView'");
        target.tableLayoutContainer = (RelativeLayout) finder.findRequiredView(source, R.id.table_layout_container, "field 'tableLayoutContainer'");
        // The more and retry views are not stored in fields; only their click listeners are
        // attached.
        view = finder.findRequiredView(source, R.id.more, "method 'errorMore'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.errorMore();
                    }
                });
        view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.retry();
                    }
                });
    }

    public static void reset(MZLiveActivity target) {
        // Only the three stored views are nulled; the click listeners stay on the views
        // themselves.
        MZBaseAdapterActivity$$ViewInjector.reset(target);
        target.menu = null;
        target.dropView = null;
        target.tableLayoutContainer = null;
    }
}
