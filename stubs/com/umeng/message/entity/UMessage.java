/* Stand-in for the Umeng push SDK (com.umeng.message; served, but its native libraries cannot load under
 * Robolectric): one push message, read from its JSON: msg_id, display_type, the pulled app's package and
 * service (in "body" or at the top), the notification's ticker, title, text and what opening it does (after_open,
 * url, activity, in "body"), and the "extra" key/value pairs. */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public String msg_id;
    public String display_type;
    public String pulled_package;
    public String pulled_service;
    public String ticker;
    public String title;
    public String text;
    public String after_open;
    public String url;
    public String activity;
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("no message");
        }
        msg_id = json.optString("msg_id", null);
        display_type = json.optString("display_type", null);
        JSONObject body = json.optJSONObject("body");
        JSONObject source = body != null ? body : json;
        pulled_package = source.optString("pulled_package", json.optString("pulled_package", null));
        pulled_service = source.optString("pulled_service", json.optString("pulled_service", null));
        ticker = source.optString("ticker", null);
        title = source.optString("title", null);
        text = source.optString("text", null);
        after_open = source.optString("after_open", null);
        url = source.optString("url", null);
        activity = source.optString("activity", null);
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }
}
