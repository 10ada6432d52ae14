/*
 * Each constructor fixes type and fills one bean, leaving the other null, so subscribers check
 * getType before reading a bean.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;

/**
 * Result of a treasure box: type 0 carries the box results, type 1 the gift box results.
 */
public class BoxResultsEvent {
    private int type;
    private BoxResultsBean boxResults;
    private BoxGiftResultsBean boxGiftResults;

    public int getType() {
        return type;
    }

    public BoxResultsBean getBoxResults() {
        return boxResults;
    }

    public BoxGiftResultsBean getBoxGiftResults() {
        return boxGiftResults;
    }

    public BoxResultsEvent(BoxResultsBean boxResults) {
        this.type = 0;
        this.boxResults = boxResults;
    }

    /**
     * For type 1, getBoxResults returns null and only getBoxGiftResults carries data.
     */
    public BoxResultsEvent(BoxGiftResultsBean boxGiftResults) {
        this.type = 1;
        this.boxGiftResults = boxGiftResults;
    }
}
