/*
 * Shows the mobile-data prompt and keeps its wording, positive-button background and the two
 * flow-button visibilities in fields, so callers may set them before or after the dialog is
 * created. onCreate binds the views, records the layout's own texts and background as defaults,
 * wires the clicks and then calls apply, which copies every field onto the views. Each setter and
 * reset store their value and call apply again. Positive and negative clicks dismiss and then
 * report to the EventCallBack, while both flow buttons dismiss and start the flow activity.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.view.activity.UnicomFlowActivity;

/**
 * Asks before playing or streaming over mobile data: go on (positive) or stop (negative); it can
 * also offer to order the carrier's free-flow package (flow button) or to open it again (again
 * open). Empty texts keep the default wording.
 */
public class WangSuFlowDialog extends Dialog {

    /**
     * Receives the user's choice; it is set through setEventCallBack and may stay null.
     */
    public interface EventCallBack {
        void onPositive();

        void onNegative();
    }

    private TextView messageText;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView flowButton;
    private TextView againOpenButton;
    /**
     * Null until setEventCallBack is called; the click handlers check for null, so the dialog
     * still dismisses without one.
     */
    private EventCallBack eventCallBack;

    /**
     * Requested state: a null or empty text, or a zero background, falls back to the defaults
     * captured in onCreate.
     */
    private String message;
    private String positiveText;
    private String negativeText;
    private boolean flowButtonVisible;
    private boolean againOpenVisible;
    private int positiveBackground;
    /**
     * Captured from the inflated layout before any override is applied, so reset brings back the
     * layout's own wording and drawable.
     */
    private CharSequence defaultMessage;
    private CharSequence defaultPositiveText;
    private CharSequence defaultNegativeText;
    private Drawable defaultPositiveBackground;

    public WangSuFlowDialog(Context context) {
        super(context, R.style.MyDialogVipInfoStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wangsu_flow);
        messageText = (TextView) findViewById(R.id.flow_message);
        positiveButton = (TextView) findViewById(R.id.flow_positive);
        negativeButton = (TextView) findViewById(R.id.flow_negative);
        flowButton = (TextView) findViewById(R.id.flow_order);
        againOpenButton = (TextView) findViewById(R.id.flow_again_open);
        // Must run before apply, otherwise an override set before show would be recorded as the
        // default.
        defaultMessage = messageText.getText();
        defaultPositiveText = positiveButton.getText();
        defaultNegativeText = negativeButton.getText();
        defaultPositiveBackground = positiveButton.getBackground();
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is already closing when the callback runs.
                dismiss();
                if (eventCallBack != null) {
                    eventCallBack.onPositive();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (eventCallBack != null) {
                    eventCallBack.onNegative();
                }
            }
        });
        // Shared by both flow buttons; it dismisses and starts the flow activity but calls neither
        // callback.
        View.OnClickListener openFlow = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getContext().startActivity(new Intent(getContext(), UnicomFlowActivity.class));
            }
        };
        flowButton.setOnClickListener(openFlow);
        againOpenButton.setOnClickListener(openFlow);
        // Applies any state that was set before the dialog was created.
        apply();
    }

    /**
     * Returns early until onCreate has bound the views, so calls made before show only record
     * state. Example: setMessage("x") before show stores "x", and the apply at the end of onCreate
     * puts it on screen.
     */
    private void apply() {
        if (messageText == null) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        } else {
            messageText.setText(defaultMessage);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setText(defaultPositiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText(defaultNegativeText);
        }
        // Zero means no resource, so the captured default drawable is put back;
        // setPositiveBackground(0) therefore undoes an earlier background.
        if (positiveBackground != 0) {
            positiveButton.setBackgroundResource(positiveBackground);
        } else {
            positiveButton.setBackgroundDrawable(defaultPositiveBackground);
        }
        // GONE rather than INVISIBLE, so a hidden flow button takes no space.
        flowButton.setVisibility(flowButtonVisible ? View.VISIBLE : View.GONE);
        againOpenButton.setVisibility(againOpenVisible ? View.VISIBLE : View.GONE);
    }

    /** Back to the default wording with neither flow button. */
    public void reset() {
        message = null;
        positiveText = null;
        negativeText = null;
        positiveBackground = 0;
        flowButtonVisible = false;
        againOpenVisible = false;
        apply();
    }

    public void setMessage(String message) {
        this.message = message;
        apply();
    }

    public void setPositiveText(String text) {
        this.positiveText = text;
        apply();
    }

    public void setNegativeText(String text) {
        this.negativeText = text;
        apply();
    }

    public void setPositiveBackground(int resId) {
        this.positiveBackground = resId;
        apply();
    }

    public void setFlowButtonVisible(boolean visible) {
        this.flowButtonVisible = visible;
        apply();
    }

    /**
     * Returns the stored flag, which is valid even before the dialog is created.
     */
    public boolean isFlowButtonVisible() {
        return flowButtonVisible;
    }

    public void setAgainOpenVisible(boolean visible) {
        this.againOpenVisible = visible;
        apply();
    }

    /**
     * Not pushed to any view; the click listeners read the field when clicked, so it can be
     * swapped while the dialog is shown.
     */
    public void setEventCallBack(EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }
}
