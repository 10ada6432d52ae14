/*
 * Builds the whole alert in the constructor from the version, the notes and the force flag. A
 * forced update cannot be cancelled by back or an outside touch and has only the update button.
 * Otherwise a second button reports that the user put the update off.
 */
package tv.douyu.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import tv.douyu.framework.update.CheckAppVersion;

/**
 * Offers a new app version: its notes, "update" (confirmed) and, unless the update is forced,
 * "later" (cancelled); the listener hears the choice.
 */
public class UpdateDialog extends AlertDialog {

    public UpdateDialog(Context context, String version, String content, boolean force,
                        final CheckAppVersion.CheckVersionListener listener) {
        super(context);
        // A null version leaves only the fixed title prefix.
        setTitle("发现新版本 " + (version == null ? "" : version));
        setMessage(content);
        setCancelable(!force);
        setButton(BUTTON_POSITIVE, "立即更新", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener may be null; the button still closes the dialog, as alert buttons
                // do.
                if (listener != null) {
                    listener.onUpdateConfirmed();
                }
            }
        });
        if (!force) {
            setButton(BUTTON_NEGATIVE, "以后再说", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onUpdateCancelled();
                    }
                }
            });
        }
    }
}
