/*
 * Maps the H5 game list JSON through fastjson into a title and a list of nested H5GameInfo
 * entries, with JSONField names binding the snake_case keys to the fields. Each entry carries the
 * server fields plus a catalogue field that fastjson neither reads nor writes, so it exists only
 * in memory and is lost on any JSON round trip. H5GameInfo compares and hashes by id alone, so
 * lists and sets treat two entries with the same id as one game even if their other fields differ.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the H5 game list: the list title and the games.
 */
public class H5GameBean implements Serializable {

    @JSONField(name = "list_title")
    private String listTitle;
    @JSONField(name = "list")
    private List<H5GameInfo> gameInfos;

    public String getListTitle() {
        return listTitle;
    }

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public List<H5GameInfo> getGameInfos() {
        return gameInfos;
    }

    public void setGameInfos(List<H5GameInfo> gameInfos) {
        this.gameInfos = gameInfos;
    }

    /**
     * One H5 game. Two games are equal when their ids are equal. catalogue is the section title
     * the list shows above the first game of a section; it is set by the app, not the server.
     */
    public static class H5GameInfo implements Serializable {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "title")
        private String title;
        @JSONField(name = "icon_small")
        private String iconSmall;
        @JSONField(name = "promotion")
        private String promotion;
        @JSONField(name = "score")
        private String score;
        @JSONField(name = "game_url")
        private String gameUrl;
        @JSONField(name = "detail_url")
        private String detailUrl;
        /**
         * Last time the user played it, in seconds.
         */
        @JSONField(name = "play_time")
        private String playTime;
        /**
         * With both flags off, fastjson never fills or emits this field, so a freshly parsed entry
         * always starts with null here.
         */
        @JSONField(serialize = false, deserialize = false)
        private String catalogue;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIconSmall() {
            return iconSmall;
        }

        public void setIconSmall(String iconSmall) {
            this.iconSmall = iconSmall;
        }

        public String getPromotion() {
            return promotion;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public void setGameUrl(String gameUrl) {
            this.gameUrl = gameUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getPlayTime() {
            return playTime;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public String getCatalogue() {
            return catalogue;
        }

        public void setCatalogue(String catalogue) {
            this.catalogue = catalogue;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof H5GameInfo)) {
                return false;
            }
            // TextUtils.equals treats two null ids as equal, so two entries that both lack an id
            // compare equal. For example, two entries with id "12" match whatever their titles
            // are.
            return TextUtils.equals(id, ((H5GameInfo) o).id);
        }

        @Override
        public int hashCode() {
            // A null id hashes to 0, in line with equals treating two null ids as equal, so the
            // equals/hashCode contract holds for hash sets and maps.
            return id == null ? 0 : id.hashCode();
        }
    }
}
