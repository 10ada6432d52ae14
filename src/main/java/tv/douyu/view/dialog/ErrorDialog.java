/*
 * A dialog with "forgot password" and "third-party login" buttons. Each button first dismisses the
 * dialog and then notifies the optional EventCallBack. The layout, listeners and window width are
 * set up in onCreate.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;

public class ErrorDialog extends Dialog {

    public ErrorDialog(Context context) {
        // Uses the error_dialog style unless a theme is passed in explicitly.
        super(context, R.style.error_dialog);
    }

    public ErrorDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface EventCallBack {
         void onThirdPartyLogin();
         void findPassword();
    }

    /**
     * Optional; while it is null, both buttons only dismiss the dialog.
     */
    private EventCallBack callBack;

    public void setCallBack(EventCallBack eventCallBack) {
        this.callBack = eventCallBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window dialogWindow = getWindow();
        dialogWindow.setContentView(R.layout.error_dialog_view);

        OnClickListener listener = new OnClickListener();
        dialogWindow.findViewById(R.id.forget_password_btn).setOnClickListener(listener);
        dialogWindow.findViewById(R.id.third_party_login_btn).setOnClickListener(listener);

        int screenWidth = DisPlayUtil.getScreenWidth(getContext());
        // The margin is 30 density-independent pixels converted to pixels. For example, at density
        // 3.0 this is 90px, so a 1080px-wide screen gives a dialog 990px wide.
        int margin = (int) (DisPlayUtil.getDensity(getContext()) * 30);
        dialogWindow.setLayout(screenWidth - margin, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.forget_password_btn:
                    // The dialog is dismissed before the callback runs, so anything the callback
                    // opens appears without this dialog on top.
                    dismiss();
                    if (callBack != null) {
                        callBack.findPassword();
                    }
                    break;
                case R.id.third_party_login_btn:
                    dismiss();
                    if (callBack != null) {
                        callBack.onThirdPartyLogin();
                    }
                    break;
            }
        }
    }
}
