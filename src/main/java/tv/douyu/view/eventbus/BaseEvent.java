/*
 * A plain value holder: the type code picks the meaning, and data stays null when the one-argument
 * constructor is used. EventBusManager builds and posts these.
 */
package tv.douyu.view.eventbus;

/**
 * A general event told apart by its type code (1 bind mobile, 2 show ended with its end time as
 * data, 5 block list changed, 12 user level changed, 13 login dialog closed, 16/17 clear
 * broadcasts, ...), with optional text data.
 */
public class BaseEvent {
    private int type;
    private String data;

    public BaseEvent(int type) {
        this.type = type;
    }

    public BaseEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
