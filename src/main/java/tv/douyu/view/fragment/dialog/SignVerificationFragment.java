package tv.douyu.view.fragment.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;

/**
 * Captcha dialog of the daily sign-in: the user taps, in the order the picture asks, four tiles
 * of its 3x3 grid; the tile numbers (0-8, row by row) are sent as the answer. A right answer
 * signs in and tells the SignCallBack; a wrong one loads a new picture.
 */
public class SignVerificationFragment extends DialogFragment {

    private static final int GRID_SIZE = 3;
    private static final int CODE_LENGTH = 4;

    private String deviceId;
    private SignCallBack signCallBack;
    private ImageView captchaImage;
    private TextView codeText;
    private final StringBuilder code = new StringBuilder();
    private boolean loading;

    public interface SignCallBack {
        void onTaskVerified();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSignCallBack(SignCallBack signCallBack) {
        this.signCallBack = signCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_sign_verification, container, false);
        captchaImage = (ImageView) root.findViewById(R.id.sign_captcha_image);
        codeText = (TextView) root.findViewById(R.id.sign_code_text);
        root.findViewById(R.id.sign_change_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaptcha();
            }
        });
        root.findViewById(R.id.sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        captchaImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onTileTapped(v, event.getX(), event.getY());
                }
                return true;
            }
        });
        requestCaptcha();
        return root;
    }

    private void onTileTapped(View image, float x, float y) {
        if (loading || image.getWidth() == 0 || image.getHeight() == 0 || code.length() >= CODE_LENGTH) {
            return;
        }
        int column = Math.min(GRID_SIZE - 1, (int) (x * GRID_SIZE / image.getWidth()));
        int row = Math.min(GRID_SIZE - 1, (int) (y * GRID_SIZE / image.getHeight()));
        code.append(row * GRID_SIZE + column);
        codeText.setText(getString(R.string.sign_code_progress, code.length(), CODE_LENGTH));
        if (code.length() == CODE_LENGTH) {
            submit();
        }
    }

    private void requestCaptcha() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        code.setLength(0);
        codeText.setText(getString(R.string.sign_code_progress, 0, CODE_LENGTH));
        APIHelper.getInstance().getSignOperation(getActivity(), deviceId, new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e) {
                loading = false;
            }

            @Override
            public void onResponse(Bitmap bitmap) {
                loading = false;
                if (bitmap == null) {
                    ToastUtils.show(R.string.sign_captcha_failed);
                } else if (captchaImage != null) {
                    captchaImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    private void submit() {
        loading = true;
        APIHelper.getInstance().postSignOperation(getActivity(), deviceId, null, code.toString(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String result) {
                loading = false;
                ToastUtils.show(R.string.sign_success);
                if (signCallBack != null) {
                    signCallBack.onTaskVerified();
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                loading = false;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                if (isAdded()) {
                    requestCaptcha();
                }
            }
        });
    }
}
