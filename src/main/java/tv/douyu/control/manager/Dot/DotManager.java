/*
 * Collects analytics "dots" and sends them in batches. sendDot and sendDotWithRid add records to
 * the shared dots list. flush, called directly or every minute by the timer that startTimer owns,
 * turns the list into JSON, encodes it with the danmaku client, clears the list and posts the
 * data. Static helpers also build the player's dot argument arrays, measure received-traffic
 * deltas against a baseline kept in tempBytes and the "ByteTemp" preferences, and hand-build small
 * JSON strings for other events.
 */
package tv.douyu.control.manager.Dot;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.Dot;
import tv.douyu.model.bean.GameCenterPresentBena;
import tv.douyu.model.bean.HotMobileGameBean;

public class DotManager {
    private static DotManager instance;
    /**
     * The copy-on-write list lets the timer thread walk it for JSON while other threads add dots,
     * without ConcurrentModificationException.
     */
    public List<Dot> dots = new CopyOnWriteArrayList<>();

    /**
     * Set only by startTimer and set back to null by stopTimer.
     */
    private Timer timer;

    /**
     * Received-byte total captured by reset; computeTrafficDelta uses it while no stored baseline
     * exists.
     */
    private static long tempBytes = 0;

    private DotManager() {

    }

    /**
     * Lazy singleton; synchronized so concurrent first calls build a single instance.
     */
    public static synchronized DotManager getInstance() {
        if (instance == null) {
            instance = new DotManager();
        }
        return instance;
    }

