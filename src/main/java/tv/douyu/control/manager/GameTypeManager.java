/*
 * Stores the often-watched categories as one JSON array string in private preferences. Every read
 * parses it again and every write replaces it whole, so instances hold no state of their own.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.BtViewPagerModel;

/**
 * The user's often-watched game categories, in the user's order, kept as JSON in the
 * "often_games" preferences. The application holds one instance.
 */
public class GameTypeManager {

    private static final String PREFS = "often_games";
    private static final String KEY_GAMES = "games";

    private SharedPreferences prefs() {
        return SoraApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored categories; an empty list when there are none. */
    public List<BtViewPagerModel> getOftenGames() {
        String json = prefs().getString(KEY_GAMES, "");
        // An absent key, empty text, unparseable JSON or a null parse result all give a new empty
        // list, so callers never get null.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<BtViewPagerModel> games = JSON.parseArray(json, BtViewPagerModel.class);
            return games == null ? new ArrayList<BtViewPagerModel>() : games;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** Replaces the stored categories (null clears them). */
    public void setOftenGames(List<BtViewPagerModel> games) {
        if (games == null || games.isEmpty()) {
            // An empty list also removes the key, since reading it back gives an empty list either
            // way.
            prefs().edit().remove(KEY_GAMES).apply();
        } else {
            prefs().edit().putString(KEY_GAMES, JSON.toJSONString(games)).apply();
        }
    }
}
