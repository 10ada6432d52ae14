/*
 * Pairs a code with an android.os.Message whose fields carry that code's data; both are passed on
 * unchanged.
 */
package tv.douyu.view.eventbus;

import android.os.Message;

/**
 * A message for the irregularities view of the player page; type is one of the IrregularitiesViewHelper MSG_ codes.
 */
public class IrregularitiesViewEvent {
    private int type;
    private Message data;

    public IrregularitiesViewEvent(int type, Message data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Message getData() {
        return data;
    }
}
