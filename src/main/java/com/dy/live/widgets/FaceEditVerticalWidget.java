/*
 * Chat input row with a send button and a paged emoticon panel that toggles with the soft
 * keyboard. Face file names are loaded once, with names starting with dy0 moved to the end. They
 * are then split into pages of columns*rows-1 faces, each page padded with blanks and ending in a
 * delete cell, with one indicator dot per page. Tapping a face inserts its name, carrying an image
 * span, at the cursor. The delete cell removes a whole face code or one character, and the send
 * button or the IME send action hands the edit text to the listener.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.douyu.misc.util.DisPlayUtil;
import com.dy.live.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.SoftInputEditText;
import tv.douyu.view.view.faceinput.FaceGVAdapter;
import tv.douyu.view.view.faceinput.FaceVPAdapter;

public class FaceEditVerticalWidget extends RelativeLayout implements
        View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Limit used by the face insert and delete checks; it becomes an input filter only after
     * setMaxLegth or a face insert near the limit.
     */
    private int maxLength = 200;

    public SoftInputEditText inputEdit;
    private ImageView faceButton;
    private ViewPager facePager;
    private Button sendButton;
    private LinearLayout faceContainer;
    private LinearLayout dotsContainer;

    private Context context;
    private List<String> faceNames;

    private FaceEditViewListener listener;

    /**
     * Grid size per page: 6 x 3 = 18 cells, of which 17 hold faces and the last is the delete
     * button.
     */
    private int columns = 6;
    private int rows = 3;

    public FaceEditVerticalWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FaceEditVerticalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(
                R.layout.view_face_edit_vertical_widget2, this);
        // Must run before setupPager, which reads faceNames to count and fill the pages.
        loadFaceNames();

        faceContainer = (LinearLayout) findViewById(R.id.chat_face_container);
        faceContainer.setBackgroundResource(R.color.transparent);

        inputEdit = (SoftInputEditText) findViewById(R.id.input_sms);
        faceButton = (ImageView) findViewById(R.id.image_face);
        sendButton = (Button) findViewById(R.id.btn_send);

        faceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {//点击编辑框
                // Touching the edit box asks for the keyboard and closes the face panel; returning
                // false leaves the touch to the edit text.
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInputFromInputMethod(inputEdit.getWindowToken(), 0);//请求弹出键盘
                hideFacePanel();
                return false;
            }
        });

        inputEdit.setOnEditorActionListener(this);
        facePager = (ViewPager) findViewById(R.id.face_viewpager);
        facePager.setOnPageChangeListener(new PageChange());
        dotsContainer = (LinearLayout) findViewById(R.id.face_dots_container);
        setupPager();

    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.image_face) {// 表情按钮
            // The face button toggles: a hidden panel opens, otherwise the panel closes and the
            // keyboard comes back.
            if (faceContainer.getVisibility() == View.GONE) {
                showFacePanel();
            } else {
                hideFacePanel();
                inputEdit.showSoftInput();
            }

        } else if (vid == R.id.btn_send) {// 发送按钮
            if (listener != null) {
                listener.onSend(inputEdit);
            }
        }
    }

    public void setMaxLegth(int max) {
        this.maxLength = max;
        setMaxInput(maxLength);
    }

    private void setMaxInput(int max) {
        // Replaces any other filters on the edit text with one length filter.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    private void showFacePanel() {
        inputEdit.hideSoftInput();
        // The panel becomes visible 50 ms after the keyboard is asked to hide, rather than at
        // once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                faceContainer.setVisibility(View.VISIBLE);
            }
        }, 50);

    }

    public void hideFacePanel() {
        // Posted with no delay, so the panel hides on a later pass of the message queue rather
        // than during the caller.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                faceContainer.setVisibility(View.GONE);
            }
        }, 0);
    }

    public void focusInput() {
        // Both focusable flags are set first, because requestFocus does nothing on a view that
        // cannot take focus.
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.requestFocusFromTouch();
    }

    public void showKeyboard() {
        focusInput();
        inputEdit.showSoftInput();
    }

    private void loadFaceNames() {
        try {
            faceNames = new ArrayList<String>();
            String dirName = DisPlayUtil.getLocalImageDir(2);
            String[] tempNames;
            File dir = new File(dirName);
            // Assets are used when the local face directory is missing or is the app storage face
            // directory; otherwise the local files are listed.
            if (!dir.exists() || TextUtils.equals(FileUtil.getAppStorageDir() + File.separator + "face" + File.separator, dirName)) {
                tempNames = context.getAssets()
                        .list(DisPlayUtil.getAssetImageDir(2));
            } else {
                tempNames = dir.list();
            }
            List<String> showLast = new ArrayList<String>();
            // Faces starting with dy0 are collected aside and appended after the rest, each group
            // keeping its listed order.
            for (int i = 0; i < tempNames.length; i++) {
                if (tempNames[i].startsWith("dy0")) {//以dy0开头的表情显示在最后
                    showLast.add(tempNames[i]);
                    continue;
                }
                faceNames.add(tempNames[i]);
            }
            if (showLast.size() > 0) {
                faceNames.addAll(showLast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPager() {
        List<View> grids = new ArrayList<View>();
        for (int i = 0; i < getPagerCount(); i++) {
            grids.add(createFaceGrid(i));
            // Dots are 16x16 px with 20 px side margins, and each dot's id is its page index.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(20, 5, 20, 5);
            dotsContainer.addView(createDot(i), params);
        }
        FaceVPAdapter mAdapter = new FaceVPAdapter(grids);
        facePager.setAdapter(mAdapter);
        // An empty face list makes no dots, so the first-dot selection is skipped.
        if (dotsContainer.getChildCount() > 0) {
            dotsContainer.getChildAt(0).setSelected(true);
        }
    }

    private int getPagerCount() {
        int count = faceNames.size();
        // Ceiling of count / 17: 40 faces give 40 % 17 = 6, so 40 / 17 + 1 = 3 pages, while 34
        // faces give exactly 2.
        return count % (columns * rows - 1) == 0 ? count
                / (columns * rows - 1) : count / (columns * rows - 1) + 1;
    }

    private ImageView createDot(int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView dotView = (ImageView) inflater.inflate(R.layout.view_face_group_dot, null).findViewById(R.id.face_dot);
        dotView.setId(position);
        return dotView;
    }

    private View createFaceGrid(int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.view_face_gridview, null);
        GridView gv = (GridView) root.findViewById(R.id.chart_face_gv);
        List<String> subList = new ArrayList<String>();
        // Page position covers faces from 17*position up to, but not including,
        // min(17*(position+1), size); page 2 of 40 faces holds indexes 34 to 39.
        subList.addAll(faceNames
                .subList(
                        (columns * rows - 1) * (position),
                        (columns * rows - 1) * (position + 1) > faceNames.size() ? faceNames
                                .size()
                                : (columns * rows - 1) * (position + 1)));
        // Short last pages are padded with blank cells so the delete cell stays in the final slot;
        // the 6 faces above get 11 blanks, making 18 cells.
        if (subList.size() < columns * rows - 1) {
            int temp = columns * rows - 1 - subList.size();
            for (int i = 0; i < temp; i++) {
                subList.add("icon_white.png");
            }
        }
        subList.add("icon_del.png");
        FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, context);
        gv.setAdapter(mGvAdapter);
        gv.setGravity(Gravity.CENTER);
        gv.setNumColumns(columns);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    LinearLayout layout = (LinearLayout) view;
                    // Reads the face name from the cell's second child, so the grid adapter's
                    // cells must be LinearLayouts with that TextView at index 1.
                    TextView tv = (TextView) layout.getChildAt(1);
                    String png = tv.getText().toString();

                    System.out.println("png: " + png);

                    if (!png.contains("icon_white")) {

                        // Length before the edit, used to decide whether the length filter must
                        // change.
                        int textLen = inputEdit.getText().toString().length();

                        // 删除
                        if (png.contains("icon_del")) {
                            deleteBackward();
                            // A raised filter lets the text pass maxLength; a delete in that state
                            // puts the filter back to maxLength.
                            if (textLen > maxLength) {
                                setMaxInput(maxLength);
                            }
                        } else {
                            // A face needs at least 6 free characters. With 6 to 11 free, the
                            // filter is raised to fit the 12-character code; for example,
                            // maxLength 200 and textLen 190 give a limit of 202.
                            if (maxLength - textLen >= 6) { // 可输入表情

                                if (maxLength - textLen < 12) { // 输入一个表情后长度不够一个表情的长度
                                    setMaxInput(textLen + 12); // 扩大长度
                                }
                                insertText(buildFaceSpan(png));
                            }

                        }

                    }
                } catch (Exception e) {
                    // Any failure while reading the cell or editing is printed and the tap is
                    // ignored.
                    e.printStackTrace();
                }
            }
        });
        return gv;
    }

    private SpannableStringBuilder buildFaceSpan(String png) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {
            // The span covers exactly the appended name, so the text keeps the name while showing
            // the bitmap.
            sb.append(png);
            // The bitmap is looked up by the name with the [emot: prefix and ] suffix removed; if
            // this throws, the name is returned without an image.
            sb.setSpan(new ImageSpan(context, FileUtil.loadBitmap(png.replace("[emot:", "").replace("]", ""), 0)), sb.length() - png.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Deselects all dots, then selects the one whose index matches the page.
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                dotsContainer.getChildAt(i).setSelected(false);
            }
            dotsContainer.getChildAt(position).setSelected(true);
        }
    }

    private void insertText(CharSequence text) {
        int iCursorStart = Selection.getSelectionStart(inputEdit.getText());
        int iCursorEnd = Selection.getSelectionEnd(inputEdit.getText());
        // A selection is removed first, so the insert replaces it.
        if (iCursorStart != iCursorEnd) {
            inputEdit.getText().replace(iCursorStart, iCursorEnd, "");
        }
        // Re-read because removing the selection moves the cursor to its start.
        int iCursor = Selection.getSelectionEnd(inputEdit.getText());
        inputEdit.getText().insert(iCursor, text);
    }

    private void deleteBackward() {
        if (inputEdit.getText().length() == 0)
            return;

        int iCursorEnd = Selection.getSelectionEnd(inputEdit.getText());
        int iCursorStart = Selection.getSelectionStart(inputEdit.getText());
        // Nothing to delete when the cursor is at the start.
        if (iCursorEnd > 0) {
            if (iCursorEnd == iCursorStart) { // 光标定位，或选中区域末尾。
                if (endsWithFaceCode(iCursorEnd)) {
                    // A face code before the cursor is removed whole: 12 characters, the length of
                    // the sample code.
                    inputEdit.getText().delete(iCursorEnd - "[emot:dy001]".length(), iCursorEnd);
                } else {
                    inputEdit.getText().delete(iCursorEnd - 1, iCursorEnd);
                }
            } else { // 选中区域头部。
                inputEdit.getText().delete(iCursorStart, iCursorEnd);
            }
        }
    }

    private boolean endsWithFaceCode(int iCursorEnd) {
        // Only the text before the cursor is examined.
        String ahead = inputEdit.getText().toString().substring(0, iCursorEnd);
        if (ahead.length() < "[emot:dy001]".length())
            return false;

        // Takes the last 12 characters, and the regex must match all of them, so only face codes
        // exactly 12 characters long are found. Example: "hi[emot:dy001]" with the cursor at 14
        // checks "[emot:dy001]" and matches.
        ahead = ahead.substring(
                ahead.length() - "[emot:dy001]".length(), ahead.length());
        String regex = "(\\[emot:)[a-zA-Z0-9]*(\\])";
        return Pattern.compile(regex).matcher(ahead).matches();
    }

    public static interface FaceEditViewListener {
        public void onSend(EditText editTxt);
    }

    public void setOnFaceEditViewListener(FaceEditViewListener l) {
        listener = l;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the send action is consumed; other IME actions keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (listener != null) {
                listener.onSend(inputEdit);
            }
            return true;
        }
        return false;
    }

}
