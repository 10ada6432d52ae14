/*
 * Compound view that inflates a fixed layout into itself and shows a date line and a room-number
 * line, which callers fill through the setters.
 */
package tv.douyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

public class FakeWaterMarkView extends LinearLayout {

    private TextView roomIdView;
    private TextView dateView;

    private Context context;

    public FakeWaterMarkView(Context context) {
        this(context, null);
    }

    public FakeWaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views exist before any setter can be called.
     */
    public FakeWaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children directly to this view, so
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_fake_water_mark_txtview, this);
        dateView = (TextView) findViewById(R.id.water_mark_date);
        roomIdView = (TextView) findViewById(R.id.water_mark_roomId);
    }

    public void setDate(String time) {
        dateView.setText(time);
    }

    public void setRoomId(String roomId) {
        // The id is shown after the fixed room-number label, e.g. 123 becomes 房间号:123.
        roomIdView.setText(String.format("房间号:%s", roomId));
    }

    public void setRoomIdVisible(boolean isVisible) {
        // GONE also gives up the line's space in the layout, which INVISIBLE would keep.
        roomIdView.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
