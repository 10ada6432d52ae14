/*
 * Sets up the process-wide services when the app starts and holds the state that screens reach
 * through getInstance(). onCreate stores the instance and installs the server override on both
 * HTTP stacks: an OkHttp interceptor and a wrapped Ion request factory, both going through
 * overrideUrl. It then starts the image pipeline and builds the shared managers. initRemoteConfig
 * and initPermissionFeatures are not called from onCreate, so the server clock offset, the shop
 * switch, the rewards and the device id exist only once someone calls them. The nested managers
 * keep their own state: cover flags and the recharge week in shared preferences, opened boxes and
 * interaction counts in memory only.
 */
package tv.douyu.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.tm.sdk.proxy.Proxy;
import com.dy.live.utils.LiveConfig;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.memory.HeapPoolFactory;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.loader.AsyncHttpRequestFactory;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import de.greenrobot.event.EventBus;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import live.DYLiveCore;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.GameTypeManager;
import tv.douyu.control.manager.VideoFloatManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.model.bean.RewardBean;
import tv.douyu.view.eventbus.UpdateJdSwitch;

/**
 * The application: holds the app-wide state and managers that the screens share, the network
 * state, the device id and the server clock.
 */
public class SoraApplication extends Application {

    private static final String TAG = "SoraApplication";
    /**
     * Preference file shared by the device id here and by RechargeDotManager, so the keys used by
     * both must stay distinct.
     */
    private static final String PREFS = "sora_application";
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * The setting that points the code's hosts at another server, e.g. "http://127.0.0.1:8080":
     * the system property app.server.
     */
    public static final String SERVER_PROPERTY = "app.server";

    /**
     * Set at the start of onCreate and null before that, so getInstance and getDanmukuClient give
     * nothing usable earlier.
     */
    private static SoraApplication instance;

    /** Recharge order shown by the pay result page: recharge id, order name and price. */
    public static String channelName;
    public static String channelCode;
    public static double locationScale;

    /** Order number and pay time of the last WeChat order. */
    public String orderNum;
    public String payTime;

    public VideoFloatManager videoFloatManager;
    public FristCoverManager fristCoverManager;
    public RemoveBoxManager removeBoxManager;
    public RechargeDotManager rechargeDotManager;
    public GameTypeManager gameTypeManager;
    public InteractionRecorder interactionRecorder;

    /** Names of the player pages that are open. */
    public final Set<String> pendingTags = new HashSet<>();

    public boolean enabledFlag;
    public boolean debugMode;
    public boolean needRefreshTask;
    public boolean playing;
    public boolean needSetNickname;
    public boolean jdSwitchEnabled;

    /**
     * Both tip flags start true on every process start and are kept in memory only, so a tip
     * accepted in one run shows again in the next.
     */
    private boolean floatEnabled = true;
    private boolean dotEnabled = true;
    private String deviceId;
    /** Server clock minus local clock, in milliseconds. */
    private volatile long serverTimeOffset;
    /**
     * Volatile so a list stored by the reward callback is seen by readers without a lock; null
     * means no load has succeeded yet.
     */
    private volatile List<RewardBean> rewardList;
    /**
     * Keeps reloadRewards from starting a second request while one is out; cleared on success and
     * on failure alike.
     */
    private boolean rewardsLoading;

    public static SoraApplication getInstance() {
        return instance;
    }

    /**
     * The danmu client shared by the player pages.
     */
    public static DanmukuClient getDanmukuClient() {
        // Passes the stored instance, so it must be called after onCreate has set it.
        return DanmukuClient.getInstance(instance);
    }

