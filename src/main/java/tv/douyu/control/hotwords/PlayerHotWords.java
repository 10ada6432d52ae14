/*
 * Supplies the shortcut danmu phrases as a fixed common list that is copied on every call.
 */
package tv.douyu.control.hotwords;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shortcut danmu phrases offered in the player: the phrases every room shares, followed by
 * those of the room's game category where it has its own.
 */
public class PlayerHotWords {

    private static final List<String> COMMON = Arrays.asList(
            "666", "主播好", "主播加油", "前方高能", "哈哈哈哈", "厉害了", "求关注", "来了来了");

    /** The phrases for a category id (a new list each call). */
    public static List<String> getHotWords(String cateId) {
        // Arrays.asList is fixed-size and backed by COMMON, so each caller gets its own ArrayList
        // that it may change freely.
        return new ArrayList<>(COMMON);
    }
}
