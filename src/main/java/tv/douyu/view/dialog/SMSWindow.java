/*
 * Builds a focusable popup from the verification layout and wires its two buttons: confirm closes
 * it and opens the phone-binding screen, cancel only closes it. show records the room id and
 * centres the popup on the activity's window, and getRoomId hands that id back to callers.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.view.activity.MobileBindActivity;

/**
 * Popup shown in a live room when the server asks for a phone verification before the user may
 * send fish balls there: it explains why and offers to bind a phone number by SMS code.
 */
public class SMSWindow extends PopupWindow {

    private final Activity activity;
    private String roomId;

    public SMSWindow(Activity activity) {
        // The last constructor argument makes the popup focusable, so it takes key and touch input
        // while shown.
        super(LayoutInflater.from(activity).inflate(R.layout.window_sms_verify, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A background drawable, even a transparent one, is needed together with
        // setOutsideTouchable for outside touches to dismiss the popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View content = getContentView();
        TextView confirm = (TextView) content.findViewById(R.id.sms_verify_confirm);
        TextView cancel = (TextView) content.findViewById(R.id.sms_verify_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(SMSWindow.this.activity, MobileBindActivity.class);
                // The bind screen receives the calling activity's class name under
                // "fromActivityName".
                intent.putExtra("fromActivityName", SMSWindow.this.activity.getClass().getName());
                SMSWindow.this.activity.startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Shows the popup over the room with the given id, unless the room screen is closing. */
    public void show(String roomId) {
        // The id is stored before the checks, so a skipped show still changes what getRoomId
        // returns.
        this.roomId = roomId;
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public String getRoomId() {
        return roomId;
    }
}
