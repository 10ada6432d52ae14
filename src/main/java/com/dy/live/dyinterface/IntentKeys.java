/*
 * Shared string keys for values such as titles, URLs, the room title and bill content, the live
 * start time, the audience count and the stop reason. Keeping them in one place lets writers and
 * readers use the same spelling.
 */
package com.dy.live.dyinterface;

public interface IntentKeys {

    String KEY_TITLE = "title";
    String KEY_URL = "url";
    String KEY_TYPE = "type";
    String KEY_CURRENT_VALUE = "current_value";
    String KEY_BILL_BOARD = "billBoard";
    String KEY_MOBILE = "mobile";
    String KEY_NEW_ROOM_TITLE = "newRoomTitle";
    String KEY_NEW_BILL_CONTENT = "newBillContent";
    String KEY_NORMAL_START = "normalStart";
    String KEY_LOCATION_INFO_BEAN = "location_info_bean";
    String KEY_START_LIVE_TIME = "startLiveTime";
    String KEY_MAX_AUDIENCE_COUNT = "maxAudienceCount";
    String KEY_LIVE_STOP_REASON = "liveStopReason";
    String KEY_SUMMARY_DATA_ERROR = "getSummaryDataError";
    String KEY_FEEDBACK_BEAN = "feedbackBean";
    String KEY_IS_VERTICAL = "isVertical";

}
