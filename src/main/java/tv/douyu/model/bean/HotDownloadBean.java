/*
 * Holds a game download pack parsed by fastjson: a pack id, a content string and a list of Game
 * entries.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HotDownloadBean {

	@JSONField(name = "packid")
    public String packId;
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "list")
	public List<Game> gameList;

	/**
	 * Each Game holds one game's ids, icon URLs, download and detail URLs and APK data. As an
	 * inner, not static nested, class, each Game instance is tied to an enclosing HotDownloadBean.
	 */
	public class Game {
		@JSONField(name = "game_id")
        public String gameId;
        @JSONField(name = "game_title")
        public String gameTitle;
        @JSONField(name = "icon_small")
        public String iconSmall;
        @JSONField(name = "icon")
        public String icon;
        @JSONField(name = "down_type")
        public String downType;
        @JSONField(name = "download_url")
        public String downloadUrl;
        @JSONField(name = "detail_url")
        public String detailUrl;
        @JSONField(name = "apk_package")
        public String apkPackage;
        @JSONField(name = "apk_no")
        public String apkNo;
        @JSONField(name = "apk_version")
        public String apkVersion;
	}

}
