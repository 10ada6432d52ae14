/*
 * Binds the phone number passed in the "mobile" intent extra once the user enters the text of a
 * picture verification code. The picture code is fetched on creation and again through
 * reload(View); bindMobile(View) submits the code, and both take a View so they can act as click
 * handlers. Two flags, picLoading and bindingMobile, drop repeated taps while a request is in
 * flight and are cleared in the callbacks. A successful bind stores the number and a phone status
 * of "1" in UserInfoManger, returns to UserInfoActivity and broadcasts a user-info update; a
 * failure shows the message and fetches a new picture code.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.PictureCallBack;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 绑定手机号
 */
@Deprecated
public class MobileBindForeignActivity extends BaseGestureBackActivity {

    private EditText picCodeEdit;
    private ImageView picCodeImage;

    /**
     * True from the picture request until its success or failure callback; loadPicCode calls made
     * meanwhile return early.
     */
    private boolean picLoading;
    /**
     * True from the bind request until its callback runs, so a second tap cannot send a duplicate
     * bind.
     */
    private boolean bindingMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_bind_foreign);

        initPage();
    }

    private void initPage() {
        findViews();

        // findViews must run first because loadPicCode clears picCodeEdit and later sets
        // picCodeImage.
        loadPicCode();
    }

    private void findViews() {
        picCodeEdit = (EditText) findViewById(R.id.pic_code_txt);
        picCodeImage = (ImageView) findViewById(R.id.verification_code_pic_image);
    }

    public void reload(View view) {
        loadPicCode();
    }

    public void bindMobile(View view) {
        // The network check comes before the busy check, so an offline tap shows the notice even
        // while a bind is pending.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getFragmentActivity(), "网络未连接", R.id
                    .notify_phone_foreign, null);
            return;
        }

        if (bindingMobile) {
            return;
        }

        String picCode = picCodeEdit.getText().toString();
        // An empty code is rejected locally and no request is sent.
        if (TextUtils.isEmpty(picCode)) {
            NiftyNotification.getInstance().show(getFragmentActivity(), "请输入验证码",
                    R.id.notify_phone_foreign, null);
            return;
        }

        bindingMobile = true;
        // The number comes straight from the "mobile" extra; only the picture code is checked
        // here.
        APIHelper.getInstance().bindForeignMobile(this, getIntent().getStringExtra("mobile"),
                picCode, new DefaultStringCallback("result") {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        ToastUtils.showToast("绑定手机号码成功");
                        // The extra is read again here, so the stored number matches the one that
                        // was sent.
                        UserInfoManger.getInstance().setStringValue("mobile_phone", getIntent().getStringExtra("mobile"));
                        UserInfoManger.getInstance().setStringValue("phone_status", "1");
                        Intent intent = new Intent(MobileBindForeignActivity.this,
                                UserInfoActivity.class);
                        // With CLEAR_TOP, if UserInfoActivity is already in the task, the
                        // activities above it, this one included, are finished and it is brought
                        // to the front.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Local broadcast so screens listening for this action refresh the user
                        // info.
                        LocalBroadcastManager.getInstance(getFragmentActivity()).sendBroadcast(new Intent("air.tv.douyu.android.action.update.user.info"));

                        bindingMobile = false;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (errorMsg != null)
                            NiftyNotification.getInstance().show(getFragmentActivity(), errorMsg, R
                                    .id.notify_phone_foreign, null);
                        // Cleared before reloading so the user can retry once the new picture
                        // arrives.
                        bindingMobile = false;
                        // A failed bind clears the input and requests a fresh picture code for the
                        // next attempt.
                        loadPicCode();
                    }
                });
    }

    private void loadPicCode() {
        // The input is cleared before the checks, so it empties even when offline or while a
        // picture is already loading.
        picCodeEdit.setText("");

        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getFragmentActivity(), "网络未连接", R.id
                    .notify_phone_foreign, null);
            return;
        }

        if (picLoading) {
            return;
        }

        // Set before the call so a quick second reload is ignored until a callback clears it.
        picLoading = true;
        APIHelper.getInstance().getForeignPicCode(this, new PictureCallBack() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
                picLoading = false;
                picCodeImage.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                picLoading = false;
                if (errorMsg != null)
                    NiftyNotification.getInstance().show(getFragmentActivity(), errorMsg, R.id
                            .notify_phone_foreign, null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
        UMengUtils.onPageStart(this, "国外手机验证");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "国外手机验证");
    }

}
