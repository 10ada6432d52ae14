/*
 * Shares a live room on a platform fixed at construction, with no picker. The text comes from a
 * template, picked at random from AppConfig's share content or else the built-in default, with
 * room placeholders filled in. Title, link and cover image come from the room, and share results
 * are recorded as PointManager dots keyed by room id.
 */
package tv.douyu.misc.share;

import android.app.Activity;

import com.evmeto.dot.PointManager;

import java.util.List;
import java.util.Random;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.model.bean.RoomBean;

public class FaceScoreShareHandler extends ShareWithNoUI {

    private RoomBean room;
    private List<String> shareTexts;

    public FaceScoreShareHandler(Activity activity, RoomBean room, UMShareHandler.Type shareType) {
        super(activity, shareType);
        this.room = room;
        // Read once at construction, so this instance does not see later changes to AppConfig's
        // list.
        this.shareTexts = AppConfig.getInstance().getShareContent();
    }

    private static final String DEFAULT_SHARE_TEXT = "我正在斗鱼直播间%roomId%看%roomName%直播~快来围观吧";

    @Override
    protected String getShareText(UMShareHandler.Type type) {
        String defaultTemplate = DEFAULT_SHARE_TEXT;
        if (shareTexts != null && !shareTexts.isEmpty()) {
            // 获取分享数据
            Random random = new Random();
            defaultTemplate = shareTexts.get(random.nextInt(shareTexts.size()));
        }
        // Sina gets the room link inside the text because UMShareHandler attaches no target URL
        // for Sina. Other platforms get the link from getShareUrl, so %url% is blanked for them.
        // Placeholders that a template lacks are left untouched by replace.
        if (UMShareHandler.Type.SINA == type) {
            return defaultTemplate.replace("%roomName%", room.getName())
                    .replace("%anchorName%", room.getNick())
                    .replace("%roomId%", room.getId())
                    .replace("%url%", ShareUtil.buildShareUrl(room.getId()));
        } else {
            return defaultTemplate.replace("%roomName%", room.getName())
                    .replace("%anchorName%", room.getNick())
                    .replace("%roomId%", room.getId())
                    .replace("%url%", "");
        }
    }

    @Override
    protected String getShareTitle() {
        return room.getName();
    }

    @Override
    protected String getShareUrl() {
        return ShareUtil.buildShareUrl(room.getId());
    }

    @Override
    protected String getShareImage() {
        return ShareUtil.getRoomCoverUrl(room);
    }

    @Override
    public void onResultSuccess(UMShareHandler.Type type) {
        PointManager.getInstance().dot("show_pend_share_succ|page_studio_p", room.getId(), DotUtil.buildShareTypeParams(type));
    }

    @Override
    public void onResultFailed(UMShareHandler.Type type, String errorMsg) {
        // Failures and cancellations both land here; the dot carries the platform name and the
        // error text as key-value pairs.
        PointManager.getInstance().dot("show_pend_share_fail|page_studio_p", room.getId(), DotUtil.buildKeyValueParams(new String[]{"type", DotUtil.getShareTypeName(type), "em", errorMsg}));
    }
}
