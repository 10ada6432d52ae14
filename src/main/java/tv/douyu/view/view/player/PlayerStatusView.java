/*
 * Sits over the player and turns status codes and room events into a cover image, a centered
 * message with up to two buttons and a lazily built end page, while loading, cover and leaving
 * indicators are left to the page through PlayerStatusViewListener. Two flags steer the flow:
 * passwordState freezes setPlayerStatus, which only records the code until dismissPasswordState
 * replays it, and ticketMessage lets a paid-room message survive loading and come back on a
 * playback error. Every button press is reported to the listener, which decides what happens next.
 */
package tv.douyu.view.view.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.view.dialog.EditPasswordDialog;
import tv.douyu.view.view.AbsShowEndView;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.ShowEndViewLive;

/**
 * 竖屏直播间播放器上的状态层: 加载中/缓冲/出错(可重新加载)、主播离开、密码房、购票房的试看按钮、
 * 直播结束推荐页; 状态变化通过PlayerStatusViewListener通知页面
 * 播放状态: 1 加载中, 2 缓冲中, 3 播放中, 4 播放出错, 6 房间加载失败
 */
public class PlayerStatusView extends FrameLayout {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_BUFFERING = 2;
    public static final int STATUS_PLAYING = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_ROOM_ERROR = 6;

    private final CustomImageView backgroundView;
    private final LinearLayout messageLayout;
    private final TextView messageText;
    private final Button actionButton;
    private final Button secondButton;
    /**
     * Created on first use by getEndView and added above the cover and message; null until an end
     * page is first shown.
     */
    private ShowEndViewLive endView;

    private PlayerStatusViewListener listener;
    private EditPasswordDialog passwordDialog;
    // 密码房: 输入正确的密码之前, 提示和封面一直显示, 播放状态记下, 之后再显示
    private boolean passwordState = false;
    // a paid room's ticket message (试看结束, 购票, 直播已结束): the player's error, with no stream to play, shows it
    // again, also after loading hid it (继续观看 once the trial is spent)
    private boolean ticketMessage = false;
    /**
     * Last code passed to setPlayerStatus, recorded even while the password prompt is up; 0 means
     * none yet and is what reset restores.
     */
    private int playerStatus = 0;

    public PlayerStatusView(Context context) {
        this(context, null);
    }

