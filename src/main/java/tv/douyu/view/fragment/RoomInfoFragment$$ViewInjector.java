/*
 * Binds the views of the RoomInfoFragment layout to the fragment's fields and attaches its click
 * handlers, then clears those fields again. inject searches source for each id through the
 * ButterKnife Finder, casts the result to the field's declared type and stores it on target. For
 * ids tied to a handler, it also attaches a DebouncingOnClickListener that forwards to the
 * fragment method. reset nulls the same 21 fields, so inject has to run before the fragment
 * touches any bound view, and reset belongs after the view hierarchy is gone.
 */
package tv.douyu.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zcw.togglebutton.ToggleButton;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.HeightViewPager;

public class RoomInfoFragment$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so a missing id stops injection with an error
     * that quotes the description string. Each cast fails if the layout declares a different
     * widget type for that id. The fields are assigned in a fixed order, and a failure part way
     * leaves the later ones unset.
     */
    public static void inject(final ButterKnife.Finder finder, final RoomInfoFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.avatar_iv, "field 'avatar_iv'");
        target.avatar_iv = (CustomImageView) view;
        view = finder.findRequiredView(source, R.id.status_txt, "field 'status_txt'");
        target.status_txt = (TextView) view;
        view = finder.findRequiredView(source, R.id.avatar_round_img, "field 'avatar_round_img'");
        // avatar_round_img is declared as a plain View in the fragment, so it is stored without a
        // cast.
        target.avatar_round_img = view;
        view = finder.findRequiredView(source, R.id.room_name_txt, "field 'room_name_txt'");
        target.room_name_txt = (TextView) view;
        view = finder.findRequiredView(source, R.id.nickname_txt, "field 'nickname_txt'");
        target.nickname_txt = (TextView) view;
        // The description names both the field and the method because this id both fills a field
        // and gets a click listener. Only the failure message uses the description.
        view = finder.findRequiredView(source, R.id.cate_txt, "field 'cate_txt' and method 'gotoLive'");
        target.cate_txt = (TextView) view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap reaches gotoLive once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        // gotoLive is the only handler here that takes the clicked view. The
                        // others are called with no arguments.
                        target.gotoLive(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.weight_txt, "field 'weight_txt'");
        target.weight_txt = (TextView) view;
        // Tapping detail_tv calls showSimpleIntroduction, and tapping more_btn calls
        // showDetailIntroduction, so one pair of views collapses and expands the same text.
        view = finder.findRequiredView(source, R.id.detail_tv, "field 'detail_tv' and method 'showSimpleIntroduction'");
        target.detail_tv = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.showSimpleIntroduction();
                    }
                });
        view = finder.findRequiredView(source, R.id.more_btn, "field 'more_btn' and method 'showDetailIntroduction'");
        target.more_btn = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.showDetailIntroduction();
                    }
                });
        view = finder.findRequiredView(source, R.id.qq_group_txt, "field 'qq_group_txt'");
        target.qq_group_txt = (TextView) view;
        view = finder.findRequiredView(source, R.id.qq_group_layout, "field 'qq_group_layout'");
        target.qq_group_layout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.segment_control, "field 'segment_control'");
        target.segment_control = (SegmentControl) view;
        view = finder.findRequiredView(source, R.id.main_vp, "field 'main_vp'");
        target.main_vp = (HeightViewPager) view;
        view = finder.findRequiredView(source, R.id.reco_layout, "field 'reco_layout'");
        target.reco_layout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.notice_txt, "field 'notice_txt'");
        target.notice_txt = (TextView) view;
        // The field name differs from the id, and the description quotes the field name, not the
        // id.
        view = finder.findRequiredView(source, R.id.remind_toggle, "field 'remindTButton'");
        target.remindTButton = (ToggleButton) view;
        view = finder.findRequiredView(source, R.id.notice_layout, "field 'noticeView'");
        target.noticeView = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.dy_message, "field 'startDyMessage' and method 'onClickDYMessage'");
        target.startDyMessage = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClickDYMessage();
                    }
                });
        view = finder.findRequiredView(source, R.id.chat_layout, "field 'chat_layout'");
        target.chat_layout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line2 = view;
        // avatar_layout, btn_one_click_qq_group and lin_rank are looked up only to attach
        // listeners. No field holds them, so reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.avatar_layout, "method 'showAnchorDialog'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.showAnchorDialog();
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_one_click_qq_group, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.lin_rank, "method 'onClickRank'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClickRank();
                    }
                });
    }

    /**
     * Only the fields are nulled; the listeners stay on the views themselves. Fragment code that
     * runs after this call sees null view fields, and several fragment methods test for that
     * before touching a view.
     */
    public static void reset(RoomInfoFragment target) {
        target.mMainLayout = null;
        target.avatar_iv = null;
        target.status_txt = null;
        target.avatar_round_img = null;
        target.room_name_txt = null;
        target.nickname_txt = null;
        target.cate_txt = null;
        target.weight_txt = null;
        target.detail_tv = null;
        target.more_btn = null;
        target.qq_group_txt = null;
        target.qq_group_layout = null;
        target.segment_control = null;
        target.main_vp = null;
        target.reco_layout = null;
        target.notice_txt = null;
        target.remindTButton = null;
        target.noticeView = null;
        target.startDyMessage = null;
        target.chat_layout = null;
        target.line2 = null;
    }
}
