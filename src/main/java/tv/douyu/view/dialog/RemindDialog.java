/*
 * Shows a 280dp-wide remind dialog with cancel and open buttons; each button reports to an
 * optional listener and then closes the dialog.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.Util;

public class RemindDialog extends Dialog {
    /**
     * Callbacks for the two buttons; each is called before the dialog is dismissed.
     */
    public interface OnRemindDiaologClickListener {
        void onCancel();

        void onOpen();
    }

    private OnRemindDiaologClickListener listener;

    public RemindDialog(Context context) {
        super(context);
        initView();
    }

    public RemindDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public RemindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public void setListener(OnRemindDiaologClickListener listener) {
        // May be null or set after construction; the button handlers check it on every click.
        this.listener = listener;
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_remind, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the cancel button only closes the dialog.
                if (listener != null)
                    listener.onCancel();
                dismiss();
            }
        });
        view.findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onOpen();
                dismiss();
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) Util.dip2px(getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps do not close it, so the dialog closes only through a button or the back
        // key.
        setCanceledOnTouchOutside(false);
        getWindow().setContentView(view, params);
    }
}
