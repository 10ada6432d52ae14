/*
 * Builds one styled chat line in a SpannableStringBuilder by appending text, colored or clickable
 * runs and image spans. Images from URLs are appended as placeholder text and recorded in pictures
 * with their character range, then loadPicturesWithAdapter fetches them and sets MyImageSpan over
 * that range on the main thread. replaceEmoticons does the same for "[emot:...]" codes in a given
 * builder, but only when emoticonEnabled is set. The append calls must run before loading, since
 * the recorded offsets assume the text does not shift afterwards.
 */
package tv.douyu.model.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.datasource.DataSource;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.control.manager.MedalInfoManager;
import tv.douyu.misc.util.DisPlayUtil;
import com.dy.live.utils.FileUtil;
import tv.douyu.view.view.MyClickText;
import tv.douyu.view.view.MyImageSpan;

public class ChatBaseBean {
    protected SpannableStringBuilder text;
    /**
     * Placeholder ranges awaiting a network image; created lazily by getPictures.
     */
    protected List<NetWorkTextPicture> pictures;
    //是否开启解析 Emoticon表情功能
    protected boolean emoticonEnabled;

    public void setEmoticonEnabled(boolean emoticonEnabled) {
        this.emoticonEnabled = emoticonEnabled;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    protected UserInfoBean userInfo;

    public SpannableStringBuilder getText() {
        return text;
    }

    private List<NetWorkTextPicture> getPictures() {
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        return pictures;
    }

    public ChatBaseBean(SpannableStringBuilder text) {
        this.text = text;
    }

    public void appendPicture(String text, String pictureUrl, float scale) {
        appendPictureFull(text, 0, pictureUrl, scale, 0);
    }

    public void appendPictureWithSize(String text, String pictureUrl, float scale, int adjustHeight) {
        appendPictureFull(text, 0, pictureUrl, scale, adjustHeight);
    }

    public void appendPictureAt(String text, int placeHolderId, String pictureUrl, float scale) {
        appendPictureFull(text, placeHolderId, pictureUrl, scale, 0);
    }

    /**
     * Does nothing when pictureUrl is empty. Otherwise the placeholder's range is the text just
     * appended, and one space is added after it so following text stays outside the range.
     * Example: builder "ab" plus text "  " gives start 2, end 4, then "ab   ".
     */
    public void appendPictureFull(String text, int placeHolderId, String pictureUrl, float scale, int adjustHeight) {
        if (!TextUtils.isEmpty(pictureUrl)) {
            this.text.append(text);
            NetWorkTextPicture ntp = new NetWorkTextPicture();
            ntp.start = this.text.length() - text.length();
            ntp.end = this.text.length();
            ntp.placeHolderId = placeHolderId;
            ntp.url = pictureUrl;
            ntp.scale = scale;
            ntp.adjustHeight = adjustHeight;
            getPictures().add(ntp);
            this.text.append(" ");
        }
    }

    /**
     * The label is appended even when empty. The span runs from offset 0 to label.length(), so it
     * lies over the label only when the builder was empty before this call; two spaces then
     * separate it from what follows.
     */
    public void appendImageSpan(Context context, String label, int pictureResId) {
        this.text.append(label);
        if (!TextUtils.isEmpty(label)) {
            MyImageSpan myImageSpan = new MyImageSpan(context, pictureResId);
            this.text.setSpan(myImageSpan, 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.text.append("  ");
        }
    }

    /**
     * The span offsets are computed from the text argument, not from the builder. Without
     * withSpace the builder must already hold exactly text; with withSpace it must hold text plus
     * one character, e.g. builder "abc " and label "VIP" gives "abc VIP " with the span on 4..7.
     */
    public void appendLabeledImageSpan(Context context, String text, String label, int pictureResId, boolean withSpace) {
        if (withSpace) {
            this.text.append(label + " ");
        } else {
            this.text.append(label);
        }
        if (!TextUtils.isEmpty(text)) {
            MyImageSpan myImageSpan = new MyImageSpan(context, pictureResId);
            if (withSpace) {
                this.text.setSpan(myImageSpan, text.length() + 1, text.length() + label.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                this.text.setSpan(myImageSpan, text.length(), text.length() + label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Levels that are empty or "0" add nothing, as does a level the manager has no URL for;
     * otherwise a two-space placeholder is queued for the medal image.
     */
    public void appendMedal(Context context, String medalLevel, float scale) {
        if (!TextUtils.isEmpty(medalLevel) && !"0".equals(medalLevel)) {
            String medalUrl = MedalInfoManager.getInstance(context).getMedalInfo(medalLevel);
            if (!TextUtils.isEmpty(medalUrl)) {
                appendPicture("  ", medalUrl, scale);
            }
        }
    }

    public void appendMedalDefault(Context context, String medalLevel) {
                appendMedal(context, medalLevel,  1f);
    }

    /**
     * Empty text adds nothing; otherwise the span covers exactly the characters just appended, so
     * earlier content is untouched.
     */
    public void appendClickableText(String text, int color, UserInfoBean tag) {
        if (!TextUtils.isEmpty(text)) {
            this.text.append(text);
            this.text.setSpan(new MyClickText(color, tag), this.text.length() - text.length(), this.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    public void appendColoredText(String text, int color){
        if (!TextUtils.isEmpty(text)) {
            this.text.append(text);
            this.text.setSpan(new ForegroundColorSpan(color), this.text.length() - text.length(), this.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void replaceEmoticons(Context context, float scale, SpannableStringBuilder sb, TextView textView) {
        replaceEmoticons(context, scale, sb, textView, null);
    }

    /**
     * Works on the sb argument, not on the builder of this object, and does nothing unless
     * emoticonEnabled is true. Only codes starting "[emot:dy" load: "[emot:dy001]" loads the
     * bitmap named "dy001". Each image found sets the span, pushes sb to textView and notifies the
     * adapter, so textView must be non-null then. An exception on one code is printed and the loop
     * moves on to the next.
     */
    public void replaceEmoticons(Context context, float scale, SpannableStringBuilder sb, TextView textView, BaseAdapter adapter) {
        if(emoticonEnabled){
            Pattern p = Pattern.compile("(\\[emot:)[a-zA-Z0-9]*(\\])");
            Matcher mc = p.matcher(sb);
            while (mc.find()) {
                String res = mc.group();
                Bitmap bitmap;
                try {
                    if (!TextUtils.isEmpty(res) && res.startsWith("[emot:dy") && res.endsWith("]")) {
                        bitmap = FileUtil.getBitmap(res.substring("[emot:".length(), res.length() - 1), 0);
                        if (bitmap != null) {
                            MyImageSpan span = new MyImageSpan(context, DisPlayUtil.scaleBitmap(bitmap, scale));
                            sb.setSpan(span, mc.start(), mc.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(sb);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void loadPictures(Context context, TextView textView) {
        loadPicturesWithAdapter(context, textView, null);
    }

    /**
     * Requests every picture not yet marked loaded. loaded becomes true only inside the
     * main-thread runnable, so a second call before a download finishes requests the same image
     * again, and a failed download stays unloaded for a later call. Text, textView and adapter are
     * updated on the main looper.
     */
    public void loadPicturesWithAdapter(Context context, TextView textView, BaseAdapter adapter) {
        for (NetWorkTextPicture pic : getPictures()) {
            if (!pic.loaded) {
                ImageLoader.getInstance().loadBitmap(pic.url, new ImageLoader.ResultBitmap() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pic.loaded = true;

                                    if (pic.adjustHeight != 0) {
                                        // With adjustHeight set, the bitmap is scaled to that
                                        // height: adjustHeight 36 and a 72 px bitmap give scale
                                        // 0.5; otherwise the scale given when appending is used.
                                        final float scale = (float)pic.adjustHeight / bitmap.getHeight();
                                        text.setSpan(new MyImageSpan(context, DisPlayUtil.scaleBitmap(bitmap, scale)), pic.start, pic.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        text.setSpan(new MyImageSpan(context, DisPlayUtil.scaleBitmap(bitmap, pic.scale)), pic.start, pic.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }

                                    textView.setText(text);
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(DataSource dataSource) {

                    }
                });
            }
        }
    }
}