    public PlayerStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = new CustomImageView(context);
        backgroundView.setVisibility(GONE);
        // the cover hides the room's controls under it: it takes their taps
        backgroundView.setClickable(true);
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER);
        messageLayout.setVisibility(GONE);
        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageText.setGravity(Gravity.CENTER);
        messageLayout.addView(messageText);
        actionButton = new Button(context);
        secondButton = new Button(context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dp(140), dp(40));
        buttonParams.topMargin = dp(12);
        messageLayout.addView(actionButton, buttonParams);
        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(dp(140), dp(40));
        secondParams.topMargin = dp(8);
        messageLayout.addView(secondButton, secondParams);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnPlayerStatusViewListener(PlayerStatusViewListener listener) {
        this.listener = listener;
    }

    private void showMessage(String message, String action, OnClickListener actionListener,
                             String second, OnClickListener secondListener) {
        // Every new message clears ticketMessage; the ticket methods set it again only after
        // calling this, so that order matters.
        ticketMessage = false;
        messageText.setText(message);
        // An empty or null label hides its button, which is how one-button messages pass null for
        // the second.
        actionButton.setVisibility(TextUtils.isEmpty(action) ? GONE : VISIBLE);
        actionButton.setText(action);
        actionButton.setOnClickListener(actionListener);
        secondButton.setVisibility(TextUtils.isEmpty(second) ? GONE : VISIBLE);
        secondButton.setText(second);
        secondButton.setOnClickListener(secondListener);
        messageLayout.setVisibility(VISIBLE);
    }

    public void hideMessage() {
        ticketMessage = false;
        messageLayout.setVisibility(GONE);
    }

    private void setLoading(boolean show) {
        if (listener != null) {
            listener.onLoadingVisibilityChanged(show);
        }
    }

    private void setCover(boolean show) {
        if (listener != null) {
            listener.onCoverVisibilityChanged(show);
        }
    }

    /**
     * 播放状态
     */
    public void setPlayerStatus(int status) {
        // Stored before the password check so dismissPasswordState can replay the latest code once
        // the prompt goes away.
        playerStatus = status;
        if (passwordState) {
            return;
        }
        switch (status) {
            case STATUS_LOADING:
                // Hides the layout directly instead of through hideMessage, so ticketMessage
                // survives and a later STATUS_ERROR can bring the ticket message back.
                messageLayout.setVisibility(GONE);
                setCover(true);
                setLoading(true);
                break;
            case STATUS_BUFFERING:
                messageLayout.setVisibility(GONE);
                setLoading(true);
                break;
            case STATUS_PLAYING:
                hideMessage();
                setLoading(false);
                setCover(false);
                break;
            case STATUS_ERROR:
            case STATUS_ROOM_ERROR:
                setLoading(false);
                setCover(true);
                // Example: showTryContinue puts up its ticket message, a status 1 hides it, then
                // the player reports 4; the kept text and buttons reappear instead of the reload
                // prompt. Status 6 always replaces them with the reload message.
                if (status == STATUS_ERROR && ticketMessage) {
                    messageLayout.setVisibility(VISIBLE);
                    break;
                }
                // The reload button hides the message before calling onReload, so nothing stale
                // stays up while the room reloads.
                showMessage(status == STATUS_ERROR ? "视频加载失败" : "房间信息加载失败", "重新加载", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideMessage();
                        if (listener != null) {
                            listener.onReload();
                        }
                    }
                }, null, null);
                break;
            // Unknown codes, including 0, are stored but change nothing on screen.
            default:
                break;
        }
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    /**
     * 主播离开
     */
    public void setLeavingView(boolean show) {
        if (listener != null) {
            listener.onLeavingVisibilityChanged(show);
        }
    }

    /**
     * 播放器背景(房间封面)
     */
    public void setPlayerBg(String url) {
        // An empty or null url hides the cover; otherwise it is shown at once and ImageLoader
        // loads the image into it.
        backgroundView.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(backgroundView, url);
        }
    }

    /**
     * 密码房: 显示输入密码的入口
     */
    public void showPasswordState() {
        // Set first so any status arriving while the prompt is up is only recorded and cannot
        // replace it.
        passwordState = true;
        setLoading(false);
        showMessage("该房间需要密码才能观看", "输入密码", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPasswordClick();
                }
            }
        }, "离开", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void dismissPasswordState() {
        passwordState = false;
        hideMessage();
        // The cover is cleared too, then the recorded status is replayed so the loading and cover
        // indicators match the player's latest state.
        backgroundView.setVisibility(GONE);
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        setPlayerStatus(playerStatus);
    }

    public boolean getPasswordState() {
        return passwordState;
    }

    public void showPasswordDialog() {
        // The dialog is built once and reused, with clearPassword called before every show.
        if (passwordDialog == null) {
            passwordDialog = new EditPasswordDialog(getContext());
            passwordDialog.setPasswordListener(new EditPasswordDialog.OnClickPasswordListener() {
                @Override
                public void onPasswordConfirmed(String password) {
                    if (listener != null) {
                        listener.onPasswordInput(password);
                    }
                }
            });
        }
        passwordDialog.clearPassword();
        passwordDialog.show();
    }

    public Dialog getPasswordDialog() {
        return passwordDialog;
    }

    private ShowEndViewLive getEndView() {
        if (endView == null) {
            endView = new ShowEndViewLive(getContext());
            endView.setLiveEvent(new AbsShowEndView.ShowEndEventListener.LiveEvent() {
                @Override
                public void onFollow(boolean follow) {
                    if (listener != null) {
                        listener.onFollowClick(follow);
                    }
                }

                @Override
                public void onBack() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onExit() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onStayInRoom() {
                    // Staying only hides the end page without removing it, so the next getEndView
                    // call reuses and shows it again.
                    endView.setVisibility(GONE);
                }
            });
            addView(endView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Every call makes the page visible, so callers get a shown view even after onStayInRoom
        // or reset hid it.
        endView.setVisibility(VISIBLE);
        return endView;
    }

    /**
     * 进入未开播的房间时显示结束页
     */
    public void showEndView(int type, RoomBean room, LiveShowEndRecoListBean bean) {
        setLoading(false);
        hideMessage();
        ShowEndViewLive view = getEndView();
        // With no room data the reused end page keeps whatever avatar and name it showed before.
        if (room != null) {
            view.setAvatar(room.getAvatar());
            view.setNickName(room.getNick());
        }
        view.setRecoData(bean);
    }

    /**
     * 直播中途结束时显示结束页
     */
    public void showLiveEndView(String cover, String nickName, String avatar, boolean following, LiveShowEndRecoListBean bean) {
        setLoading(false);
        hideMessage();
        // The cover behind the end page uses the passed url, and an empty one hides the cover.
        setPlayerBg(cover);
        ShowEndViewLive view = getEndView();
        view.setAvatar(avatar);
        view.setNickName(nickName);
        view.setHasFollow(following);
        view.setRecoData(bean);
    }

    public void setFollowStatus(boolean following) {
        if (endView != null) {
            endView.setHasFollow(following);
        }
    }

    /**
     * 购票房: 试看结束后的"继续观看"
     */
    public void showTryContinue(boolean visible, int code, final TicketBean bean) {
        if (!visible) {
            hideMessage();
            return;
        }
        // Button type 3 is sent with the ticket bean; showTryOperate sends 1 for buying and 2 for
        // leaving, and showEndBroadcast sends 2 with a null bean.
        showMessage("试看结束", "继续观看", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTicketButtonClick(3, bean);
                }
            }
        }, null, null);
        // Set after showMessage, which clears the flag, so this message counts as a ticket
        // message.
        ticketMessage = true;
    }

    /**
     * 购票房: 购买或离开
     */
    public void showTryOperate(boolean visible, int code, final TicketBean bean) {
        if (!visible) {
            hideMessage();
            return;
        }
        showMessage("购票后可继续观看", "购买", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTicketButtonClick(1, bean);
                }
            }
        }, "离开", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTicketButtonClick(2, bean);
                }
            }
        });
        ticketMessage = true;
    }

    /**
     * 购票房: 直播已结束
     */
    public void showEndBroadcast(boolean visible) {
        if (!visible) {
            hideMessage();
            return;
        }
        showMessage("直播已结束", "离开", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTicketButtonClick(2, null);
                }
            }
        }, null, null);
        ticketMessage = true;
    }

    /**
     * 恢复为初始状态
     */
    public void reset() {
        // Returns the view to its constructed look: message, cover and end page hidden, password
        // mode off and status 0; no listener callbacks are made.
        messageLayout.setVisibility(GONE);
        passwordState = false;
        playerStatus = 0;
        backgroundView.setVisibility(GONE);
        if (endView != null) {
            endView.setVisibility(GONE);
        }
    }

    /**
     * Callbacks for what this view does not draw itself, namely the loading, cover and leaving
     * indicators, and for the button presses on its messages, password dialog and end page.
     */
    public interface PlayerStatusViewListener {
        void onCoverVisibilityChanged(boolean show);

        void onLoadingVisibilityChanged(boolean show);

        void onReload();

        void onClose();

        void onFollowClick(boolean follow);

        void onShare(UMShareHandler.Type type);

        void onTicketButtonClick(int type, TicketBean bean);

        void onPasswordClick();

        void onPasswordInput(String password);

        void onLeavingVisibilityChanged(boolean show);
    }
}
