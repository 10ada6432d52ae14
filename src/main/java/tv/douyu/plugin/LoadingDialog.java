/*
 * A progress dialog whose message may be set before or after its layout is inflated. A touch
 * outside the dialog does not dismiss it.
 */
package tv.douyu.plugin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

public class LoadingDialog extends Dialog {

    private String messageText;
    private TextView message;

    public LoadingDialog(Context context) {
        super(context, R.style.Doyu_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mm_progress_dialog);
        setCanceledOnTouchOutside(false);
        message = (TextView) findViewById(R.id.mm_progress_dialog_msg);
        message.setText(messageText);
    }

    /**
     * Before onCreate the TextView is still null, so the text is cached in messageText and applied
     * when the layout is inflated.
     */
    public void setMessage(String msg) {
        if (message != null) {
            message.setText(msg);
        } else {
            this.messageText = msg;
        }
    }


}
