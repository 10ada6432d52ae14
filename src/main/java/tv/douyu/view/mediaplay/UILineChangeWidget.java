/*
 * Lists a room's stream lines for switching and sizes the list to fit its content. setLines()
 * builds a new LineListAdapter from the room's lines, the paid flag, the room's payment mode and
 * the current listener. It then sets the list width from either the measured first row or the
 * measured info text. setOnLineChangeListener() must come before setLines(), because the listener
 * is handed to the adapter only when the adapter is built.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.adapter.LineListAdapter;
import tv.douyu.model.bean.LineBean;
import tv.douyu.model.bean.RoomBean;

/**
 * 线路切换widget
 */
public class UILineChangeWidget extends FrameLayout {

    private UIEventListener listener;

    private View container;

    private ListView lineList;
    private TextView infoText;

    private Context context;
    private boolean isPaidMode;

    public UILineChangeWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UILineChangeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UILineChangeWidget(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_line_widget, this);
        container = this;
        lineList = (ListView)container.findViewById(R.id.line_list);
        infoText = (TextView)container.findViewById(R.id.text_info);
    }

    /**
     * Each call replaces the adapter, so the rows, the listener and the width reflect only the
     * latest room.
     */
    public void setLines(boolean isPaidMode, RoomBean room) {
        this.isPaidMode = isPaidMode;
        List<LineBean> lines = room.getLineBeans();
        int paymentType = room.getPayment_mode();
        LineListAdapter adapter = new LineListAdapter(lines, this.isPaidMode, paymentType, listener);
        lineList.setAdapter(adapter);

        ViewGroup.LayoutParams lp = lineList.getLayoutParams();
        // In paid mode, getView(0, ...) is called directly, so the lines list must contain at
        // least one entry.
        if(this.isPaidMode){
            // 如果是计费模式，按第一项的测量宽度设置列表宽度
            // 取不到第一项时使用固定宽度
            View view = adapter.getView(0, null, lineList);
            if (view == null) {
                // This fallback is in raw pixels, so its on-screen size depends on screen density.
                lp.width = 700;
            } else {
                // An unconstrained measure gives the row its natural width, so a long first row
                // widens the whole list.
                view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                lp.width = view.getMeasuredWidth();
            }

        } else {
            // 如果不是计费模式，需要对提示文字进行测量
            infoText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            // The list becomes exactly as wide as the info text's unconstrained width, whatever
            // the rows contain.
            lp.width = infoText.getMeasuredWidth();
        }
        lineList.setLayoutParams(lp);
    }

    public void setOnLineChangeListener(UIEventListener listener) {
        this.listener = listener;
    }

}
