/*
 * Row of six ColorButtons, built at construction, that works as a single-choice selector. Clicks
 * and selectDefault go through check, which updates the selection and then notifies the listener;
 * setCurSelectedPos changes the selection without any callback. The free colours are the first
 * freeColorCount positions, and applyConfig sets that count to all or none. Every change to the
 * selection or the free count goes through resetState to redraw the buttons.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;

/**
 * 彩色弹幕颜色选择组: 6个颜色按钮(红、蓝、绿、黄、紫、粉), 单选;
 * 选择改变时回调OnCheckChangedListener(位置, 该颜色是否有优惠(免费), 是否全部免费), 位置-1为默认色
 */
public class ColorButtonGroup extends LinearLayout {

    private static final int[] COLORS = {
            R.color.red_danma, R.color.blue_danma, R.color.green_danma,
            R.color.yello_danma, R.color.purple_danma, R.color.pink_danma
    };

    /**
     * 免费颜色的个数(6为全部免费)
     */
    public int freeColorCount = 0;

    private final List<ColorButton> buttons = new ArrayList<>();
    /**
     * -1 means the default colour, that is, no button checked.
     */
    private int curSelectedPos = -1;
    private OnCheckChangedListener onCheckChangedListener;

    public ColorButtonGroup(Context context) {
        super(context);
        init();
    }

    public ColorButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Buttons are 28dp squares with 6dp of margin on each side.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < COLORS.length; i++) {
            final int pos = i;
            ColorButton button = new ColorButton(getContext());
            button.setColor(getResources().getColor(COLORS[i]));
            // Every button starts unchecked to match curSelectedPos -1; otherwise each would draw
            // as checked, because ColorButton starts in STATE_DEFAULT_CHECKED.
            button.setState(ColorButton.STATE_NORMAL);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(pos);
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(button, params);
            buttons.add(button);
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.onCheckChangedListener = listener;
    }

    private void check(int pos) {
        setCurSelectedPos(pos);
        if (onCheckChangedListener != null) {
            // The second argument says whether this position is free and the third whether every
            // colour is free; for pos -1 the second is always false.
            onCheckChangedListener.onCheckChanged(pos, isFree(pos), isAllFree());
        }
    }

    /**
     * 选中默认色(不选任何颜色)并回调
     */
    public void selectDefault() {
        check(-1);
    }

    /**
     * 只更新选中状态, 不回调
     */
    public void setCurSelectedPos(int pos) {
        // Any out-of-range value becomes -1, so setCurSelectedPos(10) selects the default colour.
        curSelectedPos = pos >= 0 && pos < buttons.size() ? pos : -1;
        resetState();
    }

    public int getCurSelectedPos() {
        return curSelectedPos;
    }

    /**
     * 按当前选中位置和免费配置刷新按钮
     */
    public void resetState() {
        for (int i = 0; i < buttons.size(); i++) {
            ColorButton button = buttons.get(i);
            // The group only ever uses STATE_CHECKED and STATE_NORMAL.
            button.setState(i == curSelectedPos ? ColorButton.STATE_CHECKED : ColorButton.STATE_NORMAL);
            button.setFree(isFree(i));
        }
    }

    private boolean isFree(int pos) {
        // Positions below freeColorCount are free: with a count of 2, positions 0 and 1 are free,
        // and -1 never is.
        return pos >= 0 && pos < freeColorCount;
    }

    public boolean isAllFree() {
        // Also true for counts above six, because the test is >=.
        return freeColorCount >= COLORS.length;
    }

    /**
     * 房间下发的彩色弹幕配置: 有配置(勋章eid)时全部颜色免费
     */
    public void applyConfig(ColorfulDanmaConfigEvent event) {
        // Any non-empty eid makes every colour free; a missing event, config or eid resets the
        // count to none.
        if (event != null && event.getConfig() != null && !TextUtils.isEmpty(event.getConfig().getEid())) {
            freeColorCount = COLORS.length;
        } else {
            freeColorCount = 0;
        }
        // Refreshes the free dots and checked state but does not call the listener.
        resetState();
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(int pos, boolean promotion, boolean free);
    }
}
