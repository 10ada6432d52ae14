/*
 * Builds the vertical chat input bar: an edit box, a send button, a switch between coloured danmu
 * and paid broadcast, and a swipeable emoticon panel that shares screen space with the soft
 * keyboard. initViews inflates the layout, reads face file names from a local folder or the
 * assets, and splits them into pages of 17 faces plus a delete cell. Tapping a cell inserts an
 * image-spanned "[emot:…]" tag at the cursor, or deletes before it. Sends go to the
 * FaceEditViewListener with either the colour choice or broadcast model 2. A NoSendDanmuBean from
 * EventBus disables input and starts a one-second Timer that re-enables it after the ban ends;
 * setupKeyboard must be called with the host Activity before the face/keyboard toggle works.
 */
package tv.douyu.view.view.faceinput;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.evmeto.dot.PointManager;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.ColorfulDanmaManager;
import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.Constants;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import com.dy.live.utils.FileUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.RewardBean;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.NoSendDanmuBean;
import tv.douyu.view.view.ColorButton;
import tv.douyu.view.view.ColorButtonGroup;
import tv.douyu.view.view.HeaderGridView;
import tv.douyu.view.view.SoftInputEditText;

public class FaceEditVerticalWidget extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Public so the host can read or clear the text; the same instance is also handed to every
     * FaceEditViewListener call.
     */
    public SoftInputEditText inputEdit;

    private KPSwitchPanelLinearLayout panelLayout;
    private LinearLayout faceSelectLayout;
    private ImageView faceImage;
    private LinearLayout faceImageLayout;
    private Button sendBtn;
    /**
     * When open, sends go out as broadcasts instead of coloured danmu.
     */
    private DanmuSwitch danmuSwitch;

    private ViewPager facePager;
    private LinearLayout dotsContainer;

    /**
     * Holds the colour selection; its selected position and isColorSelected flag are passed along
     * with each danmu send.
     */
    public ColorfulDanmaManager danmaManager;
    private GuideTipManager guideTip;
    private LinearLayout colorSelectLayout;
    private ColorButtonGroup colorBtnGroup;
    private ColorButton defaultColorBtn;

    //faces resource name
    private List<String> faceNames;

    /**
     * One Timer per ban: a new ban cancels and replaces it, and detaching the view cancels it.
     */
    private Timer countdownTimer;
    /**
     * Ban end time in epoch seconds, compared against System.currentTimeMillis() / 1000.
     */
    private long banEndTime;

    private FaceEditViewListener viewListener;


    /**
     * Both callbacks receive the edit box itself, so the receiver reads the text and decides
     * whether to clear it.
     */
    public interface FaceEditViewListener {
        void onSendDanmu(EditText editText, int selectedColorPoint, boolean isNobleColor);
        void onSendBroadcast(EditText editText, int btnModel);
    }

    /**
     * False while the broadcast switch is checked; resetInput sets it back to true.
     */
    private boolean danmuMode = true;
    /**
     * Normal input cap; inserting an emoticon can raise the length filter above it for a while,
     * and deleting restores it.
     */
    private int maxInputLength = 20;
    /**
     * 6 columns × 3 rows = 18 cells per page; the last cell is always the delete button, so each
     * page holds 17 faces.
     */
    private int faceColumns = 6;
    private int faceRows = 3;
    /**
     * -1 means no active ban; otherwise it counts seconds since the ban countdown started, and the
     * send button ignores clicks until it returns to -1.
     */
    private long banCountdown = -1;

    /**
     * Bound to the Looper of the thread that constructs the view; Timer callbacks post through it
     * so UI changes run there.
     */
    Handler handler = new Handler();
    private Context context;

    public FaceEditVerticalWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FaceEditVerticalWidget(Context context, AttributeSet attribute) {
        super(context, attribute);
        this.context = context;
        initViews();

    }

    /**
     * Registers with EventBus first, and onDetachedFromWindow unregisters. loadFaceNames must run
     * before setupPager, because the page count comes from faceNames.
     */
    private void initViews() {
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.view_face_edit_vertical_widget, this);
        loadFaceNames();

        panelLayout = (KPSwitchPanelLinearLayout) findViewById(R.id.chat_face_container);
        faceSelectLayout = (LinearLayout) findViewById(R.id.view_face_select);
        faceSelectLayout.setBackgroundResource(R.color.transparent);
        inputEdit = (SoftInputEditText) findViewById(R.id.input_sms);
        faceImage = (ImageView) findViewById(R.id.image_face);
        faceImageLayout = (LinearLayout) findViewById(R.id.image_face_layout);
        sendBtn = (Button) findViewById(R.id.btn_send);
        danmuSwitch = (DanmuSwitch) findViewById(R.id.danmu_switch);
        colorSelectLayout = (LinearLayout) findViewById(R.id.select_danma_color_layout);

        defaultColorBtn = (ColorButton) findViewById(R.id.default_color_btn);
        defaultColorBtn.setOnClickListener(this);

        TextView danmaStateTv = (TextView) findViewById(R.id.danma_state_tv);
        colorBtnGroup = (ColorButtonGroup) findViewById(R.id.color_btn_group);
        danmaManager = new ColorfulDanmaManager(2, colorBtnGroup, danmaStateTv, inputEdit, defaultColorBtn);
        danmaManager.restoreSelection();
        colorBtnGroup.setOnCheckChangedListener(danmaManager);
        sendBtn.setOnClickListener(this);
        inputEdit.setOnEditorActionListener(this);

        // Checked means broadcast mode: the colour row is hidden and the hint shows the price.
        // Unchecked goes back to danmu mode and restores the saved colour.
        danmuSwitch.setOnStatusListener(new DanmuSwitch.OnStatusListener() {
            @Override
            public void onStatusChanged(boolean checked) {
                if (checked) {
                    danmuMode = false;
                    colorSelectLayout.setVisibility(GONE);
                    inputEdit.setHintTextColor(getResources().getColor(R.color.white3));
                    inputEdit.setTextColor(getResources().getColor(R.color.white));
                    // With no price configured a generic hint is shown; otherwise the price string
                    // replaces the "?" placeholder in the hint.
                    if (TextUtils.isEmpty(AppConfig.getInstance().getDanmuPrice())) {
                        inputEdit.setHint(" 发送广播需要花鱼翅哦");
                    } else {
                        inputEdit.setHint(" 发送广播?鱼翅/条".replace("?", AppConfig.getInstance().getDanmuPrice()));

                    }
                } else {
                    inputEdit.setHint(" 吐个槽呗");
                    danmuMode = true;
                    colorSelectLayout.setVisibility(VISIBLE);
                    danmaManager.restoreSelection();
                }
                // Reports the new switch state as stat "1" or "0", with an empty room id when no
                // room is loaded.
                String room_id = RoomInfoManager.getInstance().getRoom() == null ? "" : RoomInfoManager.getInstance().getRoom().getId();
                PointManager.getInstance().dot("click_pmsg_radia|page_studio_p", room_id, DotUtil.buildKeyValueParams(new String[]{"stat", checked ? "1" : "0"}));
            }
        });

        facePager = (ViewPager) findViewById(R.id.face_viewpager);
        facePager.setOnPageChangeListener(new PageChange());

        dotsContainer = (LinearLayout) findViewById(R.id.face_dots_container);
        setupPager();
    }

    /**
     * Must be called with the hosting Activity after construction; until then the face button is
     * not wired to toggle the panel.
     */
    public void setupKeyboard(Activity context) {
        panelLayout.setIgnoreRecommendHeight(true);
        KeyboardUtil.attach(context, panelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                // When the keyboard shows, the button shows the face glyph; when it hides while
                // the panel is open, it shows the keyboard glyph.
                if (isShowing) {
                    faceImage.setImageResource(R.drawable.btn_face_bg1);
                } else {
                    if (panelLayout.isVisible()) {
                        faceImage.setImageResource(R.drawable.btn_keyboard_bg1);
                    }
                }
            }
        });

        // Tapping faceImageLayout switches between the panel and the keyboard; focus is cleared
        // when switching to the panel and requested back when returning to the keyboard.
        KPSwitchConflictUtil.attach(panelLayout, faceImageLayout, inputEdit, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View v, boolean switchToPanel) {
                if (switchToPanel) {
                    faceImage.setImageResource(R.drawable.btn_keyboard_bg1);
                    inputEdit.clearFocus();
                } else {
                    faceImage.setImageResource(R.drawable.btn_face_bg1);
                    inputEdit.requestFocus();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.default_color_btn:
                colorBtnGroup.selectDefault();
                break;
            case R.id.btn_send:
                // A running ban countdown blocks sending, even if the box was re-enabled
                // elsewhere.
                if (banCountdown != -1) {
                    break;
                }
                if (viewListener != null) {
                    // Broadcast sends pass button model 2; danmu sends pass the current colour
                    // index and flag.
                    if (danmuSwitch.isOpen()) {
                        viewListener.onSendBroadcast(inputEdit, 2);
                    } else {
                        viewListener.onSendDanmu(inputEdit, danmaManager.getSelectedPos(), danmaManager.isColorSelected());
                    }
                }
                break;
            case R.id.image_face_layout:
                if (banCountdown != -1) {
                    break;
                }
                break;
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name; it may fire again during
     * a ban, and startCountdown then restarts the timer.
     */
    public void onEventMainThread(final NoSendDanmuBean bean) {
        // The value from getRoomId is parsed, rounded up, as the ban end time in epoch seconds; a
        // null keeps the previous banEndTime.
        String endTime = bean.getRoomId();
        if (endTime != null) {
            banEndTime = NumberUtils.parseLongCeil(endTime);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                inputEdit.setEnabled(false);
                inputEdit.setTextColor(-0x10000);
                StringBuffer sb = new StringBuffer();
                sb.append("禁言到").append(Util.formatTime(banEndTime));
                // Ban type "2" only changes the message by adding a trailing mark.
                if (TextUtils.equals("2", bean.getBanType())) {
                    sb.append("！");
                }
                inputEdit.setText(sb);
                // Screens 560 px wide or less get 9sp text, others 10sp, so the longer ban message
                // fits.
                if (DisPlayUtil.getScreenWidth((Activity) context) <= 560) {
                    inputEdit.setTextSize(9f);
                } else {
                    inputEdit.setTextSize(10f);
                }
            }
        });

        // Example: a ban ending 100 s from now gives 100 + 20 = 120 ticks before input comes back.
        // A ban already more than 20 s past gives zero or fewer, so the first tick ends it.
        long currentTime = System.currentTimeMillis() / 1000;
        long totalSeconds = banEndTime - currentTime + 20;  //延后20秒给倒计时
        startCountdown(totalSeconds);
    }


    //启动禁言倒计时
    private void startCountdown(final long totalSeconds) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Reset to 0 before scheduling, so the send button is blocked from the moment the ban
        // arrives.
        banCountdown = 0;
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. The first tick fires immediately (delay 0), so after n
                // seconds the count is n + 1.
                banCountdown++;
                if (banCountdown >= totalSeconds) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Restores the input on the main thread; marking banCountdown -1 here
                            // allows sending again.
                            banCountdown = -1;
                            inputEdit.setEnabled(true);
                            inputEdit.setTextColor(-1);
                            inputEdit.setText("");
                            inputEdit.setTextSize(14f);
                            if (DeviceUtils.isPortrait()) {
                                // The event with code 10 is posted only in portrait orientation.
                                EventBus.getDefault().post(new BaseEvent(10));
                            }
                        }
                    });
                    // Stops this task after the end is reached, so the restore is posted only
                    // once.
                    cancel();
                }
            }
        }, 0, 1000);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (viewListener != null) {
                if (danmuSwitch.isOpen()) {
                    viewListener.onSendBroadcast(inputEdit, 2);
                } else {
                    viewListener.onSendDanmu(inputEdit, danmaManager.getSelectedPos(), danmaManager.isColorSelected());
                }
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Updates the normal cap and applies it straight away as the length filter.
     */
    public void setMaxLegth(int maxLegth) {
        maxInputLength = maxLegth;
        setMaxInput(maxInputLength);
    }

    private void setMaxInput(int length) {
        // LengthFilter blocks only new input past the limit and never trims existing text; setting
        // this array replaces any filters already on the box.
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        inputEdit.setFilters(filters);
    }

    /**
     * Shows the face glyph again and closes both the emoticon panel and the keyboard.
     */
    public void resetPanel() {
        faceImage.setImageResource(R.drawable.btn_face_bg1);
        KPSwitchConflictUtil.hidePanelAndKeyboard(panelLayout);
    }

    private void focusInput() {
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.requestFocusFromTouch();
    }

    /**
     * Returns to danmu mode with the switch closed and the colour buttons reset, then focuses the
     * box and opens the keyboard.
     */
    public void resetInput() {
        danmuSwitch.setChecked(false);
        danmuMode = true;
        colorSelectLayout.setVisibility(VISIBLE);
        colorBtnGroup.resetState();
        danmaManager.restoreSelection();
        requestInputFocus();
    }

    /**
     * restoreSelection runs after focusing, so the saved colour is applied again whenever input is
     * requested.
     */
    public void requestInputFocus() {
        focusInput();
        inputEdit.showSoftInput();
        if (danmaManager != null) {
            danmaManager.restoreSelection();
        }
    }



    /**
     * Fills faceNames in the order the panel shows them. Any exception is printed and leaves the
     * list with whatever was added so far, possibly empty, which gives zero pages.
     */
    private void loadFaceNames() {
        try {
            faceNames = new ArrayList<String>();
            String faceRoot = DisPlayUtil.getLocalImageDir(2);
            File dir = new File(faceRoot);
            String[] faces = null;
            // The local image folder is used only if it exists and is not the app root path;
            // otherwise the asset folder is listed.
            if (dir.exists() && !TextUtils.equals(Constants.getRootPath(), faceRoot)) {
                faces = dir.list();
            } else {
                faces = context.getAssets().list(DisPlayUtil.getAssetImageDir(2));
            }
            MasterLog.c("cici", "faces length: "+faces.length);
            List<String> dyFaces = new ArrayList<String>();
            // Names starting with "dy0" are moved, in their listed order, after all other names.
            for (int i = 0; i < faces.length; i ++) {
                if (faces[i].startsWith("dy0")) {
                    dyFaces.add(faces[i]);
                } else {
                    faceNames.add(faces[i]);
                }
            }
            if (dyFaces.size() > 0) {
                faceNames.addAll(dyFaces);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates one face grid and one 16×16 px dot (margins 20/5 px) per page, so dot index equals
     * page index; the first dot starts selected.
     */
    private void setupPager() {

        List<View> views = new ArrayList<View>();
        for (int i = 0; i < getPagerCount(); i++) {
            views.add(createFaceGridView(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(20, 5, 20, 5);
            dotsContainer.addView(createDot(i), params);
        }

        FaceVPAdapter adapter = new FaceVPAdapter(views);

        facePager.setAdapter(adapter);

        if (dotsContainer.getChildCount() > 0) {
            dotsContainer.getChildAt(0).setSelected(true);
        }
    }

    /**
     * Pages hold 17 faces. Example: 40 names give 40 % 17 = 6, not zero, so 40 / 17 + 1 = 3 pages;
     * 34 names give exactly 2.
     */
    private int getPagerCount() {
        int count = faceNames.size();
        return count % (faceColumns * faceRows - 1) == 0 ? count / (faceColumns * faceRows - 1) : count / (faceColumns * faceRows - 1) + 1;
    }

    private ImageView createDot(int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_face_group_dot, null);
        ImageView dotView = (ImageView) view.findViewById(R.id.face_dot);
        // The dot's id is its page index.
        dotView.setId(position);
        return dotView;
    }

    /**
     * 每页显示的表情
     */
    private View createFaceGridView(int page) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_face_gridview, null);
        HeaderGridView gridView = (HeaderGridView) view.findViewById(R.id.chart_face_gv);
        List<String> subList = new ArrayList<String>();
        // Takes faces page*17 up to (page+1)*17, capped at the list size. Example: with 40 names,
        // page 2 gets indexes 34–39, six faces.
        subList.addAll(faceNames.subList(page * (faceColumns * faceRows - 1), (faceColumns * faceRows - 1) * (page + 1) > faceNames.size() ? faceNames.size() : (faceColumns * faceRows - 1) * (page + 1)));
        if (subList.size() < faceColumns * faceRows - 1) {
            MasterLog.c("cici", "subList: "+subList.size());
            // Short pages are padded with blank cells up to 17, so every page keeps the delete
            // button in the 18th slot. The six faces above get 11 blanks.
            int fill = (faceColumns * faceRows - 1 - subList.size());
            for (int i = 0; i < fill; i++) {
                subList.add("icon_white.png");
            }
        }
        subList.add("icon_del.png");
        FaceGVAdapter gvAdapter = new FaceGVAdapter(subList, context);
        gridView.setAdapter(gvAdapter);
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(faceColumns);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Reads the "[emot:name]" tag that FaceGVAdapter puts in the cell's second
                    // child TextView.
                    String text = ((TextView) ((LinearLayout) view).getChildAt(1)).getText().toString();
                    System.out.println("png: " + text);
                    // Blank padding cells do nothing.
                    if (!text.contains("icon_white")) {
                        int prevLen = inputEdit.getText().toString().length();
                        if (text.contains("icon_del")) {
                            deleteEmoticonOrChar();
                            // If an earlier insert raised the filter and the text was longer than
                            // the normal cap before this delete, the filter drops back to
                            // maxInputLength.
                            if (prevLen > maxInputLength) {
                                setMaxInput(maxInputLength);
                            }
                        } else {
                            // An emoticon needs at least 6 free characters. With fewer than 12
                            // free, the filter is raised to the current length + 12 so the tag
                            // fits. Example: cap 20 and 10 typed raises it to 22; 16 typed inserts
                            // nothing.
                            if (maxInputLength - prevLen >= 6) {
                                if (maxInputLength - prevLen < 12) {
                                    setMaxInput(prevLen + 12);
                                }
                                insertText(createEmoticonSpan(text));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return gridView;
    }

    /**
     * 将表情名转换为带表情图片的文本
     */
    private SpannableStringBuilder createEmoticonSpan(String facename) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        try {
            sb.append(facename);
            // Strips the "[emot:" prefix and "]" suffix to get the name passed to
            // FileUtil.getBitmap. If that throws, the plain tag text is still returned without an
            // image.
            ImageSpan span = new ImageSpan(context, FileUtil.getBitmap(facename.replace("[emot:", "").replace("]", ""), 0));
            // The image covers the whole tag, so the box shows a picture while getText still holds
            // the tag text that is sent.
            sb.setSpan(span, sb.length() - facename.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb;
    }

    /**
     * 在光标所在位置插入文字
     */
    private void insertText(CharSequence text) {
            /*获取当前光标的位置*/
        int start = Selection.getSelectionStart(inputEdit.getText());
        int end = Selection.getSelectionEnd(inputEdit.getText());

        // 如果先前有选中EditText内的字符串，则用用户输入的字符替换选中的字符
        if (start != end) {
            // Removes any selected text first, so the emoticon replaces the selection.
            inputEdit.getText().replace(start, end, "");
        }
        // Reads the end again because deleting collapses the cursor to the old start.
        end = Selection.getSelectionEnd(inputEdit.getText());
        inputEdit.getText().insert(end, text);
    }

    /**
     * 删除表情或者单个字符
     */
    private void deleteEmoticonOrChar() {
        // Does nothing on an empty box, and also when the cursor is at position 0.
        if (inputEdit.getText().length() == 0) {
            return;
        }

        int selectionEnd = Selection.getSelectionEnd(inputEdit.getText());
        int selectionStart = Selection.getSelectionStart(inputEdit.getText());
        if (selectionEnd > 0) {
            // With a plain cursor, a whole tag just before it is removed in one step; otherwise a
            // single character is removed. A selection is deleted as a block.
            if (selectionEnd == selectionStart) {
                if (endsWithEmoticon(selectionEnd)) {
                    inputEdit.getText().delete(
                            selectionEnd - "[emot:dy001]".length(),
                            selectionEnd);
                } else {
                    inputEdit.getText().delete(selectionEnd - 1, selectionEnd);
                }
            } else {
                inputEdit.getText().delete(selectionStart, selectionEnd);
            }
        }
    }

    /**
     * Checks only the last 12 characters before pos, the length of "[emot:dy001]". Example:
     * "hi[emot:dy001]" with pos 14 matches, so the whole tag is deleted at once.
     */
    private boolean endsWithEmoticon(int pos) {
        String txt = inputEdit.getText().toString().substring(0, pos);
        if (txt.length() < "[emot:dy001]".length()) {
            return false;
        }
        txt = txt.substring(txt.length() - "[emot:dy001]".length(), txt.length());
        // Matches "[emot:", then letters or digits only, then "]"; the whole 12-character window
        // must match.
        Pattern pattern = Pattern.compile("(\\[emot:)[a-zA-Z0-9]*(\\])");
        Matcher match = pattern.matcher(txt);
        return match.matches();
    }

    /**
     * Applies the new colour config, then shows a one-time guide tip when some colours are free
     * and the colour row is hidden.
     */
    public void onColorConfigChanged(ColorfulDanmaConfigEvent config) {
        if (colorBtnGroup != null) {
            colorBtnGroup.applyConfig(config);
        }
        // guideTip stays null until a tip is actually created, so the tip appears at most once per
        // widget.
        if (guideTip == null && colorBtnGroup.freeColorCount > 0 && colorSelectLayout.getVisibility() == GONE) {
            String tip;
            // Exactly 6 free colours selects the "all free" text; any other positive count selects
            // the "partly free" text.
            if (colorBtnGroup.freeColorCount == 6) {
                tip = Util.getString(R.string.color_all_free);
            } else {
                tip = Util.getString(R.string.color_part_free);
            }
            List<RewardBean> reward_list = SoraApplication.getInstance().getRewardList();
            String m_medal_img = "";
            // Looks up the medal image of the reward whose id equals the config's eid; the first
            // match wins.
            for (RewardBean bean : reward_list) {
                if (TextUtils.equals(config.getConfig().getEid(), bean.getId())) {
                    m_medal_img = bean.getM_medal_img();
                    break;
                }
            }
            if (!TextUtils.isEmpty(m_medal_img)) {
                final String tipText = tip;
                // The tip with a medal is shown only once the bitmap loads; on failure nothing is
                // shown and guideTip stays null, so a later config can try again.
                ImageLoader.getInstance().loadBitmap(m_medal_img,new ImageLoader.ResultBitmap() {
                    @Override
                    public void onSuccess(Bitmap b) {
                        guideTip = new GuideTipManager(context, b, tipText);
                        guideTip.show(R.layout.view_guide_tip, inputEdit, 2);
                    }

                    @Override
                    public void onFailure(DataSource dataSource) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else{
                // With no medal image, the tip is shown at once without a picture.
                guideTip = new GuideTipManager(context, null, tip);
                guideTip.show(R.layout.view_guide_tip, inputEdit, 2);
            }
        }
    }

    /**
     * Hides the colour row if it is visible and puts back the default danmu hint and hint colour.
     */
    private void resetInputHint() {
        if (colorSelectLayout.getVisibility() == VISIBLE) {
            colorSelectLayout.setVisibility(GONE);
        }
        inputEdit.setHint(R.string.input_danma_hint);
        inputEdit.setHintTextColor(Util.getColor(R.color.port_dm_et_hint_color));
    }

    public void setOnFaceEditViewListener(FaceEditViewListener listener) {
        this.viewListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running ban timer and releases the EventBus registration made in initViews, so
        // the bus no longer holds this view.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Keeps the dot row in step with the pager; it relies on setupPager adding exactly one dot per
     * page.
     */
    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                dotsContainer.getChildAt(i).setSelected(false);
            }

            // Clears every dot and then selects only the dot for the current page.
            dotsContainer.getChildAt(position).setSelected(true);
        }

    }
}
