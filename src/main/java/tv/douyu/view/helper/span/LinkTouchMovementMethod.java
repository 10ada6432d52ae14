/*
 * Keeps one pressed span and its TextView across the events of a gesture. DOWN picks the span
 * under the finger and selects it. MOVE onto anything else clears the press. UP hands the event to
 * LinkMovementMethod, which clicks the span under the finger. After UP, the press is cleared
 * unless the span has a listener, in which case setPressed(false) has to be called later. The
 * instance is shared by every TextView that uses it, so only one span is pressed at a time across
 * them all.
 */
package tv.douyu.view.helper.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for text with TouchableSpans: the span under the finger is drawn selected while
 * it is pressed, and clicked when the finger is lifted on it. A span with a listener stays
 * selected until the span itself clears the pressed state after its click.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    /**
     * Created on the first getInstance call.
     */
    private static LinkTouchMovementMethod instance;

    /**
     * pressedSpan and pressedWidget are set together on a press and cleared together by
     * setPressed(false).
     */
    private TouchableSpan pressedSpan;
    private TextView pressedWidget;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops a press left over from an earlier gesture, possibly in another TextView.
                setPressed(false);
                pressedSpan = getTouchedSpan(widget, buffer, event);
                if (pressedSpan != null) {
                    pressedWidget = widget;
                    pressedSpan.setSelected(true, widget);
                    pressedSpan.onPress(widget);
                    // Selecting the span's whole text range makes the TextView highlight it.
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Identity check: sliding onto another span, or onto plain text, cancels the
                // press.
                if (pressedSpan != null && getTouchedSpan(widget, buffer, event) != pressedSpan) {
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedSpan != null) {
                    // Kept in a local so the listener check below still has the span if
                    // pressedSpan is cleared during the super call.
                    TouchableSpan span = pressedSpan;
                    // The click of LinkMovementMethod goes to the span under the finger.
                    super.onTouchEvent(widget, buffer, event);
                    if (span.getListener() == null) {
                        setPressed(false);
                    }
                    return true;
                }
                break;
            default:
                // Cancel and other actions end the press.
                setPressed(false);
                break;
        }
        // Events not handled above, including a DOWN on no span, go to LinkMovementMethod.
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Sets the pressed span's state; false clears it and forgets the span.
     */
    public void setPressed(boolean pressed) {
        if (pressedSpan == null || pressedWidget == null) {
            return;
        }
        pressedSpan.setSelected(pressed, pressedWidget);
        if (!pressed) {
            CharSequence text = pressedWidget.getText();
            if (text instanceof Spannable) {
                Selection.removeSelection((Spannable) text);
            }
            pressedSpan = null;
            pressedWidget = null;
        }
    }

    private TouchableSpan getTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates to layout coordinates: padding is removed and scroll is added.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // A zero-length range finds the spans covering that offset; when several overlap, the
        // first returned wins.
        TouchableSpan[] spans = buffer.getSpans(offset, offset, TouchableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
