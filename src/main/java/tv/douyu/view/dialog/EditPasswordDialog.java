/*
 * A dialog pinned to the bottom of the screen at full screen width, holding a single password
 * field. The close button dismisses it. The confirm button trims the input, rejects an empty value
 * with a toast, and otherwise passes the password to the registered listener while leaving the
 * dialog open. clearPassword empties the field and reapplies the window width and gravity so the
 * dialog can be reused.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;

public class EditPasswordDialog extends Dialog {

    private ImageButton closeButton;
    private EditText passwordEdit;
    private Button confirmButton;
    // 确认密码
    private OnClickPasswordListener passwordListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imagebutton_close:
                    dismiss();
                    break;
                case R.id.button_yes_password:
                    // 确认窗口内的密码
                    String password = passwordEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.show("密码不能为空！");
                    } else {
                        // The dialog is not dismissed here; the listener decides whether to close
                        // it or call clearPassword.
                        passwordListener.onPasswordConfirmed(password);
                    }
                    break;
            }
        }
    };

    public EditPasswordDialog(Context context) {
        super(context);
        initViews();
    }

    public EditPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    public EditPasswordDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    public void setPasswordListener(OnClickPasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    /**
     * Exposes the field so the caller can, for example, set hints or request focus.
     */
    public EditText getPasswordEdit() {
        return passwordEdit;
    }

    /**
     * Every constructor calls this, so the content view is set before findViewById looks up the
     * buttons and field.
     */
    private void initViews() {
        setContentView(R.layout.view_edit_password);
        // 设置宽度
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisPlayUtil.getScreenWidth(getContext());
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(layoutParams);
        // 绑定组件
        closeButton = (ImageButton) findViewById(R.id.imagebutton_close);
        passwordEdit = (EditText) findViewById(R.id.edittext_password);
        confirmButton = (Button) findViewById(R.id.button_yes_password);
        closeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    public void clearPassword(){
        if (passwordEdit == null) {
            return;
        }
        // Reapplies the full-width, bottom-gravity window attributes before clearing the text.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisPlayUtil.getScreenWidth(getContext());
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(layoutParams);
        passwordEdit.setText("");
    }

    public interface OnClickPasswordListener {
        void onPasswordConfirmed(String password);
    }

}
