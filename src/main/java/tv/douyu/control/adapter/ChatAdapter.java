/*
 * Renders chat messages as list rows, one ChatBean per position. The row layout is either the
 * mobile one or the default one, chosen by the style set through setLayoutStyle. For each row,
 * getView picks a highlight or transparent background for the message text, builds its styled text
 * through buildContentText, lets links in it take taps, and posts an event when the text itself is
 * tapped. The list given to the constructor is handed to the base class, and getView also reads
 * rows from that same reference kept here.
 */
package tv.douyu.control.adapter;

import com.dy.live.adapter.BaseListAdapter;
import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.ChatBean;
import tv.douyu.view.eventbus.BaseEvent;

public class ChatAdapter extends BaseListAdapter<ChatBean> {

    // 1: landscape style, 2: mobile style
    private int layoutStyle = 1;

    private Context context;
    private List<ChatBean> chatList;

    public ChatAdapter(Context context,
                       List<ChatBean> chatList) {
        super(chatList);
        this.context = context;
        this.chatList = chatList;
    }

    /**
     * Only stores the value; it does not refresh the list. A recycled row keeps the layout it was
     * inflated with, so a new style shows up only in rows inflated afterwards.
     */
    public void setLayoutStyle(int style) {
        if (layoutStyle != style) {
            layoutStyle = style;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Only style 2 picks the mobile row layout; style 1 or any other value gets the
            // default layout.
            if (layoutStyle == 2) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_mobile_list_item, null);
            } else {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.chat_list_item, null);
            }
        }

        final TextView content = (TextView) ViewHolder.get(convertView, R.id.content_txt);

        RelativeLayout layout = (RelativeLayout) ViewHolder.get(convertView, R.id.layout);

        final ChatBean liveChatBean = chatList.get(position);

        int backgroundRes;
        // Highlighted messages get a welcome-effect shape: the landscape variant only for style 1,
        // the portrait variant for every other style. Plain messages get a transparent background,
        // so a recycled row loses an earlier highlight.
        if (liveChatBean.isHighlighted()) {
            if (layoutStyle == 1) {
                backgroundRes = R.drawable.shape_ticket_welcome_effect_bg;
            } else {
                backgroundRes = R.drawable.shape_ticket_welcome_effect_port_bg;
            }
        } else {
            backgroundRes = R.color.transparent;
        }

        // On pre-Lollipop versions the padding is read before the background is set and written
        // back after it. This keeps a background change from replacing the text's own padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 兼容低版本的Android潜规则, setPadding
            int paddingTop = content.getPaddingTop();
            int paddingLeft = content.getPaddingLeft();
            int paddingRight = content.getPaddingRight();
            int paddingBottom = content.getPaddingBottom();
            content.setBackgroundResource(backgroundRes);
            content.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            content.setBackgroundResource(backgroundRes);
        }

        // The listener is reassigned on every bind, so a recycled row never keeps one from an
        // earlier position. Each tap is logged before the event is posted.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterLog.c("TextClick", "click the Outter text");
                EventBus.getDefault().post(new BaseEvent(9));
            }
        });
        content.setText(buildContentText(content, liveChatBean));
        // LinkMovementMethod lets clickable spans inside the built text react to taps on their
        // own.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // 去掉点击时，text的背景色
        content.setHighlightColor(0);

        // The row container's background is a resource id supplied by the message itself.
        layout.setBackgroundResource(liveChatBean.getIconRes());

        return convertView;
    }

    /**
     * Takes the message's text builder and runs emoticon replacement over it at scale 1.0, then
     * picture loading. Both steps are given the TextView and this adapter, and the method returns
     * that same builder for setText.
     */
    private SpannableStringBuilder buildContentText(TextView content,
                                                    ChatBean liveChatBean) {

        SpannableStringBuilder spannableStringBuilder = liveChatBean
                .getText();
        liveChatBean.replaceEmoticons(context,
                1.0F,
                spannableStringBuilder,
                content,
                this);
        liveChatBean.loadPicturesWithAdapter(context, content, this);

        return spannableStringBuilder;

    }
}
