/*
 * One fixed-size row, 2000 dp wide and 38 dp tall, that holds a scrolling danmu broadcast; its
 * index is set once when the row is created and is used to keep the free-row pool sorted.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tv.douyu.misc.util.DisPlayUtil;

public class UIDanmuBroadcastItem extends FrameLayout {

    private int index; /*每一个广播item都有自己唯一的标识 ，方便从队列中取出后进行重新排序*/

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public UIDanmuBroadcastItem(Context context) {
        super(context);

        int width = DisPlayUtil.dip2px(context, 2000f);
        int height = DisPlayUtil.dip2px(context, 38);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(lp);
    }

}
