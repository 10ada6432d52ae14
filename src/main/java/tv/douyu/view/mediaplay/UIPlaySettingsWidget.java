/*
 * Builds the player's settings panel from a layout, loads its switches and sliders from the shared
 * Config singleton, and writes user changes back into that Config. Most changes are also forwarded
 * to an optional UIEventListener as numbered events, and PointManager records them as tracking
 * dots. initView wires every control once at construction. dispatchDraw re-syncs the toggles from
 * Config on each draw, setBrightness restores the brightness, aspect and sleep sliders, and hiding
 * the view saves Config to preferences. The sleep-timer index lives in a static field that all
 * instances share, so the slider callback and computeSuspendIndex must keep it in step with
 * Config.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;
import com.zcw.togglebutton.ToggleButton;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.view.DYEnhanceSeekBar;

/**
 * A FrameLayout that inflates view_player_settings into itself; every control is looked up from
 * that inflated layout, so initView must run before any other method touches them.
 */
public class UIPlaySettingsWidget extends FrameLayout {
    private SeekBar screenBrightSeekBar;
    private SeekBar danmuTransSeekBar;
    private SeekBar sizeSeekBar;
    private ToggleButton suspendSwitch;
    private ToggleButton decoderHardSwitch;
    private LinearLayout decoderLayout;
    DYEnhanceSeekBar suspendSeekBar;
    DYEnhanceSeekBar ratioSeekBar;
    /**
     * Label shown beside the sleep-timer slider; its visibility follows the sleep switch.
     */
    public TextView timeText;

    private ToggleButton giftEffectSwitch;
    private RadioGroup danmuPositionGroup;

    private Config config;
    Context context;

    private UIEventListener listener;
    private long lastActionTime;

    /**
     * Ratio last sent in a tracking dot; -1 matches no slider position, so the first ratio set
     * while a listener is attached always produces a dot.
     */
    private int lastRatio = -1;
    private int videoRatio = 1;
    /**
     * Static, so every instance shares it: the index 0..3 of the current sleep duration, which
     * setSuspendTime uses to ignore repeats of the same position.
     */
    private static int suspendIndex = 0;
    /**
     * Last chosen sleep duration in milliseconds; it starts at the value for index 0.
     */
    private long suspendDuration = 900000L;

