/*
 * Builds display text from a LiveFeedbackBean once, in the constructor; the getters only return
 * those stored strings.
 */
package com.dy.live.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * A broadcast summary made ready for display: the length as HH:mm:ss and every count as text
 * ("0" where the server sent none).
 */
public class FormatFeedbackBean implements Serializable {

    private String liveTimeLength;
    private String maxViewer;
    private String newFollower;
    private String roomSharedTimes;
    private String giftNum;
    private String newFish;
    private String newShark;

    /**
     * The bean must not be null, since every field is read from it.
     */
    public FormatFeedbackBean(LiveFeedbackBean bean) {
        liveTimeLength = formatSeconds(bean.getLiveTime());
        maxViewer = orZero(bean.getMaxViewer());
        newFollower = orZero(bean.getNewFollower());
        roomSharedTimes = orZero(bean.getShareTimes());
        giftNum = orZero(bean.getGiftNum());
        newFish = orZero(bean.getNewFish());
        newShark = orZero(bean.getNewShark());
    }

    /**
     * Both null and "" become "0". Any other text, even non-numeric text, is kept as sent.
     */
    private static String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * The long cast drops any fraction, and empty, unparsable or negative input gives 0. Example:
     * "3725.9" gives 3725, which is 1 hour, 2 minutes and 5 seconds, so the result is "01:02:05".
     */
    private static String formatSeconds(String seconds) {
        long total;
        try {
            total = TextUtils.isEmpty(seconds) ? 0 : (long) Double.parseDouble(seconds);
        } catch (NumberFormatException e) {
            total = 0;
        }
        if (total < 0) {
            total = 0;
        }
        // Hours are not wrapped at 24: 360000 seconds prints as "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total % 3600) / 60, total % 60);
    }

    public String getLiveTimeLength() {
        return liveTimeLength;
    }

    public String getMaxViewer() {
        return maxViewer;
    }

    public String getNewFollower() {
        return newFollower;
    }

    public String getRoomSharedTimes() {
        return roomSharedTimes;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public String getNewFish() {
        return newFish;
    }

    public String getNewShark() {
        return newShark;
    }
}
