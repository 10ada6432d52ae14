/*
 * Shows anchor, pass, visitor and super-admin notices in a live room by adding cached views to two
 * LinearLayouts. Callers post a code through postMessage, and the handler maps codes 4 to 7 onto
 * createView types 1 to 4. Code 8 empties both containers. createView inflates each layout at most
 * once per field and reuses it, picking the layout from displayMode and the current orientation.
 * Android will not add a view that already has a parent, so a notice's view must be cleared with
 * code 8 before that code is posted again.
 */
package tv.douyu.view.helper;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.Util;

/**
 * 主播违规之类交互的特殊类型处理
 */
public class IrregularitiesViewHelper {

    /**
     * These codes must match the literal case labels in dispatchMessage. They are not final, so
     * reassigning one would stop that message being routed.
     */
    public static int MSG_IRREGULARITIES_TITLE = 4;
    public static int MSG_PASS = 5;
    public static int MSG_VISITOR = 6;
    public static int MSG_SUPERTUBE = 7;
    public static int MSG_CLEAR = 8;

    /**
     * Views are cached once inflated. Some fields, such as anchorView, visitorView and
     * supertubePortraitView, are filled by more than one branch, so whichever layout is inflated
     * first is reused later regardless of mode or orientation changes.
     */
    View anchorView, anchorContentView, passPortraitView, passView, visitorPortraitView, visitorView, supertubePortraitView, supertubeView;

    private LinearLayout messageContainer, secondaryContainer;
    private Context context;

    /**
     * Value 1 selects the live-room layouts; any other value, including the default 0, picks the
     * layout by orientation.
     */
    private int displayMode = 0;

