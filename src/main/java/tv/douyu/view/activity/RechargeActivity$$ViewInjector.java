/*
 * Binds the recharge screen's views to RechargeActivity's fields and unbinds them again. inject
 * looks up each required view by id in the given source and casts it to the field's declared type,
 * so the layout must already be in place when it runs. reset later sets the same 22 fields back to
 * null, so the activity stops holding its views. Both methods are static and keep no state of
 * their own.
 */
package tv.douyu.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.R;

import com.daimajia.slider.library.SliderLayout;

import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.ScaleRelativeLayout;

public class RechargeActivity$$ViewInjector {
  /**
   * Each findRequiredView call throws an exception naming the quoted field when the id is absent
   * from the source, so a layout missing any of these views stops injection at that view. The cast
   * that follows fails in the same way if the found view has another type.
   */
  public static void inject(ButterKnife.Finder finder, final RechargeActivity target, Object source) {
    View view;
    // This id alone comes from the imported SweetAlert R class. Every later id is written out in
    // full with the plugin's own R class, matching the annotations on the activity's fields.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.yu_chi_gridView, "field 'mYcGridView'");
    target.mYcGridView = (GridView) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.tv_tip_text, "field 'mTvTip'");
    target.mTvTip = (TextView) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.tv_balance, "field 'mTvBalance'");
    target.mTvBalance = (TextView) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.scale_rly_ad, "field 'mScaleRlyAd'");
    target.mScaleRlyAd = (ScaleRelativeLayout) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.slider_ad, "field 'mSliderLayout'");
    target.mSliderLayout = (SliderLayout) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.rly_recharge_to_me, "field 'mRlySelfLayout'");
    target.mRlySelfLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.rly_recharge_to_other, "field 'mRlyOtherLayout'");
    target.mRlyOtherLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.tv_my_account, "field 'mTvMyNickName'");
    target.mTvMyNickName = (TextView) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.edit_other_account, "field 'mEditOtherAccount'");
    target.mEditOtherAccount = (EditText) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.rly_pay_ali, "field 'mRlyPayAli'");
    target.mRlyPayAli = (RelativeLayout) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.rly_pay_wx, "field 'mRlyPayWX'");
    target.mRlyPayWX = (RelativeLayout) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.rly_pay_yl, "field 'mRlyPayYL'");
    target.mRlyPayYL = (RelativeLayout) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.tv_pay_type, "field 'mTvCuurPayType'");
    target.mTvCuurPayType = (TextView) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.tv_yc_no, "field 'mTvYCNumHint'");
    target.mTvYCNumHint = (TextView) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.recharge_btn, "field 'mTvPay'");
    target.mTvPay = (TextView) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.imgv_first_recharge_ad, "field 'mImgvFirstRechargeAd'");
    target.mImgvFirstRechargeAd = (ImageView) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.tv_pay_notify, "field 'mTvPayNotify'");
    target.mTvPayNotify = (TextView) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.imgv_other_user_icon, "field 'mImgvOtherUserIcon'");
    // The avatar view is cast to the project's CustomImageView, so the layout must declare that
    // class for this id, not a plain ImageView.
    target.mImgvOtherUserIcon = (CustomImageView) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.lly_show_error, "field 'mLlyShowError'");
    target.mLlyShowError = (LinearLayout) view;
    view = finder.findRequiredView(source, plugin.tv.douyu.android.R.id.tv_recharge_notify, "field 'mTvRechargeNotify'");
    target.mTvRechargeNotify = (TextView) view;
  }

  /**
   * Clears every field that inject assigned, in the same order. After this the activity's view
   * fields are null, and any use of them throws NullPointerException until inject runs again.
   */
  public static void reset(RechargeActivity target) {
    target.mScrollView = null;
    target.mMainLayout = null;
    target.mYcGridView = null;
    target.mTvTip = null;
    target.mTvBalance = null;
    target.mScaleRlyAd = null;
    target.mSliderLayout = null;
    target.mRlySelfLayout = null;
    target.mRlyOtherLayout = null;
    target.mTvMyNickName = null;
    target.mEditOtherAccount = null;
    target.mRlyPayAli = null;
    target.mRlyPayWX = null;
    target.mRlyPayYL = null;
    target.mTvCuurPayType = null;
    target.mTvYCNumHint = null;
    target.mTvPay = null;
    target.mImgvFirstRechargeAd = null;
    target.mTvPayNotify = null;
    target.mImgvOtherUserIcon = null;
    target.mLlyShowError = null;
    target.mTvRechargeNotify = null;
  }
}
