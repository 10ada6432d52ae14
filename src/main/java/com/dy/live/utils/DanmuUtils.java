/*
 * Builds the styled text lines that a live-room chat feed shows, as Android SpannableStringBuilder
 * objects. Covered messages are chat, gift, welcome, rank-up, fan-title, level-up, share, like,
 * box-grab and reward-medal entry messages, and emoticon tags can be swapped for images. Each
 * builder reads one message bean, usually taken from a LiveToolDanmuBean. It appends segments in a
 * fixed order, each either an image span over placeholder text or a colored text span, and puts a
 * space after each. Images come from app resources through SoraApplication, or from the
 * RankInfoManager and RewardMedalManager lookups. The role checks and getColorForLevel are shared
 * by the chat, gift and nickname builders. Many builders catch any exception and return null, so
 * callers must handle a null result.
 */
package com.dy.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;

import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.bean.RewardMedalBean;
import com.dy.live.common.RankInfoManager;
import com.dy.live.common.RewardMedalManager;
import tv.douyu.view.view.MyImageSpan;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;

/**
 * 弹幕工具类
 */
public class DanmuUtils {
    /**
     * Tag for the MasterLog.f trace lines written after each segment is appended; the gift builder
     * also logs under its own separate tag.
     */
    private static final String LOG_TAG = "ZC_DanmuUtils";

    /**
     * 是否是主播
     */
    public static boolean isAnchor(LiveToolDanmuBean bean) {
        // An rg value of "5" marks the anchor; a null bean or null rg gives false, because
        // TextUtils.equals treats null as unequal to "5".
        return (bean != null && TextUtils.equals(bean.getRg(), "5"));
    }

    /**
     * 是否是超管
     */
    public static boolean isSuperAdmin(LiveToolDanmuBean bean) {
        // Reads pg, not rg, so one bean can be both super admin and anchor or room manager; the
        // builders check this last so that it overrides the rg-based role.
        return (bean != null && TextUtils.equals(bean.getPg(), "5"));
    }

    /**
     * 是否是房管
     */
    public static boolean isRoomManager(LiveToolDanmuBean bean) {
        // Either rg "4" or rg "2" counts. The codes differ from the anchor's "5", so at most one
        // of isRoomManager and isAnchor is true for a bean.
        return (bean != null && (TextUtils.equals(bean.getRg(), "4") || TextUtils.equals(bean.getRg(), "2")));
    }