    public IrregularitiesViewHelper(Context context, LinearLayout messageComtainer, LinearLayout secondaryContainer, View.OnClickListener passClickListener) {
        this.context = context;
        this.messageContainer = messageComtainer;
        this.secondaryContainer = secondaryContainer;
        this.passClickListener = passClickListener;
    }


    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    /**
     * what is used only when message is null; otherwise the message's own what routes it, so
     * callers must set it. Example: a Message with what=4 and obj set to a title string shows that
     * title.
     */
    public void postMessage(int what, Message message) {
        if (message == null) {
            handler.sendEmptyMessage(what);
        } else {
            handler.sendMessage(message);
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs this helper, so every view
     * change below runs on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs any message callback or handleMessage first; the switch then
            // runs for every message.
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Both branches add the same thing, because orientation is decided inside
                // createView. msg.obj must be non-null here, since an empty message posted with
                // code 4 carries no obj and toString would throw.
                case 4:
                    if (DeviceUtils.isLandscape()) {
                        messageContainer.addView(createView(1, msg.obj.toString()));
                    } else {
                        messageContainer.addView(createView(1, msg.obj.toString()));
                    }
                    break;
                // The pass notice goes to messageContainer only in displayMode 1. Otherwise it
                // goes to secondaryContainer, which must then be non-null because only code 8
                // checks it.
                case 5:
                    if (displayMode == 1) {
                        messageContainer.addView(createView(2, ""));
                    } else {
                        if (DeviceUtils.isLandscape()) {
                            secondaryContainer.addView(createView(2, ""));
                        }else{
                            secondaryContainer.addView(createView(2, ""));
                        }
                    }
                    break;
                case 6:
                    if (DeviceUtils.isLandscape()) {
                        messageContainer.addView(createView(3, ""));
                    } else {
                        messageContainer.addView(createView(3, ""));
                    }
                    break;
                case 7:
                    if (DeviceUtils.isLandscape()) {
                        messageContainer.addView(createView(4, ""));
                    } else {
                        messageContainer.addView(createView(4, ""));
                    }
                    break;

                case 8:
                    // Detaching the children is what lets the cached views be added again by later
                    // codes.
                    messageContainer.removeAllViews();
                    if (secondaryContainer != null) {
                        secondaryContainer.removeAllViews();
                    }
                    break;
            }

        }
    };
    private View.OnClickListener passClickListener;

    /**
     * Returns the cached view for types 1 to 4 and null for any other type, which addView would
     * reject. A fresh MATCH_PARENT params object is built on each call, so margins set for one
     * view never leak into another.
     */
    private View createView(int type, String content) {
        View resultView = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        switch (type) {
            case 1://主播违规
                if (displayMode == 1) {
                    if (anchorView == null) {
                        anchorView = inflater.inflate(R.layout.layout_live_anchor_irregularities, null);
                    }
                    resultView = anchorView;
                    TextView titleView = (TextView) anchorView.findViewById(R.id.tv_title_irregularities);
                    // The layout's original title is stored in a tag keyed by the view's own id on
                    // first use. That way, after a call with content has overwritten the text, an
                    // empty-content call can still rebuild the template.
                    if (titleView.getTag(R.id.tv_title_irregularities) == null) {
                        titleView.setTag(R.id.tv_title_irregularities, titleView.getText().toString());
                    }
                    if (TextUtils.isEmpty(content)) {
                        SpannableStringBuilder style = new SpannableStringBuilder((String) titleView.getTag(R.id.tv_title_irregularities));
                        // Colours characters 5 to 18 and 43 to 52 of the template; the template
                        // must be at least 52 characters long or setSpan throws.
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 5, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 43, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleView.setText(style);
                    }else{
                        // Non-empty content replaces the whole title and colours all of it,
                        // instead of coloured sub-ranges.
                        titleView.setText(content);
                        titleView.setTextColor(Color.parseColor("#ff3600"));

                    }
                    resultView.setLayoutParams(params);
                } else {
                    if (DeviceUtils.isPortrait()) {
                        if (anchorView == null) {
                            anchorView = inflater.inflate(R.layout.layout_anchor_irregularities_portrait, null);
                        }
                        resultView = anchorView;
                        TextView titleView = (TextView) resultView.findViewById(R.id.tv_title_irregularities);
                        if (titleView.getTag(R.id.tv_title_irregularities) == null) {
                            titleView.setTag(R.id.tv_title_irregularities, titleView.getText().toString());
                        }
                        if (TextUtils.isEmpty(content)) {
                            SpannableStringBuilder style = new SpannableStringBuilder((String) titleView.getTag(R.id.tv_title_irregularities));
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 5, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3600")), 43, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            titleView.setText(style);
                        }else{
                            titleView.setText(content);
                            titleView.setTextColor(Color.parseColor("#ff3600"));

                        }
                    } else {
                        // Landscape outside live mode uses a separate cached view that toggles an
                        // empty panel and a full panel depending on whether content is empty.
                        if (anchorContentView == null) {
                            anchorContentView = inflater.inflate(R.layout.layout_anchor_irregularities, null);
                        }
                        resultView = anchorContentView;
                        RelativeLayout emptyLayout = (RelativeLayout) resultView.findViewById(R.id.layout_emptycontent);
                        RelativeLayout fullLayout = (RelativeLayout) resultView.findViewById(R.id.layout_fullcontent);
                        if (TextUtils.isEmpty(content)) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            fullLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            fullLayout.setVisibility(View.VISIBLE);
                            TextView titleView = (TextView) resultView.findViewById(R.id.tv_title_irregularities);
                            titleView.setTextColor(Color.parseColor("#ff3600"));
                            titleView.setText(content);
                        }
                    }
                    resultView.setLayoutParams(params);
                }
                break;

            case 2://认证通过
                // Layout params are not set for this type. A view inflated with a null root has
                // none, so addView applies the container's default LinearLayout params.
                if (DeviceUtils.isPortrait()) {
                    if (passPortraitView == null) {
                        passPortraitView = inflater.inflate(R.layout.layout_anchor_irregularities_pass_portrait, null);
                    }
                    resultView = passPortraitView;
                    final ImageButton passImageButton = (ImageButton) resultView.findViewById(R.id.ib_anchor_irregularities_pass);
                    // The same caller-supplied listener is reattached on every call, which is
                    // harmless because the view is reused.
                    passImageButton.setOnClickListener(passClickListener );
                } else {

                    if (passView == null) {
                        passView = inflater.inflate(R.layout.layout_anchor_irregularities_pass, null);
                    }
                    resultView = passView;
                    final ImageButton passImageButton = (ImageButton) resultView.findViewById(R.id.ib_anchor_irregularities_pass);
                    passImageButton.setOnClickListener(passClickListener);
                }
                break;

            case 3://游客违规
                if (displayMode == 1) {
                    if (visitorView == null) {
                        visitorView = inflater.inflate(R.layout.layout_visitor_irregularities, null);
                    }
                    //修改为违规
                    ImageView imageView = (ImageView) visitorView.findViewById(R.id.iv_youke_bg);
                    // This image swap is made on the shared visitorView, so it persists if that
                    // view is later reused by the landscape branch.
                    imageView.setImageResource(R.drawable.live_guanzhong_weigui_icon);

                    resultView = visitorView;
                    resultView.setLayoutParams(params);

                } else {


                    if (DeviceUtils.isPortrait()) {
                        if (visitorPortraitView == null) {
                            visitorPortraitView = inflater.inflate(R.layout.layout_visitor_irregularities_portrait, null);
                        }
                        resultView = visitorPortraitView;
                    } else {
                        if (visitorView == null) {
                            visitorView = inflater.inflate(R.layout.layout_visitor_irregularities, null);
                        }

                        resultView = visitorView;
                        // Margins apply only in landscape outside live mode: 10 dp on all sides,
                        // for example 30 px at 3 px per dp.
                        int marginPx = (int) Util.dip2px( context, 10);
                        params.setMargins(marginPx, marginPx, marginPx, marginPx);
                    }

                    resultView.setLayoutParams(params);

                }
                break;
            case 4://超管违规
                if (displayMode == 1) {
                    if (supertubePortraitView == null) {
                        supertubePortraitView = inflater.inflate(R.layout.layout_supertube_irregularities_portrait, null);
                    }
                    resultView = supertubePortraitView;
                    LinearLayout paddingLayout = (LinearLayout) resultView.findViewById(R.id.layout_supertube_portrait);
                    // The 20 dp vertical padding is set on the shared supertubePortraitView and
                    // stays when that view is later reused in portrait outside live mode.
                    paddingLayout.setPadding(0, DisPlayUtil.dip2px(context, 20), 0, DisPlayUtil.dip2px(context, 20));
                    resultView.setLayoutParams(params);
                } else {
                    if (DeviceUtils.isPortrait()) {
                        if (supertubePortraitView == null) {
                            supertubePortraitView = inflater.inflate(R.layout.layout_supertube_irregularities_portrait, null);
                        }
                        resultView = supertubePortraitView;
                    } else {
                        if (supertubeView == null) {
                            supertubeView = inflater.inflate(R.layout.layout_supertube_irregularities, null);
                        }
                        resultView = supertubeView;
                    }
                    resultView.setLayoutParams(params);
                }

                break;
        }

        return resultView;
    }
}
