package tv.douyu.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.CertificationParamsBean;

/**
 * Second step of the real-name certification (after its explanation page): the user's real name
 * and identity-card number are checked for form and sent to start the certification.
 */
public class CertificationInputActivity extends BaseBackActivity {

    private EditText nameEdit;
    private EditText idEdit;
    private View submitButton;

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
        return id != null && id.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    private void submit() {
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
                ToastUtils.show(getString(R.string.certification_submitted));
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                submitButton.setEnabled(true);
                ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.certification_failed) : msg);
            }
        });
    }
}