    public void flush() {
        flushPending();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The list is cleared before the post is made, so data from a failed post is not sent again.
     */
    private void flushPending() {
        if (dots.isEmpty()) {
            return;
        }
        String data = encodeDots(dots);
        clearDots();
        APIHelper.getInstance().postPointLog(SoraApplication.getInstance(), data, createLogCallback());
    }

    private void addDot(Dot dot) {
        dots.add(dot);
    }

    private void clearDots() {
        dots.clear();
    }

    /**
     * Synchronized on the class, so two flushes never encode at the same time. An empty list
     * serialises to "[]" and gives an empty string instead of an encoded payload.
     */
    private static synchronized String encodeDots(List<Dot> dots) {
        String data;
        String log = JSON.toJSONString(dots);

        if ("[]".equals(log)) {
            data = "";
        } else {
            MasterLog.c("DOT186", "DOT JSON IS " + log);
            data = SoraApplication.getDanmukuClient().encode(SoraApplication.getInstance(), log, "nz6nfG0byXmogrKR0CwB");
            MasterLog.c("DOT186", "The encode data is " + data);
        }

        return data;
    }

    /**
     * Adds the dot to the pending list only; nothing is sent until the next flush. The e field is
     * fixed at "0" here.
     */
    public static void sendDot(String ot, String source, String p, String u) {
        getInstance().addDot(new Dot().setP(p).setU(u).setD().setPt(source).setI().setOt(ot).setA()
                .setE("0").setV());
    }

    public static void sendDotWithRid(String ot, String source, String p, String u, String rid, String e) {
        MasterLog.c("DOT186", "The dotName is " + p);
        getInstance().addDot(new Dot().setP(p).setU(u).setD().setPt(source).setI().setOt(ot).setA()
                .setE(e).setV().setRid(rid));
    }

    /**
     * Start and finish do nothing; the post's outcome is only logged, and a failure is not
     * retried.
     */
    protected static DefaultStringCallback createLogCallback() {
        return new DefaultStringCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String errorCode, String msg) {
                MasterLog.c("UPTDATA", "return fail errorCode is " + errorCode);
            }

            @Override
            public void onSuccess(String result) {
                MasterLog.c("UPTDATA", "return data sucessful ");
            }
        };
    }

    /*
     * 播放器打点数据封装
     */
    public static String[] buildDotData(String ot, String rid, PlayerDotTaskCallback callback, int errCode) {
        // Defaults for the array: "0" for the user, count and device key, "1" for nc, "0" for the
        // byte delta and the error.
        String userId = "0";
        String roomId = null;
        String ec = "0";
        String cateId = "";
        String pos = "";
        String devkey = "0";
        String nc = "1";
        String bytesChange = "0";
        String errJson = "0";

        String android_id = "";
        // Without a login the user id stays "0".
        if (UserInfoManger.getInstance().isLogin()) {
            userId = UserInfoManger.getInstance().getConfigString("uid");
        }
        if (rid != null) {
            roomId = rid;
        }
        // 根据类型置计数
        if ("0".equals(ot)) {
            // Type "0" reports the callback's count as it is, e.g. 5 counted events give ec "5";
            // this call does not reset the count.
            ec = String.valueOf(callback.getCount());
        } else if ("1".equals(ot)) {
            ec = "0";
            // 计数重置
            callback.reset();
        } else if ("2".equals(ot)) {
            ec = "0";
            // Only type "2" measures traffic, and it also moves the stored baseline forward.
            bytesChange = "" + computeTrafficDelta(ot);
        } else {
            ec = "0";
            // Every other type, null included, is an error report, e.g. errCode -1004 gives
            // {"er":"MEDIA_ERROR_IO"}.
            errJson = errorJson(errCode);
        }
        cateId = callback.getCateId() == null ? "" : callback.getCateId();
        pos = callback.getPosition() == null ? "" : callback.getPosition();

        android_id = SoraApplication.getInstance().getAppDeviceId() == null ? "" : SoraApplication.getInstance().getAppDeviceId();
        // Fixed order read by callers: 0 user, 1 room (null when rid is null), 2 ec, 3 category, 4
        // position, 5 devkey, 6 device id, 7 type, 8 nc, 9 byte delta, 10 error JSON.
        String[] args = new String[]{userId, roomId, ec, cateId, pos, devkey, android_id, ot, nc, bytesChange, errJson};
        MasterLog.c("DOTPLAYER", "Data is [0]-" + args[0] + "[1]-" + args[1] + "[2]-" + args[2] + "[3]-" + args[3]
                + "[4]-" + args[4] + "[5]-" + args[5] + "[6]-" + args[6] + "[7]-" + args[7] + "[8]-" + args[8]
                + "[9]-" + args[9] + "[10]-" + args[10]);
        return args;
    }

    public static long getTempBytes() {
        return tempBytes;
    }

    public static void setTempBytes(long tempBytes) {
        DotManager.tempBytes = tempBytes;
    }

    /**
     * Any type other than "2" returns 0 and touches no state.
     */
    public static long computeTrafficDelta(String ot) {
        long deltaB = 0;
        if ("2".equals(ot)) {
            // 首次播放后以暂存值求差, 持续观看下以本地存储值求差
            if (getBytes("bytes") == 0) {
                MasterLog.c("lilisword", "Temp data is " + tempBytes);
                // E.g. tempBytes 1,000,000 and a current total of 1,500,000 give a delta of
                // 500,000.
                deltaB = getTotalRxBytes() - tempBytes;
                MasterLog.c("v2.0.4", "首次1分钟播放后获取带宽差值 " + deltaB + " 1分钟后存入本地总带宽 " + getTotalRxBytes());

            } else {
                deltaB = getTotalRxBytes() - getBytes("bytes");
                MasterLog.c("v2.0.4", "持续观看1分钟后存入本地总带宽 " + getTotalRxBytes());
            }
            // The current total is handed to storeBytes as the baseline for the next measure.
            storeBytes("bytes", getTotalRxBytes());
        }
        return deltaB;
    }

    public static void scheduleTask(Timer mTimer, DanmuManager manager, String rid, PlayerDotTaskCallback callback) {
    }

    /**
     * Null is ignored. purge drops the cancelled tasks from the timer's queue.
     */
    public static void cancelTimer(Timer timer) {
        if (timer != null) {
            MasterLog.c("DOTPLAYER", "[cancel timier]");
            timer.cancel();
            timer.purge();
        }
    }

    public static void storeBytes(String flag, long bytes) {
    }

    public static long getBytes(String flag) {
        // Mode 0 is a private preferences file; a key that is missing reads as 0, which callers
        // treat as "no baseline".
        SharedPreferences prefs = SoraApplication.getInstance().getBaseContext().getSharedPreferences("ByteTemp", 0);
        return prefs.getLong(flag, 0L);
    }

    public static void clearBytesPrefs() {
        SharedPreferences sharedPreferences = SoraApplication.getInstance().getBaseContext().getSharedPreferences("ByteTemp", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes at once, so a getBytes right after sees the empty file.
        editor.clear().commit();
    }

    public static long getTotalRxBytes() {
        // TrafficStats gives UNSUPPORTED (-1) on devices that cannot count, and that is turned
        // into 0 so deltas are not thrown off by -1.
        return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes());
    }

    /**
     * 将播放器错误码转换为json
     */
    public static String errorJson(int errCode) {
        String errTxtJson = "";
        // Known player error codes map to fixed names; every other code, 0 included, gives
        // OTHER_CODE.
        switch (errCode) {
            case -101010:
                errTxtJson = "{\"er\":\"MEDIA_ERROR_IJK_UNSUPPORTED_HARD\"}";
                break;
            case 1:
                errTxtJson = "{\"er\":\"MEDIA_ERROR_UNKNOWN\"}";
                break;
            case 100:
                errTxtJson = "{\"er\":\"MEDIA_ERROR_SERVER_DIED\"}";
                break;
            case 200:
                errTxtJson = "{\"er\":\"MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK\"}";
                break;
            case -1004:
                errTxtJson = "{\"er\":\"MEDIA_ERROR_IO\"}";
                break;
            case -1007:
                errTxtJson = "{\"er\":\"MEDIA_ERROR_MALFORMED\"}";
                break;
            case -1010:
                errTxtJson = "{\"er\":\"MEDIA_ERROR_UNSUPPORTED\"}";
                break;
            case -110:
                errTxtJson = "{\"er\":\"MEDIA_ERROR_TIMED_OUT\"}";
                break;
            default:
                errTxtJson = "{\"er\":\"OTHER_CODE\"}";
                break;
        }
        return errTxtJson;
    }

    public static String recommendJson(String rid, String at, int wl, String tid) {
        StringBuilder sb = new StringBuilder();
        // Values are appended without escaping, so they must not contain quotes or backslashes. rt
        // and pg are fixed, and idx is one-based: wl 0 gives idx "1".
        sb.append("{\"at\":\"").append(at).append("\",\"rid\":\"").append(rid).append("\",\"rt\":\"10\",\"tid\":\"")
                .append(tid).append("\",\"pg\":\"1\",\"idx\":\"").append(wl + 1).append("\"}");
        String json = sb.toString();
        MasterLog.c("P2.0.0", "推荐人气打点json： " + json);
        return json;
    }

    public static String downloadJson(HotMobileGameBean bean) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"apk_id\":\"").append(bean.apkId).append("\",\"apk_name\":\"")
                .append(bean.apkName).append("\",\"path\":\"").append(bean.path)
                .append("\",\"size\":\"").append(bean.size).append("\",\"model\":\"")
                .append(DeviceUtils.getModelName()).append("\"}");
        String json = sb.toString();
        MasterLog.c("P2.2.3", "下载打点json： " + json);
        return json;
    }

    public static String presentJson(GameCenterPresentBena bena) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"gift_id\":\"").append(bena.giftId).append("\",\"game_id\":\"")
                .append(bena.gameId).append("\",\"game_name\":\"")
                .append(bena.gameName).append("\"}");
        return sb.toString();
    }

    public static String giftJson(String giftid, String channel) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"giftid\":\"").append(giftid).append("\",\"channel\":\"").append(channel).append("\"}");
        return sb.toString();
    }

    public static String payJson(String channel, String payway, String price) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"channel\":\"").append(channel).append("\",\"payway\":\"").append(payway).append("\",\"price\":\"").append(price).append("\"}");
        return sb.toString();
    }

    public static String roomJson(String roomid, String cateid) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"roomid\":\"").append(roomid).append("\",\"cateid\":\"").append(cateid).append("\"}");
        return sb.toString();
    }

    public static String thirdLoginJson(String channel, String thirdLogin) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"channel\":\"").append(channel).append("\",\"thirdLogin\":\"").append(thirdLogin).append("\"}");
        return sb.toString();
    }

    public static String searchJson(int index, String kw, int st, int suggestion) {
        StringBuilder sb = new StringBuilder();
        // All numbers go out as JSON strings; the suggestion value is written under the key
        // "class".
        sb.append("{\"kw\":\"").append(kw).append("\",\"index\":\"").append(index)
                .append("\", \"st\":\"").append(st)
                .append("\", \"class\":\"").append(suggestion).append("\"}");
        return sb.toString();
    }

    public static String searchStateJson(String kw, int st, boolean isSuccess) {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"kw\":\"").append(kw)
                .append("\",\"st\":\"").append(st).append("\", \"fh\":\"")
                .append((isSuccess) ? 0 : 1).append("\"}");
        return sb.toString();
    }

    public static String deviceInfoJson(Context context) {
        // The channel comes from the manifest meta-data of the given context.
        String chan_code = Util.getMetaData(context, "UMENG_CHANNEL");
        String phone_ver = "";
        int os_ver = 0;
        // If the Build lookup throws, the defaults "" and 0 are kept and the JSON is still built.
        try {
            phone_ver = Build.MODEL;
            os_ver = Build.VERSION.SDK_INT;
        } catch (Exception e) {
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{\"chan_code\":\"").append(chan_code).append("\",\"phone_ver\":\"").append(phone_ver)
                .append("\", \"os_ver\":\"").append(os_ver).append("\", \"pro_code\":\"android\"}");
        return sb.toString();
    }

    /** How often startTimer hands the pending dots on, in milliseconds. */
    private static final long FLUSH_PERIOD = 60 * 1000L;

    /** Starts handing the pending dots on every minute, until stopTimer. */
    public void startTimer() {
        // Stopping first keeps repeated calls from leaving two timers running.
        stopTimer();
        // A named daemon timer, so its thread does not keep the process alive.
        timer = new Timer("dot-flush", true);
        // The first flush runs one period after the start, not at once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                flush();
            }
        }, FLUSH_PERIOD, FLUSH_PERIOD);
    }

    /** The timer of startTimer, or null when it is not running. */
    public static Timer getTimer() {
        return getInstance().timer;
    }

    /** Starts a new traffic count: the stored baseline is dropped and the current total kept. */
    public static void reset() {
        // Clearing first makes getBytes return 0, so the next type "2" delta is taken from the
        // total saved on the next line.
        clearBytesPrefs();
        setTempBytes(getTotalRxBytes());
    }

    /**
     * Builds the player's dot data for type ot (type "1" also restarts the callback's count) and
     * returns the room id the data is grouped under.
     */
    public static String buildMsgGroupId(String ot, String rid, PlayerDotTaskCallback callback, int errCode) {
        // The whole array is built just to read index 1, so its side effects still happen: type
        // "1" resets the count and type "2" moves the traffic baseline.
        return buildDotData(ot, rid, callback, errCode)[1];
    }
}
