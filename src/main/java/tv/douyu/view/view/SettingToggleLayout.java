/*
 * A settings row that shows a title, an optional tip and a ToggleButton switch on the right, all
 * placed in code inside a RelativeLayout. The constructor builds the child views in initView
 * before it applies the XML attributes, so those views exist when text and state are set. The
 * checked field mirrors the switch in both directions. setChecked and row taps push it to the
 * button, and the button's own toggle callback writes it back and notifies the
 * OnCheckedChangeListener. A tap anywhere on the row flips the state first and then passes the
 * click on to the custom click listener.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zcw.togglebutton.ToggleButton;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;

public class SettingToggleLayout extends RelativeLayout implements
        View.OnClickListener {

    private LinearLayout container;
    private TextView titleView;
    private TextView tipView;
    private ToggleButton toggleButton;
    /**
     * Current on/off state. It starts from styleable index 1, which is true when the attribute is
     * absent, and it is the value isChecked reports.
     */
    private boolean checked;

    private OnCheckedChangeListener checkedChangeListener;
    /**
     * Called after a row tap has already flipped the state, so it sees the new value through
     * isChecked.
     */
    private OnClickListener customClickListener;

    public void setCustomOnClickListener(OnClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }

    public void setCheckedChangeListener(
            OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setText(int text) {
        titleView.setText(text);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setTip(int tip) {
        tipView.setText(tip);
    }

    public SettingToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the attributes are read, because titleView, tipView and toggleButton are
        // created there and the lines below would fail on null views.
        initView(context);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.settingLayout);
        // Styleable indices used: 0 is the title, 1 the initial checked state, 2 the tip text and
        // 3 the tip visibility. For example, a row that sets only a title starts switched on, and
        // its tip is GONE, so it takes no space.
        CharSequence title = a.getText(0);
        CharSequence tip = a.getText(2);
        boolean tipVisblie = a.getBoolean(3, false);
        titleView.setText(title);
        tipView.setText(tip);
        tipView.setVisibility(tipVisblie ? View.VISIBLE : View.GONE);
        checked = a.getBoolean(1, true);
        setToggle(checked);
        a.recycle();
    }

    /**
     * toggleOn() and toggleOff() are the ToggleButton's own methods and are picked by the check flag; they never
     * touch the checked field.
     */
    private void setToggle(boolean check) {
        if (check) {
            toggleButton.toggleOn();
        } else {
            toggleButton.toggleOff();
        }
    }

    private void initView(Context context) {
        LayoutInflater l = LayoutInflater.from(context);
        // The row is its own click listener, so a tap outside the switch reaches onClick and flips
        // the state.
        setOnClickListener(this);
        container = (LinearLayout) l
                .inflate(R.layout.setting_toggle_text, null);
        titleView = (TextView) container.findViewById(R.id.toggle_text_title);
        tipView = (TextView) container.findViewById(R.id.toggle_text_hint);
        // Inflated with no parent, so its size comes from params2 below and not from the root of
        // the layout file.
        toggleButton = (ToggleButton) inflate(context,
                R.layout.setting_checkbox, null);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        params.leftMargin = DisPlayUtil.dip2px(context, 12.0F);
        addView(container, params);

        // The switch is a fixed 60 by 30 dp block, pinned to the right edge and centred
        // vertically. Its 12 dp right margin matches the left margin of the text block.
        LayoutParams params2 = new LayoutParams(
                DisPlayUtil.dip2px(context, 60.0F),
                DisPlayUtil.dip2px(context, 30.0F));
        params2.addRule(ALIGN_PARENT_RIGHT);
        params2.addRule(CENTER_VERTICAL);
        params2.rightMargin = DisPlayUtil.dip2px(context, 12.0F);

        addView(toggleButton, params2);

        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // checked follows the switch whether or not a listener is set, so a tap on the
                // switch itself keeps isChecked and the next row tap right.
                checked = on;
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(SettingToggleLayout.this, on);
                }
            }
        });
    }

    public boolean isChecked() {
        return toggleButton == null ? false : checked;
    }

    public void setChecked(boolean checked) {
        // Both the field and the switch are updated here; changing only one would let isChecked
        // and the visible switch disagree.
        this.checked = checked;
        setToggle(checked);
    }

    @Override
    public void onClick(View v) {
        if (toggleButton != null) {
            // Flips relative to the stored field. For example, checked true becomes false and the
            // switch is turned off before the custom listener runs.
            setChecked(!checked);
        }
        if (customClickListener != null) {
            customClickListener.onClick(v);
        }
    }

    /**
     * Receives this row and the switch's new state each time the ToggleButton reports a change.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SettingToggleLayout v, boolean checked);
    }

}
