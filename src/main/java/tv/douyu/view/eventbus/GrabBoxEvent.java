/*
 * Each constructor fixes type and fills one bean, leaving the other null, so subscribers check
 * getType before reading a bean.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;

/**
 * A treasure box was grabbed: type 0 carries the grab result, type 1 the grab danmu.
 */
public class GrabBoxEvent {
    private int type;
    private GrabBoxBean grabBoxBean;
    private GrabBoxDanmuBean grabBoxDanmuBean;

    public int getType() {
        return type;
    }

    public GrabBoxBean getGrabBoxBean() {
        return grabBoxBean;
    }

    public GrabBoxDanmuBean getGrabBoxDanmuBean() {
        return grabBoxDanmuBean;
    }

    public GrabBoxEvent(GrabBoxBean grabBoxBean) {
        this.type = 0;
        this.grabBoxBean = grabBoxBean;
    }

    /**
     * For type 1, getGrabBoxBean returns null and only getGrabBoxDanmuBean carries data.
     */
    public GrabBoxEvent(GrabBoxDanmuBean grabBoxDanmuBean) {
        this.type = 1;
        this.grabBoxDanmuBean = grabBoxDanmuBean;
    }
}
