/*
 * Declares integer event ids and one callback that the widgets in this package use to report UI
 * events to a single listener.
 */
package tv.douyu.view.mediaplay;

public interface UIEventListener {
    /**
     * The widgets shown here send two of these ids. EVENT_LIVE_ROOM_CLICK carries a room id
     * string, and EVENT_HOT_WORD_CLICK carries the tapped word.
     */
    int EVENT_ITEM_CLICK = 100;
    int EVENT_LIVE_ROOM_CLICK = 101;
    int EVENT_HOT_WORD_CLICK = 102;

    /**
     * Receivers tell events apart only by comparing eventId against these constants, so every
     * value must stay unique; currently no two are equal.
     */
    int EVENT_PLAYER_1000 = 1000;
    int EVENT_PLAYER_1500 = 1500;

    int EVENT_PLAYER_1001 = 1001;
    int EVENT_PLAYER_1002 = 1002;
    int EVENT_PLAYER_1003 = 1003;
    int EVENT_PLAYER_1004 = 1004;
    int EVENT_PLAYER_1005 = 1005;
    int EVENT_PLAYER_1007 = 1007;
    int EVENT_PLAYER_1008 = 1008;

    int EVENT_ACTION_2100 = 2100;
    int EVENT_ACTION_2101 = 2101;
    int EVENT_ACTION_2102 = 2102;
    int EVENT_ACTION_2103 = 2103;
    int EVENT_ACTION_2104 = 2104;
    int EVENT_ACTION_2105 = 2105;
    int EVENT_ACTION_2106 = 2106;
    int EVENT_ACTION_2107 = 2107;
    int EVENT_ACTION_2108 = 2108;
    int EVENT_NOTIFY_12288 = 12288;
    int EVENT_NOTIFY_12289 = 12289;
    int EVENT_MESSAGE_16384 = 16384;
    int EVENT_MESSAGE_16385 = 16385;
    int EVENT_MESSAGE_16386 = 16386;
    int EVENT_MESSAGE_16387 = 16387;
    int EVENT_MESSAGE_16388 = 16388;
    int EVENT_MESSAGE_16389 = 16389;
    int EVENT_MESSAGE_16390 = 16390;

    int EVENT_DATA_5000 = 5000;
    int EVENT_DATA_5001 = 5001;
    int EVENT_DATA_5002 = 5002;
    int EVENT_DATA_5003 = 5003;

    int EVENT_STATE_6000 = 6000;
    int EVENT_STATE_6001 = 6001;
    int EVENT_STATE_6002 = 6002;
    int EVENT_STATE_6003 = 6003;
    int EVENT_STATE_6004 = 6004;

    int EVENT_UI_1100 = 1100;
    int EVENT_UI_1102 = 1102;
    int EVENT_UI_1103 = 1103;
    int EVENT_UI_1104 = 1104;
    int EVENT_UI_1105 = 1105;
    int EVENT_UI_1106 = 1106;

    /**
     * The same callback serves every id. The payload goes in value, and the list widgets here pass
     * 0 for both extra ints.
     */
    void onUiEvent(int eventId, Object value, int value1, int value2);
}
