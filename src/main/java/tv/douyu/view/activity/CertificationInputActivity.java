/*
 * Runs the real-name check in three network steps. submit checks the two fields and asks the
 * server for the certification parameters. The credit SDK's authorization is started with them,
 * and onActivityResult sends the SDK's answer, with the same name and number, for the result. The
 * submit button stays disabled from the first request until a failure branch enables it again or a
 * success closes the screen, so one check runs at a time. authenticate is kept so that its request
 * code can pick out the SDK's answer.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.moblie.zmxy.antgroup.creditsdk.api.CreditAuthenticate;
import com.android.moblie.zmxy.antgroup.creditsdk.util.AppUtil;

import java.util.HashMap;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.CertificationParamsBean;

/**
 * Second step of the real-name certification (after its explanation page): the user's real name
 * and identity-card number are checked for form and sent to start the certification; the answer's
 * business number and signature go to the credit SDK's authorization.
 */
public class CertificationInputActivity extends BaseBackActivity {

    private EditText nameEdit;
    private EditText idEdit;
    private View submitButton;
    private CreditAuthenticate authenticate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_input);
        setTitleText(getString(R.string.certification_title));
        nameEdit = (EditText) findViewById(R.id.certification_name);
        idEdit = (EditText) findViewById(R.id.certification_id);
        submitButton = findViewById(R.id.certification_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** 15 digits, or 17 digits and a digit or X. */
    static boolean isIdNumber(String id) {
        // matches() needs the whole string to fit: 15 digits pass, and 17 digits followed by a
        // digit, x or X pass; 16 digits, a letter anywhere else, or inner spaces fail, and null
        // gives false.
        return id != null && id.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    private void submit() {
        // Trimmed, so a field holding only spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.certification_need_name));
            return;
        }
        if (!isIdNumber(id)) {
            ToastUtils.show(getString(R.string.certification_bad_id));
            return;
        }
        submitButton.setEnabled(false);
        APIHelper.getInstance().getCertificationParams(this, name, id, new DefaultCallback<CertificationParamsBean>() {
            @Override
            public void onSuccess(CertificationParamsBean bean) {
                super.onSuccess(bean);
                // The field is set before process() so that the answer in onActivityResult can be
                // matched to it.
                authenticate = new CreditAuthenticate(CertificationInputActivity.this, AppUtil.getAppId(),
                        bean.biz_no, bean.sign, new HashMap<String, String>());
                authenticate.process();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                submitButton.setEnabled(true);
                ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.certification_failed) : msg);
            }
        });
    }

    /** The credit SDK's authorization answers here; an authorized user's answer goes on to the server. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, and any result before an authorization was started, are
        // ignored.
        if (authenticate == null || requestCode != authenticate.getCode()) {
            return;
        }
        if (resultCode != RESULT_OK) {
            submitButton.setEnabled(true);
            ToastUtils.show(getString(R.string.certification_not_authorized));
            return;
        }
        // The fields are read again here, so the values sent are whatever the fields hold now; the
        // sign and params come from the SDK's result intent.
        APIHelper.getInstance().getCertificationResult(this, nameEdit.getText().toString().trim(),
                idEdit.getText().toString().trim(), data.getStringExtra("sign"), data.getStringExtra("params"),
                null, null, new DefaultStringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.show(getString(R.string.certification_submitted));
                        // Only a success closes the screen, and the button stays disabled until
                        // then.
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        submitButton.setEnabled(true);
                        ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.certification_failed) : msg);
                    }
                });
    }
}
