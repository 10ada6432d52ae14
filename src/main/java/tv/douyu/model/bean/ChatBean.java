/*
 * A regular chat line that adds a highlight flag, a background drawable id and helpers that
 * prepend rank and role badges to the styled text kept by ChatBaseBean.
 */
package tv.douyu.model.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.view.MyImageSpan;

public class ChatBean extends ChatBaseBean {
    private boolean isHighlighted;
    /**
     * Background drawable used until setIconRes replaces it.
     */
    private int iconRes = plugin.tv.douyu.android.R.drawable.chat_item_common_bg;

    public ChatBean(SpannableStringBuilder text) {
        super(text);
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setHighlighted(boolean isHighlighted) {
        this.isHighlighted = isHighlighted;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void appendRankBadge(Context context, String rankId){
        appendRankBadgeScaled(context, rankId, 1f);
    }

    /**
     * Empty rankId, or one the manager has no picture for, adds nothing; otherwise a two-space
     * placeholder with the transparent level drawable id is queued for the badge image.
     */
    public void appendRankBadgeScaled(Context context, String rankId, float scale){
        if (!TextUtils.isEmpty(rankId)) {
            String rankUrl = RankInfoManager.getInstance(context).getMedalPic(rankId);
            if (!TextUtils.isEmpty(rankUrl)) {
                appendPictureAt("  ", R.drawable.icon_transparent_level, rankUrl, scale);
            }
        }
    }

    public void appendRoleBadge(Context context, String role, String superadmin){
        appendRoleBadgeScaled(context, role, superadmin, 1f);
    }

    /**
     * Role "2" or "4" gives the room manager badge, "5" the anchor badge, and superadmin "5"
     * overrides either. With no match nothing is appended, so the -1 icon id is never used. The
     * span starts at offset 0, so the badge must be the first thing in the builder.
     */
    public void appendRoleBadgeScaled(Context context, String role, String superadmin, float scale){
        String roleName = "";
        int roleIcon = -1;
        if ("2".equals(role) || "4".equals(role)) {
            roleName = "房管";
            roleIcon = R.drawable.icon_fg;
        } else if ("5".equals(role)) {
            roleName = "主播";
            roleIcon = R.drawable.icon_zb;
        }
        if ("5".equals(superadmin)) {
            roleName = "超管";
            roleIcon = R.drawable.icon_cg;
        }
        if (!TextUtils.isEmpty(roleName)) {
            text.append(roleName);
            Drawable drawable = context.getResources().getDrawable(roleIcon);
            Bitmap bitmap = DisPlayUtil.drawableToBitmap(drawable);
            MyImageSpan span = new MyImageSpan(context, DisPlayUtil.scaleBitmap(bitmap, scale));
            text.setSpan(span, 0, roleName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append("  ");
        }
    }

}
