/*
 * Appends text messages as child rows of this LinearLayout. Each row fades from full to zero
 * opacity over 4 seconds and is then removed. Only the XML constructor exists, so the widget is
 * created by layout inflation.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

/**
 * 消息列表组件
 */
public class UIMessageListWidget extends LinearLayout {
    public UIMessageListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void addMessage(String messageText) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent, so layout attributes on the item's root are ignored and
        // addView() applies this layout's defaults.
        final TextView textView = (TextView) inflater.inflate(R.layout.msg_list_item, null);
        textView.setText(messageText);
        addView(textView);
        // The fade does not keep its end state, so the row would draw at full opacity again unless
        // it is removed when the fade ends.
        AlphaAnimation anim = new AlphaAnimation(1f, 0);
        anim.setDuration(4000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MasterLog.g("tag", "ShowMESSAGE:" + "PID:" + android.os.Process.myPid());
                // Removal is posted to the main looper instead of done inside the end callback, so
                // the child list changes outside the animation callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(textView);
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing
            }
        });
        textView.startAnimation(anim);
    }
}