    /**
     * @return the server that replaces the code's hosts (scheme, host and port), or null when the
     * app.server setting is not set
     */
    public static HttpUrl getServerOverride() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        // HttpUrl.parse returns null for a value it can't read, so a malformed setting behaves as
        // if it were unset.
        return HttpUrl.parse(server);
    }

    /**
     * @return url with its scheme, host and port replaced by the app.server setting, or url itself
     * when the setting is not set
     */
    public static HttpUrl overrideUrl(HttpUrl url) {
        HttpUrl server = getServerOverride();
        if (server == null || url == null) {
            return url;
        }
        // Only scheme, host and port change; path, query and fragment stay, so a request for
        // /room/list?page=2 on any host goes to the same path and query on the configured server.
        // HttpUrl.port() gives the scheme's default port when the setting names none, e.g. 80 for
        // http.
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /**
     * Sends every request of an OkHttp client to the app.server setting when it is set.
     */
    public static class ServerOverrideInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = overrideUrl(request.url());
            // overrideUrl hands back the same object when nothing changes, so this identity test
            // rebuilds the request only when the setting is active.
            if (url != request.url()) {
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Sends every request of Ion (the plug-in check and download) to the app.server setting when it
     * is set, as ServerOverrideInterceptor does for OkHttp. Ion keeps one default instance per
     * process, so its request factory is wrapped once.
     */
    private void overrideIonServer() {
        Ion.Config config = Ion.getDefault(this).configure();
        // The instanceof test keeps repeated calls from stacking wrappers around the default
        // factory.
        if (!(config.getAsyncHttpRequestFactory() instanceof IonServerOverride)) {
            config.setAsyncHttpRequestFactory(new IonServerOverride(config.getAsyncHttpRequestFactory()));
        }
    }

    private static class IonServerOverride implements AsyncHttpRequestFactory {
        private final AsyncHttpRequestFactory requests;

        IonServerOverride(AsyncHttpRequestFactory requests) {
            this.requests = requests;
        }

        @Override
        public AsyncHttpRequest createAsyncHttpRequest(Uri uri, String method, Headers headers) {
            // HttpUrl.parse gives null for URIs that are not http or https, and overrideUrl passes
            // that null through, so such URIs reach the wrapped factory unchanged.
            HttpUrl url = overrideUrl(HttpUrl.parse(uri.toString()));
            return requests.createAsyncHttpRequest(url == null ? uri : Uri.parse(url.toString()), method, headers);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because getDanmukuClient below reads it, as does any code reaching
        // getInstance during setup.
        instance = this;
        // The HTTP stacks are wired before the managers below are built, so requests made through
        // OkHttpUtils from then on pass through the override interceptor.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(new ServerOverrideInterceptor()).build());
        overrideIonServer();
        try {
            // Where the pipeline's native memory can't load (the host), its bytes stay on the Java heap.
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                    .setPoolFactory(new HeapPoolFactory(PoolConfig.newBuilder().build())).build());
        } catch (Throwable e) {
            // Any Throwable, errors included, is logged and swallowed so a failing image pipeline
            // doesn't stop the app from starting.
            MasterLog.f(TAG, "Fresco init failed: " + e);
        }
        // the carrier-flow SDK (com.tm) that MainActivity, MoreFragment and UnicomFlowActivity ask
        Proxy.start(this);
        // Only the call's side effect is wanted; the returned client is dropped.
        getDanmukuClient();
        // Built once per process; screens reach these managers through the public fields of
        // getInstance().
        videoFloatManager = new VideoFloatManager(this);
        fristCoverManager = new FristCoverManager(this);
        removeBoxManager = new RemoveBoxManager();
        rechargeDotManager = new RechargeDotManager(this);
        gameTypeManager = new GameTypeManager();
        interactionRecorder = new InteractionRecorder();
        // The live core (recorder, transcoder, filters) works with the app's context and watermarks.
        DYLiveCore.getInstance().setup(this, LiveConfig.getInstance().watermark, LiveConfig.getInstance().watermarkAlt, null);
    }

    /**
     * Looked up on each call; the platform caches the SharedPreferences object per file name.
     */
    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * @return true when the active network is connected
     */
    public boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return true when a network is connected or connecting
     */
    public boolean isNetworkAvailable() {
        return NetUtil.isNetworkAvailable(this);
    }

    /**
     * The app's device id (named apart from Context.getDeviceId(), the virtual device of API 34):
     * the Android id of the device, or a random id made once and kept in the preferences where the
     * Android id is missing or the known broken value.
     */
    public String getAppDeviceId() {
        // Resolved once per process, then served from the field.
        if (deviceId != null) {
            return deviceId;
        }
        // A stored id wins over the Android id, so the value stays the same across launches until
        // the app's data is cleared.
        String id = prefs().getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
                // 32 hex characters: a random UUID with its dashes removed.
                id = UUID.randomUUID().toString().replace("-", "");
            } else {
                id = androidId;
            }
            // apply() writes in the background; the id is usable at once through the field set
            // below.
            prefs().edit().putString(KEY_DEVICE_ID, id).apply();
        }
        deviceId = id;
        return id;
    }

    /**
     * @return the server time in seconds: the local clock corrected by the offset learnt from the
     * server
     */
    public long getServerTime() {
        // serverTimeOffset is 0 until initRemoteConfig gets an answer, so before then this is the
        // plain local time. E.g. a local clock of 998,500 ms and an offset of 1,500 ms give
        // (998,500 + 1,500) / 1000 = 1000 seconds; integer division drops any remainder.
        return (System.currentTimeMillis() + serverTimeOffset) / 1000;
    }

    public int getAppVersionCode() {
        return DeviceUtils.getAppVersionCode(this);
    }

    /**
     * @return the rewards of the danmu welcome messages, or null before they were loaded
     */
    public List<RewardBean> getRewardList() {
        return rewardList;
    }

    public void reloadRewards() {
        // Returns at once while a request is out, so repeated triggers lead to one request.
        if (rewardsLoading) {
            return;
        }
        rewardsLoading = true;
        APIHelper.getInstance().getRewardList(this, new DefaultListCallback<RewardBean>() {
            @Override
            public void onSuccess(List<RewardBean> list) {
                // A null body is stored as an empty list so getRewardList can tell "loaded, none"
                // (empty) from "never loaded" (null).
                rewardList = list == null ? new ArrayList<RewardBean>() : list;
                rewardsLoading = false;
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure keeps the previous list, null if none ever loaded, and lets the next
                // call retry.
                rewardsLoading = false;
            }
        });
    }

    /**
     * Loads what the app takes from the server at start: the server clock, the shop switch and
     * the rewards.
     */
    public void initRemoteConfig() {
        APIHelper.getInstance().getServerTime(this, new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Expects whole seconds, with surrounding whitespace allowed by trim. E.g. a
                    // reply of "1000" read when the local clock shows 998,500 ms stores 1000 ×
                    // 1000 − 998,500 = 1,500 ms.
                    long seconds = Long.parseLong(data.trim());
                    serverTimeOffset = seconds * 1000 - System.currentTimeMillis();
                } catch (Exception e) {
                    // A null or non-numeric reply lands here and leaves the earlier offset in
                    // place.
                    MasterLog.f(TAG, "bad server time: " + data);
                }
            }
        });
        APIHelper.getInstance().getJdSwitch(this, new DefaultStringCallback() {
            @Override
            public void onSuccess(String data) {
                // Only the exact reply "1" turns the switch on; anything else, including "true" or
                // " 1", turns it off.
                jdSwitchEnabled = "1".equals(data);
                // Posted on every successful reply, even when the value is unchanged, so
                // subscribers always get the current state.
                EventBus.getDefault().post(new UpdateJdSwitch(jdSwitchEnabled));
            }
        });
        // Goes through the same in-flight guard as any other reload.
        reloadRewards();
    }

    /**
     * Sets up what needs the permissions asked at start (phone state, storage): the device id and
     * the app's cache folder on the external storage.
     */
    public void initPermissionFeatures() {
        // Reads or creates the device id now so later callers get it from the field.
        getAppDeviceId();
        File dir = getExternalCacheDir();
        // A null folder means external storage isn't available and is skipped; mkdirs also creates
        // missing parent folders.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Frees the app-wide managers when the app is left.
     */
    public void releaseManagers() {
        if (videoFloatManager != null) {
            videoFloatManager.releaseFloat();
        }
        // The client is shared, so disconnecting it affects every page that uses it.
        getDanmukuClient().disconnect();
        // Forgetting the opened boxes means the next box list shows all of them again.
        removeBoxManager.clear();
        pendingTags.clear();
    }

    /**
     * Whether the mobile data tip is still to be shown (until the user accepts playing on mobile
     * data).
     */
    public boolean getFloatEnabled() {
        return floatEnabled;
    }

    public void setFloatEnabled(boolean floatEnabled) {
        this.floatEnabled = floatEnabled;
    }

    /**
     * Whether the room-switch tip is still to be shown.
     */
    public boolean getDotEnabled() {
        return dotEnabled;
    }

    public void setDotEnabled(boolean dotEnabled) {
        this.dotEnabled = dotEnabled;
    }

    public void addTag(String tag) {
        // A null tag is ignored; adding the same tag twice keeps one entry, so one removeTag
        // clears it.
        if (tag != null) {
            pendingTags.add(tag);
        }
    }

    public void removeTag(String tag) {
        pendingTags.remove(tag);
    }

    /**
     * Deletes the gif files kept in the cache folders.
     */
    public void deleteGifFiles() {
        deleteGifFiles(getCacheDir());
        deleteGifFiles(getExternalCacheDir());
    }

    private static void deleteGifFiles(File dir) {
        // A null folder, or one that listFiles can't read, gives null and is skipped.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only plain files directly in the folder are checked; subfolders are not entered. The
            // suffix test ignores case, so ".GIF" matches too.
            if (file.isFile() && file.getName().toLowerCase().endsWith(".gif")) {
                file.delete();
            }
        }
    }

    /**
     * The first-run covers: the one over the often-watched tab and the one over the live room.
     * Each is shown until the user closes it.
     */
    public static class FristCoverManager {
        /**
         * Each flag defaults to true, so a fresh install shows every cover until its setter stores
         * false.
         */
        private static final String KEY_OFTEN_COVER = "often_cover_visible";
        private static final String KEY_LIVE_COVER = "live_cover_show";
        private static final String KEY_MAIN_COVER = "main_cover_show";

        private final SharedPreferences prefs;

        public FristCoverManager(Context context) {
            // A preference file of its own, apart from PREFS.
            prefs = context.getSharedPreferences("frist_cover", Context.MODE_PRIVATE);
        }

        public boolean isVisible() {
            return prefs.getBoolean(KEY_OFTEN_COVER, true);
        }

        public void setVisible(boolean visible) {
            prefs.edit().putBoolean(KEY_OFTEN_COVER, visible).apply();
        }

        public boolean needShowCover() {
            return prefs.getBoolean(KEY_LIVE_COVER, true);
        }

        public void setNeedShowCover(boolean show) {
            prefs.edit().putBoolean(KEY_LIVE_COVER, show).apply();
        }

        /**
         * The tip under the room's tabs waits until the live-room cover is closed, so the two never
         * overlap.
         */
        public boolean shouldShowTip() {
            return !needShowCover();
        }

        public boolean isShowFirstCover() {
            return prefs.getBoolean(KEY_MAIN_COVER, true);
        }

        public void setShowFirstCover(boolean show) {
            prefs.edit().putBoolean(KEY_MAIN_COVER, show).apply();
        }
    }

    /**
     * Keeps the treasure boxes that were opened, so that a new box list leaves them out. A box is
     * known by its red packet id.
     */
    public static class RemoveBoxManager {
        private final Set<String> openedIds = new HashSet<>();

        private static String idOf(GiftBroadcastBean box) {
            // Falls back to getRpidn when getRpid is empty or "0". E.g. rpid "0" with rpidn "r7"
            // gives "r7", while rpid "r5" gives "r5" whatever rpidn holds.
            if (box == null) {
                return null;
            }
            return TextUtils.isEmpty(box.getRpid()) || "0".equals(box.getRpid()) ? box.getRpidn() : box.getRpid();
        }

        /**
         * Synchronized like the other methods, so adds and filters from different threads see one
         * consistent set.
         */
        public synchronized void addBox(GiftBroadcastBean box) {
            String id = idOf(box);
            // Boxes with no id are never recorded, so they can't be filtered out later.
            if (!TextUtils.isEmpty(id)) {
                openedIds.add(id);
            }
        }

        /**
         * @return a new list of the boxes that were not opened yet
         */
        public synchronized List<GiftBroadcastBean> filterBoxes(List<GiftBroadcastBean> boxes) {
            List<GiftBroadcastBean> result = new ArrayList<>();
            if (boxes == null) {
                return result;
            }
            for (GiftBroadcastBean box : boxes) {
                // Null entries are dropped. A box whose id is null never matches, because addBox
                // never stores one, so it is kept.
                if (box != null && !openedIds.contains(idOf(box))) {
                    result.add(box);
                }
            }
            return result;
        }

        public synchronized void clear() {
            openedIds.clear();
        }
    }

    /**
     * Remembers the week of the year in which the recharge red dot was last seen.
     */
    public static class RechargeDotManager {
        private static final String KEY_LAST_WEEK = "recharge_dot_last_week";

        private final SharedPreferences prefs;

        public RechargeDotManager(Context context) {
            // Uses the application's PREFS file rather than one of its own.
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        public int getLastWeek() {
            // Returns 0 before any week has been stored.
            return prefs.getInt(KEY_LAST_WEEK, 0);
        }

        public void setLastWeek(int week) {
            prefs.edit().putInt(KEY_LAST_WEEK, week).apply();
        }
    }

    /**
     * Records when the user last acted on a video item, and how often.
     */
    public static class InteractionRecorder {
        private long lastTime;
        private int count;

        /**
         * Synchronized so the time and the count always change together.
         */
        public synchronized void record() {
            lastTime = System.currentTimeMillis();
            count++;
        }
    }
}
