/*
 * Wires the thirteen view fields of LiveFragment to views in its inflated layout and clears them
 * again. inject fetches each id through the ButterKnife finder, casts it to the field's type and
 * assigns it. reset nulls the same thirteen fields, so both lists must change together.
 */
package tv.douyu.view.fragment;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.LiveOneLevelViewPage;

public class LiveFragment$$ViewInjector {

	/**
	 * Every lookup is required: a missing id makes the finder fail with the quoted field name, so
	 * the layout LiveFragment inflates must hold all thirteen ids.
	 */
	public static void inject(ButterKnife.Finder finder, LiveFragment target, Object source) {
		target.btpager_live_one_level = (LiveOneLevelViewPage) finder.findRequiredView(source,
				R.id.btpager_live_one_level, "field 'btpager_live_one_level'");
		target.layout_title_content = (LinearLayout) finder.findRequiredView(source, R.id.layout_title_content,
				"field 'layout_title_content'");
		target.hsv_title = (HorizontalScrollView) finder.findRequiredView(source, R.id.hsv_title,
				"field 'hsv_title'");
		// notify_live_main is the container whose id LiveFragment.loadData passes to
		// NiftyNotification when the network is down.
		target.notify_live_main = (RelativeLayout) finder.findRequiredView(source, R.id.notify_live_main,
				"field 'notify_live_main'");
		// The ids of the load, empty and error panels are taken from the emptylayout library's R
		// class.
		target.load_layout = (RelativeLayout) finder.findRequiredView(source,
				com.kanak.emptylayout.R.id.load_layout, "field 'load_layout'");
		target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading,
				"field 'imageViewLoading'");
		target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage,
				"field 'textViewMessage'");
		target.empty_layout = (RelativeLayout) finder.findRequiredView(source,
				com.kanak.emptylayout.R.id.empty_layout, "field 'empty_layout'");
		target.empty_icon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
		target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
		target.error_layout = (RelativeLayout) finder.findRequiredView(source,
				com.kanak.emptylayout.R.id.error_layout, "field 'error_layout'");
		target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
		target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
	}

	/**
	 * Clearing the fields lets the fragment drop its references to views that no longer exist.
	 */
	public static void reset(LiveFragment target) {
		target.btpager_live_one_level = null;
		target.layout_title_content = null;
		target.hsv_title = null;
		target.notify_live_main = null;
		target.load_layout = null;
		target.imageViewLoading = null;
		target.textViewMessage = null;
		target.empty_layout = null;
		target.empty_icon = null;
		target.buttonEmpty = null;
		target.error_layout = null;
		target.buttonError = null;
		target.buttonMore = null;
	}
}
