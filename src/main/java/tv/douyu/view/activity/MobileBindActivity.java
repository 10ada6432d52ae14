/*
 * Lets the user bind a phone number through a form with a country picker, the phone number, a
 * picture code and a spoken verification code. init fetches the picture code. getVoiceCode checks
 * the number and the picture code, asks the server to call the phone, then hides the resend button
 * during a 60-second countdown. bindMobile sends the entered voice code together with the picture
 * code; on success it stores the number locally, notifies other screens and finishes with
 * RESULT_OK. The flags loadingPicCode, sendingVoice and binding allow at most one request of each
 * kind at a time, and a failed voice or bind request loads a fresh picture code, clearing the one
 * that was typed.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseGestureBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.PictureCallBack;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.misc.util.ValidateUtils;
import tv.douyu.view.eventbus.HomeUpdateEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;

public class MobileBindActivity extends BaseGestureBackActivity implements View.OnTouchListener {

    @InjectView(R.id.mobile_txt)
    EditText mobile_txt;
    @InjectView(R.id.country_txt)
    TextView country_txt;
    @InjectView(R.id.mobile_area_code_txt)
    TextView mobile_area_code_txt;
    @InjectView(R.id.pic_code_txt)
    EditText pic_code_txt;
    @InjectView(R.id.verification_code_txt)
    EditText verification_code_txt;
    @InjectView(R.id.verification_code_pic_image)
    ImageView verification_code_pic_image;
    @InjectView(R.id.resend_btn)
    LinearLayout resend_btn;
    @InjectView(R.id.voice_txt)
    TextView voice_txt;

    private String mobile;
    private String picCode;

    private boolean loadingPicCode;
    private boolean sendingVoice;
    private boolean binding;
    private String fromActivityName;

    /**
     * Identifies the country chooser's result in onActivityResult.
     */
    private final int requestCode = 0x111;
    /**
     * Holds digits only, with no "+". "86" is the default, and it is the only code for which
     * checkMobile also checks the number's format.
     */
    private String areaCode = "86";
    /**
     * Read from the intent; when true, a successful bind also opens CertificationActivity.
     */
    private boolean finishGoCertification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind);
        init();
        PointManager.getInstance().dot("show_sign_phone|com_module");
    }

    private void init() {
        finishGoCertification = getIntent().getBooleanExtra("finishGoCertification", false);
        fromActivityName = getIntent().getStringExtra("fromActivityName");
        loadPicCode();
        mobile_txt.setOnTouchListener(this);
        pic_code_txt.setOnTouchListener(this);
        verification_code_txt.setOnTouchListener(this);
    }

    public void chooseCountry(View view) {
        PointManager.getInstance().dot("click_sign_phone_cou|com_module");
        Intent intent = new Intent(this, CountryChooseActivity.class);
        startActivityForResult(intent, requestCode);

    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Cancelled choices are ignored. On RESULT_OK the chosen code replaces areaCode and is
        // shown with a plus sign, so "1" becomes "+1".
        if (reqCode == requestCode && resultCode == RESULT_OK) {
            String country_name = data.getStringExtra("country");
            areaCode = data.getStringExtra("mobile_area_code");
            mobile_area_code_txt.setText("+" + areaCode);
            country_txt.setText(country_name);
        }
    }

    /**
     * Stores the typed number in mobile, which getVoiceCode sends and a successful bind saves. Any
     * non-empty number passes, except under area code 86, where ValidateUtils must also accept it.
     */
    private boolean checkMobile() {
        mobile = mobile_txt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请输入手机号码");
        } else if (("86".equals(areaCode)) && !ValidateUtils.isMobileNumber(mobile)) {
            ToastUtils.show("请输入正确手机号码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * true shows the countdown text and hides the resend button; false does the reverse.
     */
    private void setResendVisible(boolean voiceing) {
        if (voiceing) {
            resend_btn.setVisibility(View.GONE);
            voice_txt.setVisibility(View.VISIBLE);
        } else {
            resend_btn.setVisibility(View.VISIBLE);
            voice_txt.setVisibility(View.GONE);
        }
    }

    private void startCountDown() {
        setResendVisible(true);
        // Runs for 60 seconds with a 1-second tick. The label shows whole seconds left by integer
        // division, so 59,999 ms shows as 59. The timer is kept in a field so that onDestroy can
        // cancel it.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                voice_txt.setText("拨号中...(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                setResendVisible(false);
            }
        };
        countDownTimer.start();
    }

    private void loadPicCode() {
        // Clears the cached code and the input before fetching, so checkPicCode has to read a
        // newly typed code for the new image.
        picCode = null;
        pic_code_txt.setText("");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
        } else if (!loadingPicCode) {
            loadingPicCode = true;
            APIHelper.getInstance().getPicCode(this, new PictureCallBack() {

                @Override
                public void onSuccess(Bitmap bitmap) {
                    super.onSuccess(bitmap);
                    // A null image counts as a failure and triggers a token refresh. Another
                    // attempt only happens through reload or a later failed request.
                    if (bitmap == null) {
                        ToastUtils.show("验证码获取失败");
                        TokenManager tokenManager = new TokenManager();
                        tokenManager.refreshToken(1, UserInfoManger.getInstance().buildTokenString(), null);
                        loadingPicCode = false;
                    } else {
                        loadingPicCode = false;
                        verification_code_pic_image.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailure(String err_code, String err_msg) {
                    super.onFailure(err_code, err_msg);
                    loadingPicCode = false;
                }

            });
        }
    }

    public void reload(View view) {
        PointManager.getInstance().dot("click_sign_phone_newcode|com_module");
        loadPicCode();
    }


    /**
     * picCode is read from the input only while it is empty, so after one passing check the same
     * value is reused until loadPicCode clears it. Codes shorter than four characters fail; "abc"
     * is rejected, for example.
     */
    private boolean checkPicCode() {
        if (TextUtils.isEmpty(this.picCode)) {
            this.picCode = pic_code_txt.getText().toString();
        }
        if (TextUtils.isEmpty(this.picCode)) {
            ToastUtils.show("请输入校验码");
            pic_code_txt.requestFocus();
        } else if (this.picCode.length() < 4) {
            ToastUtils.show("您输入的校验码太短");
            pic_code_txt.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private CountDownTimer countDownTimer;

    public void getVoiceCode(View view) {
        PointManager.getInstance().dot("click_sign_phone_get_voicecode|com_module");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
        } else if (!sendingVoice && checkMobile() && checkPicCode()) {
            sendingVoice = true;
            // The area code gets a "00" prefix, so "86" is sent as "0086".
            APIHelper.getInstance().sendVoiceCode(this, "00" + areaCode, mobile, picCode, new DefaultStringCallback("result") {

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    ToastUtils.show("开始拨打语音成功");
                    startCountDown();
                    sendingVoice = false;
                }

                @Override
                public void onFailure(String err_code, String err_msg) {
                    // super.onFailure is not called here. The server's message is shown if there
                    // is one, and a new picture code is fetched.
                    if (err_msg != null) {
                        ToastUtils.show(err_msg);
                    }
                    sendingVoice = false;
                    loadPicCode();
                }

            });
        }
    }

    public void bindMobile(View view) {
        PointManager.getInstance().dot("click_sign_phone_tophone|com_module");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show("网络未连接");
        } else if (!binding && checkMobile() && checkPicCode()) {
            String voice_code = verification_code_txt.getText().toString();
            if (TextUtils.isEmpty(voice_code)) {
                ToastUtils.show("请输入验证码");
                verification_code_txt.requestFocus();
            } else {
                binding = true;
                APIHelper.getInstance().bindMobile(this, voice_code, picCode, new DefaultStringCallback("result") {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The local user record is updated to the new number, with phone_status
                        // "1", before any listeners are told.
                        UserInfoManger.getInstance().setStringValue("mobile_phone", mobile);
                        UserInfoManger.getInstance().setStringValue("phone_status", "1");
                        ToastUtils.show("绑定手机号码成功");
                        PointManager.getInstance().dot("show_sign_phone_succ|com_module");
                        if (finishGoCertification) {
                            Intent intent = new Intent(MobileBindActivity.this, CertificationActivity.class);
                            // If CertificationActivity is already in the task, CLEAR_TOP removes
                            // the activities above it instead of stacking another copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        notifyHomeUpdate();
                        // Only a caller that passed MobilePlayerActivity's class name gets a
                        // LoginSuccesMsgEvent; the local broadcast that follows is sent every
                        // time.
                        if (MobilePlayerActivity.class.getName().equals(fromActivityName)) {
                            EventBus.getDefault().post(new LoginSuccesMsgEvent());
                        }
                        LocalBroadcastManager.getInstance(getFragmentActivity()).sendBroadcast(new Intent("air.tv.douyu.android.action.update.user.info"));
                        binding = false;
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String err_code, String err_msg) {
                        if (err_msg != null) {
                            ToastUtils.show(err_msg);
                        }
                        // The failure dot carries the message, or the error code when no message
                        // came back.
                        PointManager.getInstance().dot("show_sign_phone_fail|com_module", DotUtil.buildErrorMsgParams(err_msg != null ? err_msg : err_code));
                        binding = false;
                        loadPicCode();
                    }

                });
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Going back also sends the home update to the update-check caller, so that screen learns
        // of the close as well as of a successful bind.
        super.onBackPressed();
        notifyHomeUpdate();
        PointManager.getInstance().dot("click_sign_phone_close|com_module");
    }

    /**
     * Posts a HomeUpdateEvent only when fromActivityName is "CheckForUpdate".
     */
    private void notifyHomeUpdate() {
        if ("CheckForUpdate".equals(fromActivityName)) {
            EventBus.getDefault().post(new HomeUpdateEvent());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-tracking start here is paired with the end in onPause under the same page name.
        UMengUtils.onPageStart(this, "手机绑定");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "手机绑定");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null when no voice call was started. Cancelling it stops ticks that would
        // otherwise update the views after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Records which input was pressed, on ACTION_DOWN only. Returning false leaves the touch to
     * the EditText, so focus and typing still work.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.mobile_txt:
                    PointManager.getInstance().dot("click_sign_phone|com_module");
                    break;

                case R.id.pic_code_txt:
                    PointManager.getInstance().dot("click_sign_phone_code|com_module");
                    break;

                case R.id.verification_code_txt:
                    PointManager.getInstance().dot("click_sign_phone_voicecode|com_module");
                    break;
            }
        }
        return false;
    }
}
