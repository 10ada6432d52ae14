/*
 * Shows a gift-pack code with a title chosen by status, and copies the code to the clipboard when
 * the copy button is pressed. The constructor stores code and status, onCreate binds them to the
 * layout, and both buttons end by dismissing the dialog.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.ToastUtils;

/**
 * Shows the code of a game gift pack the user got ("1" as status: received before) and copies it
 * on request.
 */
public class GamePresentDialog extends Dialog {

    private final String code;
    private final String status;

    public GamePresentDialog(Context context, String code, String status) {
        super(context, R.style.MyDialogVipInfoStyle);
        this.code = code;
        this.status = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_present);
        TextView title = (TextView) findViewById(R.id.present_title);
        TextView codeText = (TextView) findViewById(R.id.present_code);
        // Only the exact string "1" picks the already-received title. Because equals is called on
        // the literal, a null status is safe and falls to the first-time title like any other
        // value.
        if ("1".equals(status)) {
            title.setText(R.string.present_already_got);
        } else {
            title.setText(R.string.present_got);
        }
        codeText.setText(code);
        findViewById(R.id.present_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null; then nothing is copied and no toast appears,
                // but the dialog still closes below.
                if (clipboard != null) {
                    // The label "code" only names the clip. The clipboard holds one primary clip,
                    // so this replaces whatever was copied before.
                    clipboard.setPrimaryClip(ClipData.newPlainText("code", code));
                    ToastUtils.show(getContext().getString(R.string.present_copied));
                }
                dismiss();
            }
        });
        findViewById(R.id.present_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
