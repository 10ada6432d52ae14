/* Stand-in for the app's HTTP API (the API hosts of APIHelper, LiveTooParameters and Config, which can't be had
 * here): the data that the stand-in server answers from. It loads the JSON files of a data folder (rooms, users,
 * categories, videos, gifts, letters, ranks, slides, switches), keeps every change in memory and keeps the login
 * sessions (issued tokens -> user id). Writing back to the folder is optional (save()). */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiStore {

    public static final String[] FILES = {"rooms", "users", "categories", "videos", "gifts", "letters", "ranks",
            "slides", "switches"};

    private final File folder;
    private final Map<String, Object> data = new HashMap<>();
    /** Issued short tokens, long tokens and long token ids -> uid. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Reports and feedback that the app sent. */
    public final JSONArray reports = new JSONArray();
    public final JSONArray feedback = new JSONArray();
    /** Dot (statistics) batches that the app delivered, as posted. */
    public final JSONArray dots = new JSONArray();
    private int nextId = 9000;

    public ApiStore(File folder) throws IOException {
        this.folder = folder;
        for (String name : FILES) {
            File file = new File(folder, name + ".json");
            Object value = file.isFile() ? JSON.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : null;
            if (value == null) {
                value = "rooms users videos gifts letters".contains(name) ? new JSONArray() : new JSONObject();
            }
            data.put(name, value);
        }
    }

    /** Writes the data as it now stands back to the folder. */
    public synchronized void save() throws IOException {
        for (String name : FILES) {
            Files.write(new File(folder, name + ".json").toPath(),
                    JSON.toJSONString(data.get(name), SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8));
        }
    }

    public JSONArray array(String name) {
        Object value = data.get(name);
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    public JSONObject object(String name) {
        Object value = data.get(name);
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }

    public JSONArray rooms() {
        return array("rooms");
    }

    public JSONArray users() {
        return array("users");
    }

    public JSONArray videos() {
        return array("videos");
    }

    public JSONObject categories() {
        return object("categories");
    }

    public JSONObject switches() {
        return object("switches");
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public JSONObject find(JSONArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    public JSONObject room(String id) {
        return find(rooms(), "room_id", id);
    }

    public JSONObject user(String uid) {
        return find(users(), "uid", uid);
    }

    public JSONObject userByName(String name) {
        JSONObject user = find(users(), "username", name);
        if (user == null) {
            user = find(users(), "nickname", name);
        }
        if (user == null) {
            user = find(users(), "mobile_phone", name);
        }
        if (user == null) {
            user = find(users(), "email", name);
        }
        return user;
    }

    public JSONObject video(String id) {
        JSONObject video = find(videos(), "hash_id", id);
        return video != null ? video : find(videos(), "vid", id);
    }

    /** Opens a session for the user: the tokens that the app keeps and sends back. */
    public synchronized JSONObject login(JSONObject user) {
        String uid = user.getString("uid");
        String shortToken = "st" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String longToken = "lt" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        String longTokenId = "ltid" + uid + (nextId++);
        sessions.put(shortToken, uid);
        sessions.put(longToken, uid);
        sessions.put(longTokenId, uid);
        JSONObject token = new JSONObject(true);
        token.put("uid", uid);
        token.put("shortToken", shortToken);
        token.put("short_token", shortToken);
        token.put("bizType", "12");
        token.put("biz_type", "12");
        token.put("longTokenId", longTokenId);
        token.put("long_token_id", longTokenId);
        token.put("clientType", "android");
        token.put("client_type", "android");
        token.put("expireIn", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600));
        token.put("expire_in", token.getString("expireIn"));
        JSONObject sso = new JSONObject(true);
        sso.put("shortToken", token);
        sso.put("longToken", longToken);
        sso.put("long_token", longToken);
        sso.put("token", shortToken);
        return sso;
    }

    public synchronized void logout(String token) {
        String uid = uidOf(token);
        if (uid != null) {
            sessions.values().removeIf(uid::equals);
        }
    }

    /**
     * The user that a token names: the whole token or any "_" part of it (the app joins uid, biz type, short token,
     * client type and long token id with "_") must be a token that a login issued.
     */
    public synchronized String uidOf(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        if (sessions.containsKey(token)) {
            return sessions.get(token);
        }
        for (String part : token.split("_")) {
            if (sessions.containsKey(part)) {
                return sessions.get(part);
            }
        }
        return null;
    }

    /** A user's list field ("follows", "history", ...), created when absent. */
    public JSONArray list(JSONObject user, String name) {
        JSONArray list = user.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            user.put(name, list);
        }
        return list;
    }

    public static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        if (text != null) {
            for (String id : text.split("[,|;\\s]+")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }
}
