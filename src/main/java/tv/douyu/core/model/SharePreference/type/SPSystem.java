/*
 * Typed accessors over the "sp_system" preference store: a first-launch flag, an integer server
 * host choice and a string cache per live column, plus a user id read from the separate "Config"
 * preferences. Getters read the store on every call and setters write through. The private fields
 * only mirror the last value seen and are never read back.
 */
package tv.douyu.core.model.SharePreference.type;

import android.content.Context;

public class SPSystem extends SPBase {

    private static final String SP_NAME = "sp_system";

    private static final String KEY_NOT_FIRST = "is_not_first";
    private static final String KEY_SERVER_HOST = "server_host";

    private boolean notFirst;
    private int serverHost;

    //! 游戏直播间缓存
    public void setLiveColumnGame(String key, String value) {
        // Keys get a prefix, so key "12" is stored as "live_column_game_12". The getter takes the
        // same unprefixed key.
        getPreferences().putString("live_column_game_" + key, value);
    }

    public String getLiveColumnGame(String key) {
        return getPreferences().getString("live_column_game_" + key, "");
    }

    /**
     * The signed-in user's uid as a number: UserInfoManger keeps it as the string "uid" of the
     * "Config" preferences. 0 while logged out (or for a uid that is not a number).
     */
    public int getUserId() {
        String uid = context.getSharedPreferences("Config", Context.MODE_PRIVATE).getString("uid", "");
        try {
            return Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public SPSystem(Context c) {
        super(c, SP_NAME);
    }

    public boolean isNotFirst() {
        // False until setNotFirst(true) has been stored, so a fresh install reports a first
        // launch.
        notFirst = getPreferences().getBoolean(KEY_NOT_FIRST, false);
        return notFirst;
    }

    public void setNotFirst(boolean value) {
        getPreferences().putBoolean(KEY_NOT_FIRST, value);
        this.notFirst = value;
    }

    public int getServerHost() {
        serverHost = getPreferences().getInt(KEY_SERVER_HOST, 0);
        return serverHost;
    }

    public void setServerHost(int value) {
        // Writes only when the stored value differs. On a fresh store, setServerHost(0) writes
        // nothing because the read already yields the default 0.
        if (getServerHost() != value) {
            getPreferences().putInt(KEY_SERVER_HOST, value);
            this.serverHost = value;
        }
    }
}
