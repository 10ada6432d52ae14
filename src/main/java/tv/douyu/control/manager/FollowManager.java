/*
 * Holds the follow state of the current room's anchor in one shared instance. obtain rebinds the
 * context, member info and room on every call. refreshFollowState derives following and fansCount
 * from the member info and announces them with a FollowEvent. onFollowClick, requestFollow and
 * requestUnfollow change that state through the follow API and post a new FollowEvent on success.
 * The requesting flag keeps a second follow request from starting while one is pending.
 * FollowEvent's third argument is 1 from a refresh, 2 after a follow and 3 after an unfollow.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.SingleRoomRemindCallback;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.FollowingCheckEvent;

public class FollowManager {



    private boolean requesting;
    private Context context;
    private MemberInfoResBean memberInfo;
    private RoomBean room;
    private long fansCount;

    private static FollowManager instance;

    private boolean following;

    public long getFansCount() {
        return fansCount;
    }

    /**
     * Each call replaces the member info and room on the single instance, so every holder sees the
     * most recent room. Only the application context is kept, not the caller's context.
     */
    public static FollowManager obtain(Context ctx, MemberInfoResBean memberInfo, RoomBean room) {
        if (instance == null) {
            instance = new FollowManager();
        }

        instance.context = ctx.getApplicationContext();
        instance.memberInfo = memberInfo;
        instance.room = room;

        return instance;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void refreshFollowState() {
        // State is reset first, so missing member info or room leaves not-following with 0 fans
        // and posts no event.
        requesting = false;
        fansCount = 0;
        following = false;

        if (memberInfo == null || room == null) {
            return;
        }
        //关注状态
        following = TextUtils.equals("1", memberInfo.getFl());
        fansCount = NumberUtils.parseLongCeil(memberInfo.getFans_count());

        //对于已登陆用户，发出关注状态的EventBus事件,更新关注状态UI界面
        if (UserInfoManger.getInstance().isLogin()) {
            // Logged-out users get no event. For a followed room the remind request answers
            // through remindCallback; otherwise FollowingCheckEvent("0") is posted directly.
            EventBus.getDefault().post(new FollowEvent(following, fansCount, 1));
            if (following) {
                //已关注主播，进行房间提示的网络请求
                APIHelper.getInstance().getSingleRoomRemind(context, room.getId(), remindCallback);
            } else {
                //未关注
                EventBus.getDefault().post(new FollowingCheckEvent("0"));
            }
        }
    }

    public void onFollowClick(Context ctx) {
        MasterLog.g("tag", "followClick");
        if (requesting) {
            return;
        }

        if (following) {
            // From PlayerActivity, unfollowing happens only when the registered callback's
            // onPositiveClick runs, and a negative click changes nothing. Any other context
            // unfollows immediately.
            if (ctx instanceof PlayerActivity) {
                ((PlayerActivity) ctx).setEventCallback(new MyAlertDialog.EventCallBack() {
                    @Override
                    public void onPositiveClick() {
                        requestUnfollow();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
            } else {
                requestUnfollow();
            }
        } else {
            requestFollow();
        }
    }

    public void requestFollow() {
        if (memberInfo == null ||
                room == null || TextUtils.isEmpty(room.getId())) {
            return;
        }

        // The owner check compares against the "uid" config string and runs before the login
        // check, so its toast wins when both apply.
        if (room.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"))) {
            ToastUtils.showToast("自己的房间不能关注");
            return;
        }

        if (!UserInfoManger.getInstance().isLogin()) {
            ToastUtils.showToast("只有登录了才可以关注哟!");
            return;
        }

        if (requesting) {
            return;
        }

        // Set before the request and cleared in both callbacks, so a failed call does not block
        // later clicks.
        requesting = true;
        APIHelper.getInstance().addFollowing(context, room.getId(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            /*
             * 关注成功
             */
                MasterLog.c("cici", "addFollowing data: " + data);
                ToastUtils.showToast("关注成功");
                following = true;
                // The fan count is adjusted by one locally after success; it is not read back from
                // the server.
                fansCount++;
                EventBus.getDefault().post(new FollowEvent(true, fansCount, 2));
                requesting = false;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
                requesting = false;
            }
        });
    }

    /**
     * Checks only the member info and room id. The requesting test for this path sits in
     * onFollowClick.
     */
    public void requestUnfollow() {
        if (memberInfo == null ||
                room == null || TextUtils.isEmpty(room.getId())) {
            return;
        }

        requesting = true;
        APIHelper.getInstance().delFollowing(context, room.getId(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);

                /*
                 * 取消关注成功
                 * 修改当前状态为  取消关注
                 * 粉丝数 --
                 */
                MasterLog.c("cici", "delFollowing data: " + data);
                ToastUtils.showToast("取消关注");
                following = false;
                fansCount--;
                EventBus.getDefault().post(new FollowEvent(false, fansCount, 3));
                requesting = false;
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
                requesting = false;
            }
        });
    }

    /**
     * 主播房间提醒
     */
    SingleRoomRemindCallback remindCallback = new SingleRoomRemindCallback() {

        // Only the first string of the list is forwarded as a FollowingCheckEvent. A null or empty
        // list posts nothing.
        @Override
        public void onSuccess(List<String> response) {
            super.onSuccess(response);
            if (response == null || response.size() == 0) return;
            if (response == null || response.isEmpty()) return;
            EventBus.getDefault().post(new FollowingCheckEvent(response.get(0)));
        }

        @Override
        public void onFailure(String code, String msg) {
            super.onFailure(code, msg);
        }
    };
}
