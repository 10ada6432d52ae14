/*
 * Checks whether the short token of type 1 or 2 is still good at the server's time. If not, it
 * renews the token from the long token through APIHelper.getShortToken and saves the result
 * through UserInfoManger. Callers of the same type that arrive during a renewal are queued in
 * waiting under lock, and only the first one sends a request. finish then empties that queue and
 * tells each callback the single outcome. The lock, queues and flags are static, so every
 * TokenManager instance shares them.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.model.ssobean.SsoTokenBean;

/**
 * Keeps the login's short tokens fresh. Type 1 is the app token (kept in "Config"), type 2 the
 * room token (kept in "DY_user_info"); each is renewed from its long token through the passport
 * "getShortToken" call and saved by UserInfoManger. One renewal per type runs at a time; the
 * callbacks of calls made meanwhile hear the same outcome.
 */
public class TokenManager {

    /** A short token closer than this to its expiry (seconds) is renewed. */
    private static final long EXPIRY_MARGIN = 60L;

    private static final Object lock = new Object();
    /**
     * Indexed by token type. Slot 0 is never used; slots 1 and 2 hold the callbacks waiting for
     * that type's renewal.
     */
    private static final List<CheckTokenCallback>[] waiting = newWaitingLists();
    /**
     * True while a getShortToken request for that type is out. It is set and cleared only under
     * lock.
     */
    private static final boolean[] refreshing = new boolean[3];

    @SuppressWarnings("unchecked")
    private static List<CheckTokenCallback>[] newWaitingLists() {
        return new List[]{new ArrayList<CheckTokenCallback>(), new ArrayList<CheckTokenCallback>(),
                new ArrayList<CheckTokenCallback>()};
    }

    public interface CheckTokenCallback {
        /** The token is (again) good to use. */
        void onTokenValid();

        /** The login itself has run out: the user must sign in again. */
        void onTokenExpired();

        /** The renewal could not be done (network); the token state is unknown. */
        void onCheckFailed(String errorMsg);
    }

    /**
     * Checks the short token of a type against a time: serverTime is the server's time in epoch
     * seconds (when it is not a number, the token is renewed straight away). A token that expires
     * within a minute of that time is renewed; otherwise the callback hears it is valid.
     */
    public void checkToken(int type, String serverTime, CheckTokenCallback callback) {
        long now = parseLong(serverTime);
        long expireAt = parseLong(getStoredValue(type, "expire_in"));
        // Both values are epoch seconds, and 0 means missing or unparsable, which forces a
        // renewal. Example: now 1000 with expire_in 1100 gives 1040 > 1000, so the token is valid.
        // With expire_in 1050 it gives 990, so the token is renewed.
        if (now > 0 && expireAt > 0 && expireAt - EXPIRY_MARGIN > now) {
            if (callback != null) {
                callback.onTokenValid();
            }
            return;
        }
        refreshToken(type, serverTime, callback);
    }

    /**
     * Renews the short token of a type from its stored long token and saves it. Without a long
     * token the login has expired.
     */
    public void refreshToken(final int type, String token, CheckTokenCallback callback) {
        // Any other type returns without calling the callback.
        if (type != 1 && type != 2) {
            return;
        }
        String longToken = getStoredValue(type, "long_token");
        // With no long token the callback hears of expiry at once and is not queued.
        if (TextUtils.isEmpty(longToken)) {
            if (callback != null) {
                callback.onTokenExpired();
            }
            return;
        }
        synchronized (lock) {
            if (callback != null) {
                waiting[type].add(callback);
            }
            // A renewal of this type is already out, and the callback just added will hear its
            // outcome.
            if (refreshing[type]) {
                return;
            }
            refreshing[type] = true;
        }
        APIHelper.getInstance().getShortToken(longToken, new DefaultCallback<SsoTokenBean>() {
            @Override
            public void onSuccess(SsoTokenBean data) {
                if (data != null && data.getShortToken() != null) {
                    UserInfoManger.getInstance().saveToken(type, data);
                    finish(type, 0, null);
                } else {
                    finish(type, 1, null);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only network errors and cancellation count as failed and leave the login in
                // place. Every other error code is taken as an expired login.
                if (ErrorCode.NETWORK_ERROR_CODE.equals(code) || ErrorCode.CANCEL_CODE.equals(code)) {
                    finish(type, 2, msg);
                } else {
                    finish(type, 1, null);
                }
            }
        });
    }

    /** outcome 0: valid, 1: expired, 2: failed. */
    private static void finish(int type, int outcome, String msg) {
        List<CheckTokenCallback> callbacks;
        synchronized (lock) {
            refreshing[type] = false;
            // The queue is copied and emptied inside the lock, but the callbacks run outside it.
            // refreshing is already false by then, so a callback that starts a new check begins a
            // fresh renewal instead of joining the finished one.
            callbacks = new ArrayList<>(waiting[type]);
            waiting[type].clear();
        }
        for (CheckTokenCallback callback : callbacks) {
            if (outcome == 0) {
                callback.onTokenValid();
            } else if (outcome == 1) {
                callback.onTokenExpired();
            } else {
                callback.onCheckFailed(msg);
            }
        }
    }

    private static String getStoredValue(int type, String key) {
        UserInfoManger manager = UserInfoManger.getInstance();
        return type == 2 ? manager.getUserString(key) : manager.getConfigString(key);
    }

    private static long parseLong(String text) {
        try {
            return text == null ? 0L : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
