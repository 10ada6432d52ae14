/*
 * A clickable text span that draws its text in a fixed color without an underline. On click it
 * posts an AllUserInfoEvent for its user, unless that user is missing, has an empty uid, or has a
 * name that UserInfoManger reports as shielded.
 */
package tv.douyu.view.view;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import de.greenrobot.event.EventBus;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.eventbus.AllUserInfoEvent;

public class MyClickText extends ClickableSpan {

    private int color;

    private UserInfoBean userInfo;
    private long lastClickTime;

    public MyClickText(int color, UserInfoBean userInfo) {
        super();
        this.color = color;
        this.userInfo = userInfo;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        // 去掉下滑线
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        long currentTime = System.currentTimeMillis();

        lastClickTime = currentTime;

        // A span built with a null user or an empty uid is inert.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUid())) {
            return;
        }

        if (UserInfoManger.getInstance().isNameShielded(userInfo.getName())) {
            return;
        }

        EventBus.getDefault().post(new AllUserInfoEvent(userInfo));
    }

}
