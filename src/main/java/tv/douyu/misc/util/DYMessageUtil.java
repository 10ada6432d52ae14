/*
 * Keeps the message-centre session in static fields: login stores the token and triggers a fetch,
 * and logout clears it and reports zero. fetchUnreadCount asks the server, parses the count and
 * posts it to the new-message listener on the main thread. Three token-invalid codes tell the
 * token listener to renew the token. Each listener is a single static slot, so a later setter
 * replaces the earlier listener, and the open methods start the letter screen, optionally on one
 * conversation.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.PersonalLetterCountModel;
import tv.douyu.view.activity.PersonalLetterActivity;

/**
 * The message centre (private letters): the signed-in session, the unread count fetched from the
 * server and handed to the new-message listener, and the letter screens.
 */
public class DYMessageUtil {

    public interface OnRechargeListener {
        void onRecharge();
    }

    public interface OnNewMsgListener {
        void onNewMessage(int unreadMsgCnt);
    }

    public interface TokenListener {
        /** 1: the login has expired; 2: the token should be renewed; 3: sign in to messages again. */
        void onTokenState(int tokenState);
    }

    /**
     * A main-thread handler used for delayed refreshes and for delivering counts, so the
     * new-message listener always runs on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static OnRechargeListener rechargeListener;
    private static OnNewMsgListener newMsgListener;
    private static TokenListener tokenListener;

    private static String token;
    private static String deviceId;

    public static void setOnRechargeListener(OnRechargeListener listener) {
        rechargeListener = listener;
    }

    public static void setOnNewMsgListener(OnNewMsgListener listener) {
        newMsgListener = listener;
    }

    public static void setTokenListener(TokenListener listener) {
        tokenListener = listener;
    }

    /** Signs the message centre in with the user's token and fetches the unread count. */
    public static void login(Context context, String userToken, String uuid) {
        // The token must be set before the fetch, because the fetch does nothing without it.
        token = userToken;
        deviceId = uuid;
        fetchUnreadCount();
    }

    public static void logout(Context context) {
        token = null;
        // The zero is posted so that a shown badge clears; no server call is made.
        notifyCount(0);
    }

    /** Asks the server for the unread letters; the new-message listener hears the count. */
    public static void fetchUnreadCount() {
        // Before login, or after logout, nothing is fetched and no listener hears anything.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        String uid = UserInfoManger.getInstance().getUid();
        APIHelper.getInstance().getPersonalLetterCount(SoraApplication.getInstance(), uid,
                new DefaultCallback<PersonalLetterCountModel>() {
                    @Override
                    public void onSuccess(PersonalLetterCountModel model) {
                        int count = 0;
                        if (model != null && !TextUtils.isEmpty(model.letterCount)) {
                            try {
                                // Example: " 3 " gives 3, while a null model, empty text or "abc"
                                // gives 0.
                                count = Integer.parseInt(model.letterCount.trim());
                            } catch (NumberFormatException e) {
                                count = 0;
                            }
                        }
                        notifyCount(count);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Only the three token-invalid codes report state 2, and only when a token
                        // listener is set. Any other failure is dropped and the last count stands.
                        if ((ErrorCode.TOKEN_INVALID_901.equals(code) || ErrorCode.TOKEN_INVALID_902.equals(code)
                                || ErrorCode.TOKEN_INVALID_903.equals(code)) && tokenListener != null) {
                            tokenListener.onTokenState(2);
                        }
                    }
                });
    }

    /** Fetches the unread count again after delayMillis (0: now), e.g. after a payment notice. */
    public static void refreshMessage(int delayMillis) {
        // A negative delay is clamped to 0, so the fetch is simply posted to the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchUnreadCount();
            }
        }, Math.max(0, delayMillis));
    }

    private static void notifyCount(final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so a listener set in between still
                // gets the count.
                if (newMsgListener != null) {
                    newMsgListener.onNewMessage(count);
                }
            }
        });
    }

    /** Opens the letters, with the conversation of peerUid asked for when one is given. */
    private static void open(Context context, String peerUid) {
        Intent intent = new Intent(context, PersonalLetterActivity.class);
        if (!TextUtils.isEmpty(peerUid)) {
            intent.putExtra("uid", peerUid);
        }
        // A context outside an activity has no task to start the screen in, so a new task is asked
        // for.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the letter list with no conversation chosen; openMessages does the same.
     */
    public static void openMessageCenter(Context context) {
        open(context, null);
    }

    public static void openMessages(Context context) {
        open(context, null);
    }

    /**
     * Opens the conversation with peerUid, as openPrivateMessage and openChat also do; an empty
     * peerUid opens the list instead.
     */
    public static void openPrivateLetter(Context context, String peerUid) {
        open(context, peerUid);
    }

    public static void openPrivateMessage(Context context, String peerUid) {
        open(context, peerUid);
    }

    public static void openChat(Context context, String peerUid) {
        open(context, peerUid);
    }
}