    /**
     * Each constructor stores the context before initView, because initView inflates the layout
     * and reads resources through it.
     */
    public UIPlaySettingsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MasterLog.c("1111", "[UIPlaySettingWidget]");
        // Clears FrameLayout's no-draw default so the view's own draw pass runs.
        setWillNotDraw(false);
        this.context = context;
        initView();
    }

    public UIPlaySettingsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        MasterLog.c("1111", "[UIPlaySettingWidget]");
        setWillNotDraw(false);
        this.context = context;
        initView();
    }

    /**
     * Code-only constructor; same setup as the others apart from the log line.
     */
    public UIPlaySettingsWidget(Context context) {
        super(context);
        setWillNotDraw(false);
        this.context = context;
        initView();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Runs after the children draw and pushes Config state into the toggles, so a Config change
     * made elsewhere shows on the next redraw. The suspend switch is only forced on here; when
     * suspend is off, the switch keeps whatever it already shows.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (config.isSuspendOn()) {
            MasterLog.c("1111", "[Draw] ON");
            suspendSwitch.setToggleOn();
            suspendSwitch.applyState();
        }

        if(config.isHardDecoder2()){
            decoderHardSwitch.setToggleOn();
            decoderHardSwitch.applyState();
        }else{
            decoderHardSwitch.setToggleOff();
            decoderHardSwitch.applyState();
        }

        if(config.isEffectShielded()) {
            giftEffectSwitch.setToggleOn();
            giftEffectSwitch.applyState();
        }else {
            giftEffectSwitch.setToggleOff();
            giftEffectSwitch.applyState();
        }

    }

    private void initView() {
        MasterLog.c("1111", "[initView]");
        // Config is fetched first because every initial control state below reads from it.
        config = Config.getInstance(SoraApplication.getInstance());
        LayoutInflater.from(context).inflate(R.layout.view_player_settings, this);
        decoderLayout = (LinearLayout)findViewById(R.id.view_player_decoder_layout);
        // timeText must be found before setSwitch below, which changes its visibility.
        timeText = (TextView)findViewById(cn.pedant.SweetAlert.R.id.time);
        decoderHardSwitch = (ToggleButton)findViewById(R.id.decoder_hard_switch);
        // The stored state is applied before the handler is attached, so restoring it never runs
        // setVideoDecoder's config write, event or dot.
        setDecoderHardSwitch(config.isHardDecoder2());
        decoderHardSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                setVideoDecoder(on);
            }
        });

        suspendSwitch = (ToggleButton) findViewById(R.id.suspend_switch);
        giftEffectSwitch = (ToggleButton) findViewById(R.id.disable_gift_effect_switch);

        // Same order as the decoder toggle: the stored suspend state is shown before the handler
        // exists, so Config is not rewritten and no event is sent.
        setSwitch(config.isSuspendOn());

        suspendSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                config.setSuspendOn(on);
                // Event 1007 with last argument 1 marks a switch change; setSuspendTime sends 1007
                // with last argument 2 for a duration change.
                listener.onUiEvent(1007, null, on ? 1: 0, 1);
                if(on){
                    suspendSeekBar.setVisibility(VISIBLE);
                    timeText.setVisibility(VISIBLE);
                    // computeSuspendIndex also resets the static suspendIndex to the stored
                    // duration, so setSuspendTime sees no change if the slider reports this same
                    // position back.
                    suspendSeekBar.setProgress(computeSuspendIndex());
                }else{
                    suspendSeekBar.setVisibility(GONE);
                    timeText.setVisibility(GONE);
                }
                PointManager.getInstance().dot("click_fsetting_sleep|page_studio_l", DotUtil.getPlayerPageId(context),
                        DotUtil.buildKeyValueParams(new String[]{"scri", on ? "1" : "0"}));
            }
        });

        setGiftSwitch(config.isEffectShielded());
        giftEffectSwitch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                config.setEffectShielded(on);
                // Shows a toast for the new state; this toggle writes Config but sends no listener
                // event.
                if(on) ToastUtils.showToast("礼物已屏蔽");
                else ToastUtils.showToast("礼物显示已开启");
            }
        });

        screenBrightSeekBar = (SeekBar) findViewById(R.id.screen_bright_seek);
        screenBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes to the listener as is; nothing is stored in Config for brightness.
                if (listener != null)
                    listener.onUiEvent(1002, null,
                            progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position after a drag is tracked, not every intermediate value.
                PointManager.getInstance().dot("click_fsetting_scri|page_studio_l", DotUtil.getPlayerPageId(context),
                        DotUtil.buildKeyValueParams(new String[]{"scri", "" + seekBar.getProgress()}));
            }
        });
        danmuTransSeekBar = (SeekBar) findViewById(R.id.danmu_trans_seek);

        // progress 0..100 maps to danmu alpha 0.15..1
        danmuTransSeekBar.setProgress((int)((config.getDanmakuTransparency()-0.15f)*100/(1-0.15f)));
        danmuTransSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Progress 50 gives (int)(15 + 42.5) = 57, stored as alpha 0.57; progress 0
                    // gives 15 and 100 gives 100. Config is only updated while a listener is
                    // attached.
                    int alpahValue = (int) (0.15f*100 + progress*(1-0.15f));
                    config.setDanmakuTransparency(alpahValue/100f);
                    listener.onUiEvent(1003, null,
                            progress, alpahValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PointManager.getInstance().dot("click_fsetting_tran|page_studio_l", DotUtil.getPlayerPageId(context),
                        DotUtil.buildKeyValueParams(new String[]{"tran", "" + seekBar.getProgress()}));
            }
        });

        sizeSeekBar = (SeekBar) findViewById(R.id.sizeSeekbar);

        // progress 0..100 maps to danmu font size 12..48
        sizeSeekBar.setProgress((config.getDanmakuSize() - 12) * 100 / (48 - 12));
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Integer division truncates: progress 50 gives 50*36/100 + 12 = 30, progress
                    // 99 gives 47, and only 100 reaches 48.
                    int value = ((progress * (48 - 12)) / 100 + 12);
                    config.setDanmakuSize(value);
                    listener.onUiEvent(1004, null, progress, value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recomputes the font size from the final progress, so this dot reports the size
                // itself, unlike the brightness and transparency dots, which report progress.
                int progress = seekBar.getProgress();
                int value = ((progress * (48 - 12)) / 100 + 12);
                PointManager.getInstance().dot("click_fsetting_font|page_studio_l", DotUtil.getPlayerPageId(context),
                        DotUtil.buildKeyValueParams(new String[]{"font", "" + value}));
            }
        });

        ratioSeekBar = (DYEnhanceSeekBar) findViewById(R.id.ratioSeekbar);
        // Slider positions are labelled from the videoratio string array; setVideoAspectRatio
        // handles positions 0..3.
        String[] items = context.getResources().getStringArray(R.array.videoratio);
        ratioSeekBar.setItems(items);
        ratioSeekBar.setThumb(getResources().getDrawable(R.drawable.iamge_seekbar));
        ratioSeekBar.setOnEnhanceSeekBarChangeListener(new DYEnhanceSeekBar.OnEnhanceSeekBarChangeListener() {
            @Override
            public void onProgressChanged(DYEnhanceSeekBar seekBar, int position, boolean isSmooth) {
                setVideoAspectRatio(position);
            }

            @Override
            public void onStopTrackingTouch(DYEnhanceSeekBar seekBar) {

            }

            @Override
            public void onPositionSelected(DYEnhanceSeekBar seekBar, int position) {

            }

            @Override
            public void onStartTrackingTouch(DYEnhanceSeekBar seekBar) {
            }

        });

        suspendSeekBar = (DYEnhanceSeekBar) findViewById(R.id.suspendSeekbar);
        // Positions are labelled from the suspendtime array and map to durations in
        // setSuspendTime.
        String[] itemz = context.getResources().getStringArray(R.array.suspendtime);
        suspendSeekBar.setItems(itemz);
        suspendSeekBar.setThumb(getResources().getDrawable(R.drawable.iamge_seekbar));
        suspendSeekBar.setOnEnhanceSeekBarChangeListener(new DYEnhanceSeekBar.OnEnhanceSeekBarChangeListener() {
            @Override
            public void onProgressChanged(DYEnhanceSeekBar seekBar, int position, boolean isSmooth) {
                // setSuspendTime runs before suspendIndex is updated, so it compares the new
                // position with the previous one.
                setSuspendTime(position);
                suspendIndex = position;
            }

            @Override
            public void onStopTrackingTouch(DYEnhanceSeekBar seekBar) {

            }

            @Override
            public void onPositionSelected(DYEnhanceSeekBar seekBar, int position) {

            }

            @Override
            public void onStartTrackingTouch(DYEnhanceSeekBar seekBar) {
            }
        });

        // Recomputes the transparency progress with a floor: alpha 0.57 gives (57 - 15) / 0.85 ≈
        // 49.4, set as 49, while an alpha below 0.15 would go negative and is pinned to 0.
        float calProgress = (config.getDanmakuTransparency()*100 - 0.15f*100) / (1 - 0.15f);
        if (calProgress < 0) calProgress = 0;
        danmuTransSeekBar.setProgress((int)calProgress);
        // Size 30 gives 18*100/36 = 50; sizes below 12 are pinned to 0.
        int size = (config.getDanmakuSize()-12)*100/(48-12);
        if (size < 0 ) size = 0;
        sizeSeekBar.setProgress(size);

        danmuPositionGroup = (RadioGroup)findViewById(R.id.danmu_position_rg);
        // Stored positions 8, 9 and 10 become child indexes 0, 1 and 2, matching the values the
        // listener writes for top, bottom and whole. This needs the stored value in 8..10 and the
        // group's children in that order.
        int index = (int)config.getDanmakuPosition()-8;
        danmuPositionGroup.check(danmuPositionGroup.getChildAt(index).getId());
        // The listener is attached after the initial check, so restoring the position writes
        // nothing and sends no event.
        danmuPositionGroup.setOnCheckedChangeListener(getCheckedChangeListener());

        // The decoder row is removed on devices that DeviceUtils reports as lacking hardware
        // decoding.
        hideDecoderLayout();
    }

    private void hideDecoderLayout(){
        if(DeviceUtils.isHardDecodeUnsupported()){
            decoderLayout.setVisibility(GONE);
        }
    }

    /**
     * Scales a 0..1 fraction to slider progress, so 0.6 becomes 60; a changed progress fires the
     * brightness callback and event 1002. It also restores the aspect slider and, when sleep is
     * on, shows the sleep slider at the stored duration.
     */
    public void setBrightness(float per) {
        MasterLog.c("1111", "[initShow]");
        screenBrightSeekBar.setProgress((int)(per*100));
        ratioSeekBar.setProgress(config.getVideoAspectRatio());
        if (config.isSuspendOn()) {
            MasterLog.c("1111", "[initShow] mConfig suspendON");
            suspendSeekBar.setVisibility(VISIBLE);
            suspendSeekBar.setProgress(computeSuspendIndex());
        }
    }

    /**
     * Any hide, whether INVISIBLE or GONE, saves Config through hideSettings.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            hideSettings();
        }
    }

    /**
     * Persists the current Config state to preferences.
     */
    public void hideSettings(){
        MasterLog.c("1111", "[hide] settings");
        config.saveToPreferences();
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the checked button to a stored position (8 top, 9 bottom, 10 whole) and a tracking code
     * 1..3; an unknown id falls back to 10 with code 0.
     */
    protected RadioGroup.OnCheckedChangeListener getCheckedChangeListener(){
        return new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the danmu position group is handled; any other group id does nothing.
                switch (group.getId()){
                    case R.id.danmu_position_rg:
                        int danmu_position, pos_code = 0;
                        switch (checkedId){
                            case R.id.top_rb:
                                pos_code = 1;
                                danmu_position = 8;
                                break;
                            case R.id.bottom_rb:
                                pos_code = 2;
                                danmu_position = 9;
                                break;
                            case R.id.whole_rb:
                                pos_code = 3;
                                danmu_position = 10;
                                break;
                            default:
                                danmu_position = 10;
                                break;
                        }
                        config.setDanmakuPosition(danmu_position);
                        PointManager.getInstance().dot("click_fsetting_pos|page_studio_l", DotUtil.getPlayerPageId(context),
                                DotUtil.buildKeyValueParams(new String[]{"pos", "" + pos_code}));
                        if (listener != null){
                            listener.onUiEvent(1008, null, danmu_position, 0);
                        }
                        break;
                }
            }
        };
    }


    /**
     * Positions 0..3 pass through unchanged; any other position keeps the previous videoRatio, and
     * that value is still written to Config.
     */
    protected void setVideoAspectRatio(int position) {
        switch (position) {
            case 0:
                videoRatio = 0;
                break;
            case 1:
                videoRatio = 1;
                break;
            case 2:
                videoRatio = 2;
                break;
            case 3:
                videoRatio = 3;
                break;
        }
        config.setVideoAspectRatio(videoRatio);
        if (listener != null) {
            listener.onUiEvent(1005, null, videoRatio, 0);
            // A repeated ratio skips the dot: if the slider reports 2 twice, two 1005 events are
            // sent but only one dot.
            if (lastRatio != videoRatio) {
                PointManager.getInstance().dot("click_fsetting_ratio|page_studio_l", DotUtil.getPlayerPageId(context),
                        DotUtil.buildKeyValueParams(new String[]{"ratio", "" + videoRatio}));
            }
            // lastRatio advances only while a listener is attached.
            lastRatio = videoRatio;
        }
    }

    protected void setSuspendTime(int position) {
        // A position equal to the shared suspendIndex is ignored, so restoring the current
        // duration writes nothing and sends no event; an unmatched position keeps the previous
        // duration.
        if(suspendIndex != position) {
            timeText.setVisibility(VISIBLE);
            // suspend durations in milliseconds: 15, 30, 45 and 60 minutes
            switch (position) {
                case 0:
                    suspendDuration = 900000L;
                    break;
                case 1:
                    suspendDuration = 1800000L;
                    break;
                case 2:
                    suspendDuration = 2700000L;
                    break;
                case 3:
                    suspendDuration = 3600000L;
                    break;
            }
            config.setSuspendTime(suspendDuration);
            if (listener != null) {
                listener.onUiEvent(1007, null, 1, 2);
            }
        }
    }

    /**
     * Reverse of setSuspendTime: 2700000 gives index 2, and any duration that matches none of the
     * first three gives 3. As a side effect, the index is also stored in the static suspendIndex.
     */
    protected int computeSuspendIndex(){
        int defaultProgress = 3;
        if( config.getSuspendTime() == 900000L){
            defaultProgress = 0;
            suspendIndex = defaultProgress;
        }else if(config.getSuspendTime() == 1800000L){
            defaultProgress = 1;
            suspendIndex = defaultProgress;
        }else if(config.getSuspendTime() == 2700000L){
            defaultProgress = 2;
            suspendIndex = defaultProgress;
        }else{
            defaultProgress = 3;
            suspendIndex = defaultProgress;
        }
        MasterLog.c("suspendprogres", "defaultProgress is " + defaultProgress);
        return defaultProgress;
    }

    /**
     * The toggle's on state arrives here as isHard and is stored unchanged as the hard-decode
     * setting. The tracking value "deco" is "0" when it is true.
     */
    protected void setVideoDecoder(boolean isHard){
        PointManager.getInstance().dot("click_fsetting_switchplayer|page_studio_l", DotUtil.getPlayerPageId(context),
                DotUtil.buildKeyValueParams(new String[]{"deco", isHard ? "0" : "1"}));
        config.setHardDecoder(isHard);
        config.setHardDecoder(isHard);
        if(listener != null) {
          // isHard travels as the event object, with both int arguments 0.
          listener.onUiEvent(1001, isHard, 0, 0);
        }
    }

    /**
     * Sets the sleep switch and the time label together; unlike the toggle handler, it neither
     * shows nor hides the slider and does not touch Config.
     */
    public void setSwitch(boolean toggle) {
        MasterLog.c("1111", "[setSwitch]"+toggle);
        if (toggle){
            suspendSwitch.toggleOn();
            timeText.setVisibility(VISIBLE);
        }
        else {
            suspendSwitch.toggleOff();
            timeText.setVisibility(GONE);
        }
    }

    /**
     * Reflects a stored state onto the gift toggle only; Config is not changed.
     */
    public void setGiftSwitch(boolean toggle){
        MasterLog.c("1111", "[setSwitch]");
        if (toggle)
            giftEffectSwitch.toggleOn();
        else
            giftEffectSwitch.toggleOff();
    }

    /**
     * Reflects a stored state onto the decoder toggle only; Config is not changed.
     */
    public void setDecoderHardSwitch(boolean toggle){
        if (toggle)
            decoderHardSwitch.toggleOn();
        else
            decoderHardSwitch.toggleOff();
    }

}
