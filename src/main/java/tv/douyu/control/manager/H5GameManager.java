/*
 * Keeps one shared instance with a lazily loaded copy of the played game ids. getGameIds reads and
 * parses the stored comma-joined text once. saveGame moves an id to the front and writes the whole
 * list back. Every method is synchronized on the instance, so the cache and the stored text change
 * together.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.H5GameBean;

/**
 * The H5 games this user played, most recent first, kept as a comma-separated id list in the
 * "h5_games" preferences.
 */
public class H5GameManager {
    private static H5GameManager instance;

    private static final String PREFS = "h5_games";
    private static final String KEY_IDS = "played_ids";

    /** The ids as last read or written; null until first needed and after release. */
    private List<String> gameIds;

    public static synchronized H5GameManager getInstance() {
        if (instance == null) {
            instance = new H5GameManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return SoraApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The ids of the played games, most recent first. */
    public synchronized List<String> getGameIds() {
        if (gameIds == null) {
            gameIds = new ArrayList<>();
            String stored = prefs().getString(KEY_IDS, "");
            for (String id : stored.split(",")) {
                // Empty pieces and repeated ids are dropped: "3,,1,3" loads as [3, 1].
                if (!TextUtils.isEmpty(id) && !gameIds.contains(id)) {
                    gameIds.add(id);
                }
            }
        }
        // A copy is returned, so callers cannot alter the cache.
        return new ArrayList<>(gameIds);
    }

    /** Records a game as just played: its id moves to the front. */
    public synchronized void saveGame(H5GameBean.H5GameInfo game) {
        if (game == null || TextUtils.isEmpty(game.getId())) {
            return;
        }
        List<String> ids = getGameIds();
        // Example: [3, 1, 2] with game 1 becomes [3, 2], then [1, 3, 2], stored as "1,3,2".
        ids.remove(game.getId());
        ids.add(0, game.getId());
        // getGameIds returned a copy, so the new list must be put back as the cache.
        gameIds = ids;
        prefs().edit().putString(KEY_IDS, TextUtils.join(",", ids)).apply();
    }

    /** Drops the in-memory list; it is read again on next use. */
    public synchronized void release() {
        gameIds = null;
    }
}