    /**
     * 创建有色彩的文本消息
     *
     * @param rawText   原始文本内容
     * @param textColor 内容颜色
     * @return 文本为空时返回null
     */
    public static SpannableStringBuilder makeColoredText(String rawText, int textColor) {
        SpannableStringBuilder finalSpan = null;
        // A null or empty rawText yields null rather than an empty builder, so callers must
        // null-check before appending the result.
        if (TextUtils.isEmpty(rawText)) {
            finalSpan = null;
        } else {
            finalSpan = new SpannableStringBuilder(rawText);
            ForegroundColorSpan fcs = new ForegroundColorSpan(textColor);
            // The color covers the whole text. EXCLUSIVE_EXCLUSIVE means text later inserted at
            // either edge does not take on this color.
            finalSpan.setSpan(fcs, 0, rawText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return finalSpan;
    }

    /**
     * 创建采用默认样式的弹幕消息
     */
    public static SpannableStringBuilder makeDefaultDanmuMsg(LiveToolDanmuBean bean) {
        // Passes isLivingInVoice=true, so the content text defaults to white (#ffffff) instead of
        // #333333 unless a col code overrides it.
        return makeStyledDanmuMsg(bean, true);
    }

    /**
     * 创建采用自定义样式的弹幕消息
     *
     * @param bean            弹幕消息数据，
     * @param isLivingInVoice true是语音直播
     */
    public static SpannableStringBuilder makeStyledDanmuMsg(LiveToolDanmuBean bean, boolean isLivingInVoice) {
        SpannableStringBuilder finalSpan = null;
        // bean.toString() runs before the try block, so a null bean throws NullPointerException
        // out of this method instead of producing null.
        MasterLog.f(LOG_TAG, "makeStyledDanmuMsg [start]" + bean.toString());
        try {
            ChatMsgBean c = bean.getChatMsgBean();
            // Without a ChatMsgBean nothing can be built, and null is returned before any span is
            // created.
            if (c == null) {
                return null;
            }

            finalSpan = new SpannableStringBuilder();

            String role = "";
            // resId stays -1 and role stays empty when the sender has no special role; the empty
            // role string is what makes the role segment get skipped below.
            int resId = -1;
            if (isRoomManager(bean)) {
                role = "房管 ";
                resId = R.drawable.icon_fg;
            } else if (isAnchor(bean)) {
                role = "主播 ";
                resId = R.drawable.icon_zb;
            }

            // Checked after the rg branches on purpose: a bean with rg "5" and pg "5" first gets
            // the anchor icon, then this overwrites it with the super-admin icon.
            if (isSuperAdmin(bean)) {
                //超管在任何情况下都是这种样式
                role = "超管 ";
                resId = R.drawable.icon_cg;
            }
            // The role icon is decoded on every call; the segment below is added only if decoding
            // produced a bitmap and a role was chosen.
            Bitmap resBitmap = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), resId);
            if (!TextUtils.isEmpty(role) && resBitmap != null) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(role);
                // Fits the role icon to a 24x12 dp thumbnail, so icons of different sizes line up
                // with the level badge, which uses the same size.
                Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(resBitmap, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 24)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)));
                // The image span covers the whole role string, trailing space included, so for
                // example "房管 " (3 chars) shows as one icon instead of text.
                sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, role.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            //灯牌
            String imdge1 = c.getGt();
            // Maps the gt value to a drawable resource id; the medal is appended only when gt is
            // non-empty and the resource decodes to a bitmap.
            int imgResId = RankInfoManager.getMedalDrawable(imdge1);
            Bitmap imgBitmap = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), imgResId);
            if (!TextUtils.isEmpty(imdge1) && imgBitmap != null) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(imdge1);
                sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), imgBitmap), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            //这里先判断是否个性化，再处理徽章
            boolean ifPB = false;

            // Effects are walked twice. This first pass only sets ifPB, which later switches the
            // nickname base color; the second pass draws the badges. ifPB must be known before the
            // nickname is built.
            ArrayList<EffectBean> el = c.getEl();
            if (el != null)
                for (EffectBean e : el) {
                    //个性化弹幕
                    if ("1500000004".equals(e.getEid()) && !ifPB) {
                        ifPB = true;
                    }
                }

            // Second pass: each effect with etp "1" adds a 12x12 dp badge from the
            // RewardMedalManager bitmap for its eid. Effects whose bitmap is absent are skipped,
            // and "xz" is just placeholder text under the image.
            if (el != null)
                for (EffectBean e : el) {
                    if (TextUtils.equals(e.getEtp(), "1")) {
                        SpannableStringBuilder temp = new SpannableStringBuilder("xz");
                        Bitmap medalBitmap = RewardMedalManager.getInstance().getMedalBitmap(e.getEid());
                        if (medalBitmap != null) {
                            Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(medalBitmap, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)));
                            temp.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            finalSpan.append(temp).append(" ");
                        }
                    }
                }

            //等级
            String imdge2 = c.getLevel();
            // The level badge bitmap comes straight from RankInfoManager; the segment is added
            // only if both the level string and its bitmap exist.
            Bitmap levelBitmap = RankInfoManager.getLevelBitmap(imdge2);
            if (!TextUtils.isEmpty(imdge2) && levelBitmap != null) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(imdge2);
                Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(levelBitmap, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 24)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)));
                sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }


            //个性化弹幕的昵称用红色
            String baseColor = ifPB ? "#ff3000" : "#2b94ff";
            // Base name color is red #ff3000 for a personalised message and blue #2b94ff
            // otherwise; getColorForLevel may still replace it through the col code.
            int defaultColor = Color.parseColor(baseColor);
            String nickName = c.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                // A col code of "1" to "6" replaces the base color; for example col "3" gives
                // green #26c42a even when ifPB chose red.
                int textColor = getColorForLevel(defaultColor, c.getCol());
                // The colon is appended before the span is set, so it gets the name's color too.
                nickName += ":";
                SpannableStringBuilder sbd = new SpannableStringBuilder(nickName);
                sbd.setSpan(new ForegroundColorSpan(textColor), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            // Message text comes from the outer LiveToolDanmuBean, not from the ChatMsgBean used
            // for the decorations.
            if (!TextUtils.isEmpty(bean.getContent())) {
                String s = bean.getContent();
                SpannableStringBuilder sbd = new SpannableStringBuilder(s);

                // The defaultColor variable is reused for the content: white in voice mode,
                // #333333 otherwise, and again subject to the col override.
                defaultColor = isLivingInVoice ? Color.parseColor("#ffffff") : Color.parseColor("#333333");
                int textColor = getColorForLevel(defaultColor, c.getCol());
                sbd.setSpan(new ForegroundColorSpan(textColor), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }
            MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure throws away the partly built span, so callers never receive a
            // half-decorated line.
            finalSpan = null;
        }
        return finalSpan;
    }

    /**
     * 根据颜色编号获取文本颜色
     *
     * @param _basecolor 基础颜色
     * @param color1     颜色编号
     * @return 编号对应的颜色，无对应时返回基础颜色
     */
    public static int getColorForLevel(int _basecolor, String color1) {
        //1-6颜色编号
        String css = color1.trim();
        // The code is trimmed first, so " 2 " still picks #1c73eb. Codes outside "1" to "6", such
        // as "7" or "", return _basecolor unchanged. A null color1 throws from trim(), and the
        // calling builders catch that and return null.
        if (css.equals("1")) {
            _basecolor = Color.parseColor("#ef2c2c");
        } else if (css.equals("2")) {
            _basecolor = Color.parseColor("#1c73eb");
        } else if (css.equals("3")) {
            _basecolor = Color.parseColor("#26c42a");
        } else if (css.equals("4")) {
            _basecolor = Color.parseColor("#f2b000");
        } else if (css.equals("5")) {
            _basecolor = Color.parseColor("#c33ff9");
        } else if (css.equals("6")) {
            _basecolor = Color.parseColor("#ff5994");
        }
        return _basecolor;
    }

    /**
     * 创建采用自定义样式的礼物摘要文本消息
     *
     * @param isLivingInVoice true是语音直播
     */
    public static SpannableStringBuilder makeStyledGiftSummaryMsg(LiveToolDanmuBean bean, boolean isLivingInVoice) {
        SpannableStringBuilder finalSpan = null;
        try {
            // No null check on bean: a null bean throws inside the try and the method returns
            // null.
            finalSpan = new SpannableStringBuilder();

            //发送者等级
            if (!isLivingInVoice) {
                // The sender's level badge appears only outside voice mode, at the same 24x12 dp
                // size as in the chat builder.
                String imdge2 = bean.getSenderLevel();
                Bitmap levelBitmap = RankInfoManager.getLevelBitmap(imdge2);
                if (!TextUtils.isEmpty(imdge2) && levelBitmap != null) {
                    SpannableStringBuilder sbd = new SpannableStringBuilder(imdge2);
                    Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(levelBitmap, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 24)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)));
                    sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalSpan.append(sbd).append(" ");
                    MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
                }
            }

            //发送者名字
            String fromName = bean.getFromName();
            if (!TextUtils.isEmpty(fromName)) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(fromName);
                // The sender name is always blue #2b94ff here; no col code applies to gift lines.
                sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#2b94ff")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            //赠送给主播
            SpannableStringBuilder zsgzb = new SpannableStringBuilder("赠送给主播");
            // The fixed phrase is #333333 in voice mode and white otherwise, the opposite of the
            // chat content's mapping.
            zsgzb.setSpan(new ForegroundColorSpan(Color.parseColor(isLivingInVoice ? "#333333" : "#ffffff")), 0, zsgzb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalSpan.append(zsgzb).append(" ");
            MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);

            //礼物名
            String boxNameTxt = bean.getBoxName();
            if (!TextUtils.isEmpty(boxNameTxt)) {
                SpannableStringBuilder boxName = new SpannableStringBuilder(boxNameTxt);
                // The gift name is tomato #FF6347, so it stands out from the neutral phrase before
                // it.
                boxName.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6347")), 0, boxName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(boxName).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            if (!isLivingInVoice) {
                // The gift icon is shown only outside voice mode, scaled to an 18x18 dp thumbnail.
                Bitmap iconBitmap = bean.getIconBitmap();
                if (iconBitmap != null) {
                    SpannableStringBuilder sbd = new SpannableStringBuilder("[pic]");
                    Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(iconBitmap, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 18)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 18)));
                    sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalSpan.append(sbd).append(" ");
                    MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
                }
            }

            //连击, hits 为 1 不显示
            final String hits = bean.getHitCount();
            // A count of exactly "1" is hidden; for example "5" renders as "5连击" in the neutral
            // phrase color.
            if (!TextUtils.equals(hits, "1")) {
                String lianji = hits + "连击";
                if (!TextUtils.isEmpty(lianji)) {
                    SpannableStringBuilder sbd = new SpannableStringBuilder(lianji);
                    sbd.setSpan(new ForegroundColorSpan(Color.parseColor(isLivingInVoice ? "#333333" : "#ffffff")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalSpan.append(sbd).append(" ");
                    MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
                }
            }
        } catch (Exception e) {
            // Failures yield null without a stack trace, unlike most other builders here.
            finalSpan = null;
        }
        return finalSpan;
    }

    /**
     * 创建采用默认样式的礼物消息
     */
    public static SpannableStringBuilder makeDefaultGiftMsg(LiveToolDanmuBean bean) {
        // The default gift style uses the non-voice colors and shows the role, level and gift
        // icon.
        return makeStyledGiftMsg(bean, false);
    }

    public static SpannableStringBuilder makeStyledGiftMsg(LiveToolDanmuBean bean, boolean isLivingInVoice) {
        SpannableStringBuilder finalSpan = null;
        // bean.toString() is outside the try, so a null bean throws to the caller.
        MasterLog.f("dyderserve", "makeStyledGiftMsg start bean" + bean.toString());
        try {
            finalSpan = new SpannableStringBuilder();
            GiftNewBroadcastBean g = bean.getGiftNewBroadcastBean();
            // The broadcast bean is logged before its null check and inside the try. If it is
            // missing, the toString call throws and control goes to the plain-text fallback in the
            // catch block, not to the null return below.
            MasterLog.f("dyderserve", "makeStyledGiftMsg  giftNewBroadcastBean" + bean.getGiftNewBroadcastBean().toString());
            if (g == null) {
                return null;
            }

            String roleRes = "";
            int resId = -1;
            // Unlike the chat builder there is no super-admin branch, so only room manager or
            // anchor icons can appear on gift lines.
            if (isRoomManager(bean)) {
                roleRes = "房管 ";
                resId = R.drawable.icon_fg;
            } else if (isAnchor(bean)) {
                roleRes = "主播 ";
                resId = R.drawable.icon_zb;
            }
            Bitmap resBitmap = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), resId);
            // The role icon is shown only outside voice mode.
            if (!TextUtils.isEmpty(roleRes) && !isLivingInVoice) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(roleRes);
                Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(resBitmap, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 24)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)));
                sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            //等级
            String imdge2 = g.getLevel();
            // The level comes from the broadcast bean and the badge is shown only outside voice
            // mode.
            Bitmap levelBitmap = RankInfoManager.getLevelBitmap(imdge2);
            if (!TextUtils.isEmpty(imdge2) && levelBitmap != null && !isLivingInVoice) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(imdge2);
                Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(levelBitmap, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 24)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)));
                sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            //发送者名字
            String fromName = g.getSrc_ncnm();
            // The sender name is read from the broadcast bean's src_ncnm, while the catch fallback
            // uses the outer bean's fromName.
            if (!TextUtils.isEmpty(fromName)) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(fromName);
                sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#2b94ff")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            //赠送给主播
            SpannableStringBuilder zsgzb = new SpannableStringBuilder("赠送给主播");
            zsgzb.setSpan(new ForegroundColorSpan(Color.parseColor(isLivingInVoice ? "#333333" : "#ffffff")), 0, zsgzb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalSpan.append(zsgzb).append(" ");
            MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);

            //礼物名
            String boxNameTxt = bean.getBoxName();
            // The gift name still comes from the outer bean, not from the broadcast bean.
            if (!TextUtils.isEmpty(boxNameTxt)) {
                SpannableStringBuilder boxName = new SpannableStringBuilder(boxNameTxt);
                boxName.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6347")), 0, boxName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(boxName).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            // The gift icon bitmap is supplied on the outer bean and is drawn only outside voice
            // mode.
            Bitmap iconBitmap = bean.getIconBitmap();
            if (iconBitmap != null && !isLivingInVoice) {
                SpannableStringBuilder sbd = new SpannableStringBuilder("[pic]");
                Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(iconBitmap, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 18)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 18)));
                sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            //连击, hits 为 1 不显示
            final String hits = g.getHits();
            // The hit count comes from the broadcast bean; "1" hides the suffix as in the summary
            // builder.
            if (!TextUtils.equals(hits, "1")) {
                String lianji = hits + "连击";
                if (!TextUtils.isEmpty(lianji)) {
                    SpannableStringBuilder sbd = new SpannableStringBuilder(lianji);
                    sbd.setSpan(new ForegroundColorSpan(Color.parseColor(isLivingInVoice ? "#333333" : "#ffffff")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    finalSpan.append(sbd).append(" ");
                    MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
                }
            }
        } catch (Exception e) {
            MasterLog.f("dyderserve", "makeStyledGiftMsg  error = " + e);
            // The fallback is one unstyled string built from the outer bean's fields. For example
            // fromName "A", boxName "B" and hitCount "3" give "A赠送给主播B3连击", and the 连击 suffix is
            // included even when the count is "1".
            String s = bean.getFromName() + "赠送给主播" + bean.getBoxName() + bean.getHitCount() + "连击";
            e.printStackTrace();
            finalSpan = new SpannableStringBuilder(s);
        }

        return finalSpan;
    }

    /**
     * 创建采用默认样式的欢迎消息
     */
    public static SpannableStringBuilder makeDefaultWelcomeMsg(LiveToolDanmuBean bean) {
        // Passes isLivingInVoice=true, so the fixed welcome phrases use the white color resource.
        return makeStyledWelcomeMsg(bean, true);
    }

    /**
     * 设置自定义样式的欢迎信息
     */
    public static SpannableStringBuilder makeStyledWelcomeMsg(LiveToolDanmuBean bean, boolean isLivingInVoice) {

        // bean.toString() is outside the try, so a null bean throws to the caller.
        MasterLog.f(LOG_TAG, "makeStyledWelcomeMsg [start] " + bean.toString());

        SpannableStringBuilder finalSpan = null;
        try {
            finalSpan = new SpannableStringBuilder();
            UserEnterBean u = bean.getUserEnterBean();
            // No user-enter data means no welcome line; null is returned.
            if (u == null) {
                return null;
            }

            // senderLevel must parse as an int. A null or non-numeric value throws
            // NumberFormatException, which the catch turns into a null result for the whole
            // message.
            int supportIcon = RankInfoManager.getWelcomeDrawable(Integer.parseInt(bean.getSenderLevel()));
            Bitmap supportBm = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), supportIcon);
            String supportStr = "[welcome]";
            // The placeholder literal is never empty, so the welcome icon segment is always
            // appended, using whatever bitmap was decoded for the level.
            if (!TextUtils.isEmpty(supportStr)) {
                SpannableStringBuilder medalSpan = new SpannableStringBuilder(supportStr);
                medalSpan.setSpan(new MyImageSpan(SoraApplication.getInstance(), supportBm), 0, medalSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(medalSpan).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            SpannableStringBuilder welStr = new SpannableStringBuilder("欢迎");
            // The color comes from resources: white in voice mode, black_primary_text otherwise;
            // the closing phrase uses the same choice.
            welStr.setSpan(new ForegroundColorSpan(SoraApplication.getInstance().getResources().getColor(isLivingInVoice ? R.color.white : R.color.black_primary_text)), 0, welStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalSpan.append(welStr).append(" ");
            MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);

            String medalInfo = bean.getMedalLev();
            int resId = RankInfoManager.getMedalDrawable(medalInfo);
            Bitmap medalBitmap = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), resId);
            // The fan medal needs a non-empty medal level, a non-zero resource id and a decoded
            // bitmap; if any is missing the medal is skipped silently.
            if (!TextUtils.isEmpty(medalInfo) && resId != 0 && medalBitmap != null) {
                SpannableStringBuilder medalSpan = new SpannableStringBuilder(medalInfo);
                medalSpan.setSpan(new MyImageSpan(SoraApplication.getInstance(), medalBitmap), 0, medalSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(medalSpan).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            //这里先判断是否个性化，再处理徽章
            boolean ifPB = false;

            // Same two-pass effect scan as the chat builder: first decide ifPB, then draw the etp
            // "1" reward badges at 12x12 dp.
            ArrayList<EffectBean> el = u.getEl();
            if (el != null)
                for (EffectBean e : el) {
                    //个性化弹幕
                    if ("1500000004".equals(e.getEid()) && !ifPB) {
                        ifPB = true;
                    }
                }


            if (el != null)

                for (EffectBean e : el) {
                    // Only etp "1" effects become badges here; etp "2" effects are handled by
                    // makeStyledMedalEnterMsg.
                    if (TextUtils.equals(e.getEtp(), "1")) {
                        SpannableStringBuilder temp = new SpannableStringBuilder("xz");
                        Bitmap medalBitmap1 = RewardMedalManager.getInstance().getMedalBitmap(e.getEid());
                        if (medalBitmap1 != null) {
                            Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(medalBitmap1, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)));
                            temp.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            finalSpan.append(temp).append(" ");
                            MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
                        }
                    }

                }


            //等级
            String imdge2 = u.getLevel();
            // The level badge uses the user-enter bean's level, thumbnailed to 24x12 dp.
            Bitmap levelBitmap = RankInfoManager.getLevelBitmap(imdge2);
            if (!TextUtils.isEmpty(imdge2) && levelBitmap != null) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(imdge2);
                Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(levelBitmap, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 24)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)));
                sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            String nickName = u.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(nickName);
                // The nickname is #ff3300 for a personalised entry and the danmu_audience_name
                // color otherwise; no col code is applied to welcome lines.
                sbd.setSpan(new ForegroundColorSpan(ifPB ? Color.parseColor("#ff3300") : SoraApplication.getInstance().getResources().getColor(R.color.danmu_audience_name)), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            // The closing phrase is always appended, so a successful result always has the icon,
            // 欢迎 and this phrase even without a nickname.
            SpannableStringBuilder welStr2 = new SpannableStringBuilder("来到本直播间");
            welStr2.setSpan(new ForegroundColorSpan(SoraApplication.getInstance().getResources().getColor(isLivingInVoice ? R.color.white : R.color.black_primary_text)), 0, welStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalSpan.append(welStr2).append(" ");
        } catch (Exception e) {
            e.printStackTrace();
            finalSpan = null;
        }
        return finalSpan;
    }

    /**
     * 创建采用自定义样式的昵称栏，包括身份、灯牌、名字
     */
    public static SpannableStringBuilder makeStyledNickNameBar(LiveToolDanmuBean bean) {
        SpannableStringBuilder finalSpan = null;
        try {
            finalSpan = new SpannableStringBuilder();
            // The ChatMsgBean is not null-checked. It is first used when a fromName exists, and a
            // missing bean then throws, which the catch turns into null.
            ChatMsgBean c = bean.getChatMsgBean();
            String role = "";
            int resId = -1;
            if (isRoomManager(bean)) {
                role = "房管 ";
                resId = R.drawable.icon_fg;
            } else if (isAnchor(bean)) {
                role = "主播 ";
                resId = R.drawable.icon_zb;
            }

            // Super admin overrides the rg-based role, as in the chat builder.
            if (isSuperAdmin(bean)) {
                //超管在任何情况下都是这种样式
                role = "超管 ";
                resId = R.drawable.icon_cg;
            }
            Bitmap resBitmap = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), resId);
            // Only the role string is checked here, not whether the role icon decoded.
            if (!TextUtils.isEmpty(role)) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(role);
                Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(resBitmap, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 24)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)));
                sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            String medalInfo = bean.getMedalLev();
            // Same medal rule as the welcome line: the medal level must be non-empty, the resource
            // id non-zero and the bitmap decoded.
            int medalResId = RankInfoManager.getMedalDrawable(medalInfo);
            Bitmap medalBitmap = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), medalResId);
            if (!TextUtils.isEmpty(medalInfo) && medalResId != 0 && medalBitmap != null) {
                SpannableStringBuilder medalSpan = new SpannableStringBuilder(medalInfo);
                medalSpan.setSpan(new MyImageSpan(SoraApplication.getInstance(), medalBitmap), 0, medalSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(medalSpan).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }

            // The name comes from the outer bean, while its color code comes from the ChatMsgBean.
            String fromName = bean.getFromName();
            if (!TextUtils.isEmpty(fromName)) {
                String baseColor = "#2b94ff";
                MasterLog.f("xcolor", "[makeStyledNickNameBar] color" + c.getCol());
                int defaultColor = Color.parseColor(baseColor);
                // Starts from blue #2b94ff and applies the 1 to 6 col override, so col "6" gives
                // pink #ff5994.
                int textColor = getColorForLevel(defaultColor, c.getCol());
                // A space is added inside the colored text and another after it, so the name is
                // followed by two spaces.
                fromName += " ";
                SpannableStringBuilder sbd = new SpannableStringBuilder(fromName);
                sbd.setSpan(new ForegroundColorSpan(textColor), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
                MasterLog.f(LOG_TAG, "finalSpan = " + finalSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finalSpan = null;
        }
        return finalSpan;
    }

    /**
     * 创建带有高亮效果的上榜消息文本
     * <p/>
     * [pic]恭喜[nickname]在[rankType]排名中上升到了第[rank]名
     */
    public static SpannableStringBuilder makeStyledRankUpMsg(LiveToolDanmuBean bean, boolean isLivingInVoice) {

        SpannableStringBuilder finalSpan = null;

        try {
            RankUpBean r = bean.getRankUpBean();
            if (r == null) {
                return null;
            }

            // The template is filled by TextUtils.replace; each placeholder is swapped for the
            // entry at the same index of chars.
            String rankUpMsg = "[pic]恭喜[nickname]在[rankType]排名中上升到了[rank]";
            SpannableStringBuilder sbd = new SpannableStringBuilder(rankUpMsg);

            // The order must match chars: index 0 icon, 1 nickname, 2 rank type, 3 rank.
            // Reordering one array without the other puts text in the wrong slot.
            final String[] REPLACED_STRINGS = new String[]{"[pic]", "[nickname]", "[rankType]", "[rank]"};
            CharSequence[] chars = new CharSequence[REPLACED_STRINGS.length];

            String pictureKey = "[pic]";

            if (!TextUtils.isEmpty(pictureKey)) {
                // Voice mode uses up_icon and otherwise l_rank_up, aligned to the text baseline.
                int resId = isLivingInVoice ? R.drawable.up_icon : R.drawable.l_rank_up;
                Bitmap bm = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), resId);
                SpannableStringBuilder firstChar = new SpannableStringBuilder(pictureKey);
                firstChar.setSpan(new MyImageSpan(SoraApplication.getInstance(), bm, DynamicDrawableSpan.ALIGN_BASELINE), 0, firstChar.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                chars[0] = firstChar;
            }

            String nickName = r.getNk();
            if (!TextUtils.isEmpty(nickName)) {
                SpannableStringBuilder sp = new SpannableStringBuilder(nickName);
                // The nickname is orange #ff7700. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at
                // the end inherit the color.
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7700")), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                chars[1] = sp;
            }

            // rkt "1" gives the weekly contribution list name and "2" the total list name; any
            // other value leaves an empty string, so the rank type disappears from the sentence.
            String rankType = "";
            if (TextUtils.equals(r.getRkt(), "1")) {
                rankType = "贡献周榜";
            } else if (TextUtils.equals(r.getRkt(), "2")) {
                rankType = "贡献总榜";
            }
            chars[2] = rankType;

            // The rank segment carries its own 第 and 名, so rn "3" makes the tail read "上升到了第3名".
            String rank = "第" + r.getRn() + "名";
            if (!TextUtils.isEmpty(r.getRn())) {
                SpannableStringBuilder sp = new SpannableStringBuilder(rank);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                chars[3] = sp;
            }
            // TextUtils.replace returns a CharSequence; the cast to SpannableStringBuilder assumes
            // it returns the builder type for a builder input.
            finalSpan = (SpannableStringBuilder) TextUtils.replace(sbd, REPLACED_STRINGS, chars);
        } catch (Exception e) {
            e.printStackTrace();
            finalSpan = null;
        }
        return finalSpan;
    }

    /**
     * 创建带有高亮效果的礼物头衔消息文本
     * <p/>
     * [pic]昵称 今天赠送礼物超过 price ,获得本房间 fantitle 称号!
     */
    public static SpannableStringBuilder makeStyledGiftTitleMsg(LiveToolDanmuBean bean, boolean isLivingInVoice) {

        SpannableStringBuilder finalSpan = null;

        try {
            // The result is built by appending pieces, not by template replacement as in the
            // rank-up builder.
            finalSpan = new SpannableStringBuilder();
            GiftTitleBean r = bean.getGiftTitleBean();
            if (r == null) {
                return null;
            }

            String nn = r.getUnn();
            String price = "";
            String fantitle = "";

            // gt "1", "2" and "3" map to tiers 0, 1 and 2. A null gt throws in the String switch
            // and ends in a null result; any other value leaves type at -1.
            String giftType = r.getGt();
            int type = -1;
            switch (giftType) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 2;
                    break;
            }
            // With type -1, resId stays -1 and price and fantitle stay empty. The icon, price and
            // title are then skipped, but the fixed phrases are still appended.
            int resId = -1;
            switch (type) {
                case 0:
                    // Tier 0 is bronze at 10鱼翅, tier 1 silver at 100 and tier 2 gold at 1000.
                    // Voice mode uses the medal_* drawables and otherwise fans_*.
                    price = "10鱼翅";
                    resId = isLivingInVoice ? R.drawable.medal_bronze : R.drawable.fans_bronze;
                    fantitle = "铜牌粉丝";
                    break;
                case 1:
                    price = "100鱼翅";
                    resId = isLivingInVoice ? R.drawable.medal_silver : R.drawable.fans_silver;
                    fantitle = "银牌粉丝";
                    break;
                case 2:
                    price = "1000鱼翅";
                    resId = isLivingInVoice ? R.drawable.medal_gold : R.drawable.fans_gold;
                    fantitle = "金牌粉丝";
                    break;
            }

            //图标
            String avataKey = "[pic]";
            if (!TextUtils.isEmpty(avataKey) && resId != -1) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(avataKey);
                Bitmap bm = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), resId);
                sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), bm, DynamicDrawableSpan.ALIGN_BASELINE), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
            }

            //昵称
            if (!TextUtils.isEmpty(nn)) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(nn);
                // The nickname is blue #2b92ff.
                sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#2b92ff")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                finalSpan.append(sbd).append(" ");
            }

            //今天赠送礼物超过
            if (!TextUtils.isEmpty("今天赠送礼物超过")) {
                // The fixed phrases are white; the literal checks around them are always true, so
                // they are always appended.
                SpannableStringBuilder sbd = new SpannableStringBuilder("今天赠送礼物超过");
                sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, "今天赠送礼物超过".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
            }

            //多少鱼翅
            if (!TextUtils.isEmpty(price)) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(price);
                // The price is orange-red #ff5500, so the amount stands out from the white
                // phrases.
                sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                finalSpan.append(sbd).append(" ");
            }

            //获得本房间
            if (!TextUtils.isEmpty(",获得本房间")) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(",获得本房间");
                sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
            }

            //头衔
            if (!TextUtils.isEmpty(fantitle)) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(fantitle);
                // The fan title is orange #ff7700, like the rank-up nickname.
                sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7700")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                finalSpan.append(sbd).append(" ");
            }

            //称号
            if (!TextUtils.isEmpty("称号!")) {
                SpannableStringBuilder sbd = new SpannableStringBuilder("称号!");
                sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
            }


        } catch (Exception e) {
            e.printStackTrace();
            finalSpan = null;
        }
        return finalSpan;
    }

    /**
     * 创建带有高亮效果的升级消息文本
     *
     * @param bean        升级消息数据
     * @param levelBitmap 等级图标
     */
    public static SpannableStringBuilder makeStyledUpgradeMsg(LiveToolDanmuBean bean, Bitmap levelBitmap) {

        SpannableStringBuilder finalSpan = null;

        try {
            // Produces "[icon] [level badge] nickname 升级到了 level 级!"; for example level "10" and
            // name "A" read "A 升级到了 10 级!" after the two images.
            finalSpan = new SpannableStringBuilder();
            UpGradeBean u = bean.getUpGradeBean();
            if (u == null) {
                return null;
            }

            //小icon
            int icon = RankInfoManager.getLevelUpDrawable(u.getLevel());
            // level and newLevel are both read from getLevel(), so the badge placeholder text and
            // the orange number show the same value.
            String level = u.getLevel();
            String nickName = u.getNn();
            String newLevel = u.getLevel();

            //图标
            String avataKey = "[pic]";
            if (!TextUtils.isEmpty(avataKey)) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(avataKey);
                // The small icon is chosen by RankInfoManager from the new level and aligned to
                // the baseline.
                Bitmap bm = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), icon);
                sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), bm, DynamicDrawableSpan.ALIGN_BASELINE), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
            }

            //等级图标
            if (!TextUtils.isEmpty(level)) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(level);
                // The badge image is the caller-supplied levelBitmap, not looked up here,
                // thumbnailed to 24x12 dp.
                Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(levelBitmap, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 24)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)));
                sbd.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap, DynamicDrawableSpan.ALIGN_BASELINE), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                finalSpan.append(sbd).append(" ");
            }

            //昵称
            if (!TextUtils.isEmpty(nickName)) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(nickName);
                // The nickname and the new level number are both orange #ff7700.
                sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7700")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                finalSpan.append(sbd).append(" ");
            }

            //升级到了
            if (!TextUtils.isEmpty("升级到了")) {
                SpannableStringBuilder sbd = new SpannableStringBuilder("升级到了");
                sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalSpan.append(sbd).append(" ");
            }

            //新等级
            if (!TextUtils.isEmpty(newLevel)) {
                SpannableStringBuilder sbd = new SpannableStringBuilder(newLevel);
                sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7700")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                finalSpan.append(sbd).append(" ");
            }

            //级
            SpannableStringBuilder sbd = new SpannableStringBuilder("级!");
            // The closing "级!" is always appended, even if the level is empty.
            sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, sbd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalSpan.append(sbd).append(" ");

        } catch (Exception e) {
            e.printStackTrace();
            finalSpan = null;
        }
        return finalSpan;
    }

    /**
     * 创建带有高亮效果的分享直播间消息文本
     * <p/>
     * nickname分享了该直播间！获取了exp经验值
     */
    public static SpannableStringBuilder makeStyledShareRoomMsg(LiveToolDanmuBean bean) {

        SpannableStringBuilder finalSpan = null;

        try {
            ShareRoomResBean r = bean.getShareRoomResBean();
            if (r == null) {
                return null;
            }

            String nickname = r.getNickname();
            String exp = r.getExp();
            // exp must parse as an int. Null or non-numeric throws, which the catch turns into
            // null. "0" leaves only the share sentence, while "20" adds "获取了20经验值".
            String s = nickname + "分享了该直播间！";
            //如果exp是0，则不显示此项
            if (Integer.parseInt(exp) != 0) {
                s = s + "获取了" + exp + "经验值";
            }
            SpannableStringBuilder sbd = new SpannableStringBuilder(s);
            // The whole string is white first; the next span turns everything after the nickname
            // orange, so only the nickname prefix has the white span alone.
            sbd.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbd.setSpan(new ForegroundColorSpan(SoraApplication.getInstance().getResources().getColor(R.color.orange_color)), nickname.length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            finalSpan = sbd;
        } catch (Exception e) {
            e.printStackTrace();
            finalSpan = null;
        }
        return finalSpan;
    }

    /**
     * 创建带有高亮效果的点赞消息文本
     * <p/>
     * 等级 昵称给你点了赞
     */
    public static SpannableStringBuilder makeStyledLikeMsg(UserInfoBean bean) {


        //level
        String levelInfo = bean.getLevel();

        //昵称
        String nickName = " " + bean.getNickName();

        //点赞
        String praiseString = "给你点了赞";

        // There is no try/catch, so a null bean or null level string throws straight to the
        // caller.
        Bitmap levelBm = RankInfoManager.getLevelBitmap(bean.getLevel());
        Bitmap appendBitmap = ThumbnailUtils.extractThumbnail(levelBm, (int) (UIUtils.dp2px(SoraApplication.getInstance(), 24)), (int) (UIUtils.dp2px(SoraApplication.getInstance(), 12)));

        // Spans are placed by length. For level "12" and nickname "A", s is "12 A给你点了赞": the image
        // covers 0 to 2 and the name color covers 2 to 4, the leading space included.
        String s = levelInfo + nickName + praiseString;
        SpannableStringBuilder finalSpan = new SpannableStringBuilder(s);
        finalSpan.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, levelInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalSpan.setSpan(new ForegroundColorSpan(SoraApplication.getInstance().getResources().getColor(R.color.danmu_audience_name)), levelInfo.length(), levelInfo.length() + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return finalSpan;
    }

    /**
     * 将文本中的[emot:dy...]替换为表情图片
     *
     * @param text
     * @param scale 是否缩小表情
     */
    public static SpannableStringBuilder replaceEmoticons(SpannableStringBuilder text, boolean scale) {
        // The pattern matches "[emot:" plus letters and digits plus "]", but only tags starting
        // "[emot:dy" are turned into images; other matches are left as text.
        Pattern pattern = Pattern.compile("(\\[emot:)[a-zA-Z0-9]*(\\])");
        // Spans are set on the same builder being scanned. Adding spans does not change the
        // characters, so the matcher offsets stay valid.
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String imgText = matcher.group();
            try {
                if (!TextUtils.isEmpty(imgText) && imgText.startsWith("[emot:dy") && imgText.endsWith("]")) {
                    // The key is the text between "[emot:" and "]"; for example "[emot:dy101]"
                    // gives "dy101".
                    String resId = imgText.substring("[emot:".length(), imgText.length() - 1);
                    Bitmap bmp = FileUtil.loadBitmap(resId, 0);
                    if (scale) {
                        // When scaling is asked for, the emoticon is shrunk to 60% in both
                        // directions before use.
                        bmp = UIUtils.scaleBitmap(bmp, 0.6f, 0.6f);
                    }
                    // A tag whose bitmap cannot be loaded stays visible as plain text.
                    if (bmp != null) {
                        text.setSpan(new MyImageSpan(SoraApplication.getInstance(), bmp),
                                matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                // Errors are caught per match, so one failing emoticon does not stop the rest; the
                // builder is changed in place and returned.
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * The default overload scales emoticons down to 60%.
     */
    public static SpannableStringBuilder replaceEmoticons(SpannableStringBuilder text) {
        return replaceEmoticons(text, true);
    }

    public static SpannableStringBuilder makeStyledMedalEnterMsg(Context context, LiveToolDanmuBean bean) {
        if (bean == null) {
            return null;
        }
        // The single space is the placeholder for the medal image at index 0 to 1; the medal text
        // is appended after it.
        SpannableStringBuilder enterMsg = new SpannableStringBuilder(" ");
        RewardMedalBean rewardMedalBean = null;
        ArrayList<EffectBean> enterEl = bean.getUserEnterBean().getEl();
        if (enterEl == null) {
            return null;
        }
        // Finds the first effect with etp "2" whose eid matches a known reward medal id. The outer
        // break stops scanning once one is found, so later medals are ignored.
        for (EffectBean effectBean : enterEl) {
            if (rewardMedalBean != null) {
                break;
            }
            if (TextUtils.equals(effectBean.getEtp(), "2")) {
                for (RewardMedalBean tempBean : RewardMedalManager.getInstance().getRewardMedals()) {
                    if (TextUtils.equals(effectBean.getEid(), tempBean.getId())) {
                        rewardMedalBean = tempBean;
                        break;
                    }
                }
            }
        }

        // Without a matching medal, or when its text has no {uname} placeholder, there is nothing
        // to personalise and null is returned.
        if (rewardMedalBean == null || !rewardMedalBean.getTxt().contains("{uname}")) {
            return null;
        }

        Bitmap bitmap = RewardMedalManager.getInstance().getMedalBitmap(rewardMedalBean.getId());
        if (bitmap == null) {
            return null;
        }
        // The scale factor makes the medal 14 dp tall; for example 14 dp = 42 px and a bitmap
        // height of 84 give 0.5.
        float h = (float) DisPlayUtil.dip2px(context, 14) / bitmap.getHeight();
        enterMsg.setSpan(new MyImageSpan(context, DisPlayUtil.scaleBitmap(bitmap, h)), 0, 1, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        int color = context.getResources().getColor(R.color.text_color_orange);
        // Each "|" in the medal text becomes a line break, so one medal message can span several
        // lines.
        String txt = rewardMedalBean.getTxt().replace("|", "\n");
        String nickName = bean.getUserEnterBean().getNickName();
        // Computed from the raw text before replacement, so it points at the first {uname}. With
        // "欢迎{uname}到来", indexOf is 2 and start is 1 + 2 = 3, and only that first occurrence is
        // colored orange.
        int start = enterMsg.length() + txt.indexOf("{uname}");
        enterMsg.append(txt.replace("{uname}", nickName));
        enterMsg.setSpan(new ForegroundColorSpan(color), start, start + nickName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return enterMsg;
    }

    public static SpannableStringBuilder makeStyledGrabBoxMsg(GrabBoxBean bean) {
        // No try/catch here: the icon, an orange donor name, 领取了, an orange sender name, 派送的, the
        // amount and 个鱼丸! are appended in order, each followed by a space.
        SpannableStringBuilder suffixSpan = new SpannableStringBuilder();

        SpannableStringBuilder picSpan = new SpannableStringBuilder("[pic]");
        // The same fish-collect icon is used for both box-grab builders.
        Bitmap appendBitmap = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), R.drawable.icon_collect_fish);
        picSpan.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, picSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        suffixSpan.append(picSpan).append(" ");

        // The donor name (dnk) and sender name (snk) are orange #FF7700 and each is skipped when
        // empty.
        String donorName = bean.getDnk();
        if (!TextUtils.isEmpty(donorName)) {
            SpannableStringBuilder donorNameSpan = new SpannableStringBuilder(donorName);
            donorNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7700")), 0, donorNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            suffixSpan.append(donorNameSpan).append(" ");
            MasterLog.f(LOG_TAG, "finalSpan = " + suffixSpan);
        }

        SpannableStringBuilder text1Span = new SpannableStringBuilder("领取了");
        text1Span.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, text1Span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        suffixSpan.append(text1Span).append(" ");

        String senderName = bean.getSnk();
        if (!TextUtils.isEmpty(senderName)) {
            SpannableStringBuilder senderNameSpan = new SpannableStringBuilder(senderName);
            senderNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7700")), 0, senderNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            suffixSpan.append(senderNameSpan).append(" ");
        }

        SpannableStringBuilder text2Span = new SpannableStringBuilder("派送的");
        text2Span.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, text1Span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        suffixSpan.append(text2Span).append(" ");

        // The amount comes from sl and is shown in white when present.
        String slStr = bean.getSl();
        if (!TextUtils.isEmpty(slStr)) {
            SpannableStringBuilder slSpan = new SpannableStringBuilder(slStr);
            slSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, slSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            suffixSpan.append(slSpan).append(" ");
        }

        SpannableStringBuilder text3Span = new SpannableStringBuilder("个鱼丸!");
        text3Span.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, text1Span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        suffixSpan.append(text3Span).append(" ");
        return suffixSpan;
    }

    public static SpannableStringBuilder makeStyledGrabBoxDanmuMsg(GrabBoxDanmuBean bean) {
        // Same layout as makeStyledGrabBoxMsg, but the amount comes from cnt and the item name
        // from pnm.
        SpannableStringBuilder suffixSpan = new SpannableStringBuilder();

        SpannableStringBuilder picSpan = new SpannableStringBuilder("[pic]");
        Bitmap appendBitmap = BitmapFactory.decodeResource(SoraApplication.getInstance().getResources(), R.drawable.icon_collect_fish);
        picSpan.setSpan(new MyImageSpan(SoraApplication.getInstance(), appendBitmap), 0, picSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        suffixSpan.append(picSpan).append(" ");

        String donorName = bean.getDnk();
        if (!TextUtils.isEmpty(donorName)) {
            SpannableStringBuilder donorNameSpan = new SpannableStringBuilder(donorName);
            donorNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7700")), 0, donorNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            suffixSpan.append(donorNameSpan).append(" ");
            MasterLog.f(LOG_TAG, "finalSpan = " + suffixSpan);
        }

        SpannableStringBuilder text1Span = new SpannableStringBuilder("领取了");
        text1Span.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, text1Span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        suffixSpan.append(text1Span).append(" ");

        String senderName = bean.getSnk();
        if (!TextUtils.isEmpty(senderName)) {
            SpannableStringBuilder senderNameSpan = new SpannableStringBuilder(senderName);
            senderNameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7700")), 0, senderNameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            suffixSpan.append(senderNameSpan).append(" ");
        }

        SpannableStringBuilder text2Span = new SpannableStringBuilder("派送的");
        text2Span.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, text1Span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        suffixSpan.append(text2Span).append(" ");

        String cntStr = bean.getCnt();
        if (!TextUtils.isEmpty(cntStr)) {
            SpannableStringBuilder slSpan = new SpannableStringBuilder(cntStr);
            slSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, slSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            suffixSpan.append(slSpan).append(" ");
        }

        // The closing text includes the item name, so for example a cnt of "5" and a pnm of "X"
        // read "5 个X!".
        SpannableStringBuilder text3Span = new SpannableStringBuilder("个"+bean.getPnm()+"!");
        text3Span.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, text3Span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        suffixSpan.append(text3Span).append(" ");
        return suffixSpan;
    }
}
