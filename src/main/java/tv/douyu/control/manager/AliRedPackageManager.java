/*
 * Shows a red-package icon on the player screen during server-given time windows, swapping it with
 * the ad layout. fetchPackages requests the list once per load. Its callback stores the list,
 * copies click flags from the copy cached in SharedPreferences, and calls refreshState. Display
 * then loops through the Handler: refreshState shows the first package and showPackage queues a
 * hide at its end time. hidePackage queues a show at the begin time of the first package still
 * ahead. pause/resume and the optional delegate gate showing, and a click marks the active package
 * so it stays hidden.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AliRedPackageBean;
import tv.douyu.model.bean.AliRedPackageInfo;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

//ali红包  maanager
public class AliRedPackageManager implements Handler.Callback {

    private Activity activity;

    /**
     * Built with no Looper argument, so it binds to the thread that creates this manager and runs
     * handleMessage there; the show and hide timers are its only messages.
     */
    private Handler handler = new Handler(this);

    private static final int MSG_SHOW_PACKAGE = 11;
    private static final int MSG_HIDE_PACKAGE = 12;

    /**
     * Package times are Unix seconds; this converts them to and from System.currentTimeMillis().
     */
    private static final long MILLIS_PER_SECOND = 1000;
    /**
     * An end time is treated as one second earlier: with endTime 130 a package is active through
     * second 128 and expired from second 129.
     */
    private static final long SECOND_OFFSET = 1;

    /**
     * Set by pause() and resume(), but refreshState replaces it with the delegate's answer
     * whenever a delegate is set.
     */
    private boolean paused = false;
    /**
     * True once a fetch returned a non-empty list; it blocks further fetches until cancelTimers
     * clears it.
     */
    private boolean loaded = false;

    public static final boolean DEBUG = false;

    /**
     * Link from the last response, written onto the icon as its view tag each time the icon's
     * visibility changes.
     */
    private String link;

    private static final String PREF_FILE = "dy_ali_redpkg";
    private static final String CACHE_KEY = "red_pkg_list_cache";
    /**
     * Parsed from SharedPreferences at construction and used only to carry hasClick flags over, by
     * id, to a freshly fetched list.
     */
    private List<AliRedPackageInfo> cachedPackages;
    /**
     * Server list; refreshState acts only on index 0 after filterExpired drops the leading expired
     * entries, and saveCache persists this same list.
     */
    private List<AliRedPackageInfo> packages;

    private SharedPreferences prefs;

    private AliRedPackageDelegate delegate;

    /**
     * Lets the host veto display: a true answer keeps the icon hidden even after resume().
     */
    public interface AliRedPackageDelegate {
        boolean shouldSuppress();
    }

    /**
     * A parse failure is swallowed, leaving cachedPackages null so no click state is restored;
     * expired leading entries are dropped in memory only, and the preference is rewritten later by
     * saveCache.
     */
    public AliRedPackageManager(Activity activity) {
        this.activity = activity;
        prefs = SoraApplication.getInstance().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        String cacheContent = prefs.getString(CACHE_KEY, "");
        if (!TextUtils.isEmpty(cacheContent)) {
            try {
                cachedPackages = JSON.parseArray(cacheContent, AliRedPackageInfo.class);
                filterExpired(cachedPackages, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * set红包抑制 delegate
     */
    public void setDelegate(AliRedPackageDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 获取红包列表
     */
    public void fetchPackages() {
        // With the switch off nothing is requested, and after a successful load repeated calls do
        // not request again.
        if (!loaded && isFeatureEnabled()) {
            APIHelper.getInstance().getAliRedPackage(createFetchCallback());
        }
    }

    /**
     * onPause，隐藏红包
     */
    public void pause() {
        paused = true;
        // hidePackage also clears both timers and queues the next show; that show goes through
        // refreshState, which re-reads paused.
        hidePackage();
    }

    /**
     * onResume，刷新检测展示遗漏
     */
    public void resume() {
        paused = false;
        // 切入前台手动刷一次，有可能当前应当展示新的红包
        refreshState();
    }

    /**
     * 红包icon点击事件响应
     */
    public void onPackageClick(View v) {
        PointManager.getInstance().dot("click_redenvelop|page_studio_l", "",
                DotUtil.buildKeyValueParams(new String[]{"type", DotUtil.getPlayerType(activity)}));
        // Picks the first package inside its window, not necessarily index 0; when none is active
        // the click is only logged.
        AliRedPackageInfo packageInfo = findFirstActive(packages);
        if (packageInfo != null) {
            // Marked before hiding so later refreshState calls keep this package hidden for the
            // rest of its window.
            packageInfo.setHasClick(true);
            hidePackage();
            saveCache(); // 更新红包是否被点击的缓存
        }
    }

    /**
     * 取消定时器，并重置加载状态，再次进入时会重新拉取红包列表
     */
    public void cancelTimers() {
        loaded = false;
        // Only clears the timers; the icon and ad layout keep their current visibility.
        handler.removeMessages(MSG_SHOW_PACKAGE);
        handler.removeMessages(MSG_HIDE_PACKAGE);
    }

    /**
     * 判断红包是否显示
     */
    public boolean isPackageShown() {
        // PlayerActivity checks the icon's own visibility, while MobilePlayerActivity uses
        // isShown, which also needs every ancestor visible; any exception, such as a widget not
        // built yet, yields false.
        if (activity instanceof PlayerActivity) {
            try {
                return ((PlayerActivity) activity).infoWidget
                        .imgvRedPackage.getVisibility() == View.VISIBLE;
            } catch (Exception e) {
            }
        } else if (activity instanceof MobilePlayerActivity) {
            try {
                return ((MobilePlayerActivity) activity).screenControlWidget
                        .getmImagevRedPackage().isShown();
            } catch (Exception e) {
            }
        }
        return false;
    }

    private AliRedPackageBean buildSampleBean() {
        long now = System.currentTimeMillis() / MILLIS_PER_SECOND;
        AliRedPackageBean bean = new AliRedPackageBean();
        List<AliRedPackageInfo> list = new ArrayList<>();
        AliRedPackageInfo info = new AliRedPackageInfo();
        info.setId("11");
        info.setBeginTime((now + 10) + "");
        info.setEndTime((now + 10 + 30) + "");

        AliRedPackageInfo info2 = new AliRedPackageInfo();
        info2.setId("12");
        info2.setBeginTime((now + 10 + 30 + 10) + "");
        info2.setEndTime((now + 10 + 30 + 10 + 30) + "");

        list.add(info);
        list.add(info2);
        bean.setList(list);
        return bean;
    }

    public DefaultCallback<AliRedPackageBean> createFetchCallback() {
        return new DefaultCallback<AliRedPackageBean>() {

            @Override
            public void onSuccess(AliRedPackageBean bean) {
                super.onSuccess(bean);
                // A null body goes through onFailure so it is logged like a request error, and
                // loaded stays false.
                if (bean == null) {
                    onFailure("-12343", "获取数据异常");
                } else {
                    // The link is taken even when the list is empty; loaded then stays false, so a
                    // later fetchPackages asks again.
                    link = bean.getLink();
                    if (bean.getList() != null && bean.getList().size() != 0) {
                        // 初始化过程完成
                        loaded = true;
                        packages = bean.getList();
                        // Click flags are restored before refreshState so a package clicked in an
                        // earlier session is not shown again.
                        restoreClickState();
                        refreshState();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.f("jdoe, request AliRedPackage fail.." + msg + "errorCode = " + code);
            }
        };
    }

    /**
     * Runs on each show timer, on resume and after a fetch. Expired leading entries are dropped
     * and the trimmed list is persisted before index 0 is examined. A package outside its window,
     * or one already clicked, goes to hidePackage, which queues the next pending package.
     */
    private void refreshState() {
        if (!isFeatureEnabled()) {
            return;
        }
        // 过滤过期红包并保存缓存
        filterExpired(packages, false);
        saveCache();
        if (packages == null || packages.size() == 0) {
            return;
        }
        AliRedPackageInfo packageInfo = packages.get(0);
        if (!isInTimeWindow(packageInfo) || packageInfo.isHasClick()) {
            hidePackage();
            return;
        }
        if (delegate != null) {
            // A set delegate overrides the paused value from both pause() and resume() on every
            // refresh.
            paused = delegate.shouldSuppress();
        }
        if (!paused) {
            showPackage(packageInfo);
        } else {
            hidePackage();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_PACKAGE:
                refreshState();
                break;
            case MSG_HIDE_PACKAGE:
                hidePackage();
                break;

        }
        return false;
    }

    /**
     * Ads are hidden before the icon shows, and the hide timer is queued from this package's end
     * time.
     */
    private void showPackage(AliRedPackageInfo packageInfo) {
        setAdLayoutVisible(false);
        setIconVisible(true);
        scheduleHide(packageInfo);
        PointManager.getInstance()
                .dot("show_redenvelop|page_studio_l", "", DotUtil.buildKeyValueParams(new String[]{"type", DotUtil.getPlayerType(activity)}));
    }

    /**
     * Both timers are cleared before scheduleShow, so only the show of the next pending package
     * stays queued.
     */
    private void hidePackage() {
        setIconVisible(false);
        setAdLayoutVisible(true);
        handler.removeMessages(MSG_HIDE_PACKAGE);
        handler.removeMessages(MSG_SHOW_PACKAGE);
        scheduleShow();
    }

    /**
     * 设置红包icon显隐
     */
    private void setIconVisible(boolean visible) {
        if (activity instanceof PlayerActivity) {
            try {
                ((PlayerActivity) activity).infoWidget
                        .imgvRedPackage.setTag(link);
                ((PlayerActivity) activity).infoWidget
                        .imgvRedPackage.setVisibility(visible ? View.VISIBLE
                        : View.GONE);
            } catch (Exception e) {
            }
        } else if (activity instanceof MobilePlayerActivity) {
            try {
                // 设置tag，保存红包链接
                ((MobilePlayerActivity) activity).screenControlWidget
                        .getmImagevRedPackage().setTag(link);
                ((MobilePlayerActivity) activity).screenControlWidget
                        .getmImagevRedPackage().setVisibility(
                        visible ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置广告显隐
     */
    private void setAdLayoutVisible(boolean visible) {
        // PlayerActivity uses INVISIBLE, which keeps the ad layout's space; the mobile layout uses
        // GONE.
        if (activity instanceof PlayerActivity) {
            try {
                ((PlayerActivity) activity).adParentLayout
                        .setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            } catch (Exception e) {
            }
        } else if (activity instanceof MobilePlayerActivity) {
            try {
                ((MobilePlayerActivity) activity).screenControlWidget.advertiseLayout
                        .setVisibility(visible ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 判断是否具备功能开启的条件
     */
    private boolean isFeatureEnabled() {
        // Enabled only when the config switch is the string "1"; null or any other value turns
        // every entry point off.
        return "1".equals(AppConfig.getInstance().getAliRedbagSwitch());
    }

    /**
     * 过滤过期红包或者过滤过期并被点击的红包
     */
    private void filterExpired(List<AliRedPackageInfo> list, boolean condition) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Removals are collected first because removing inside the for-each would throw
        // ConcurrentModificationException.
        List<AliRedPackageInfo> trash = new ArrayList<>();
        for (AliRedPackageInfo packageInfo : list) {
            if (isExpired(packageInfo)) {
                trash.add(packageInfo);
            } else if (!condition) {
                // With condition false the scan stops at the first unexpired entry, so only
                // leading expired ones go: for [expired, active, expired] one entry is removed.
                break;
            } else if (packageInfo.isHasClick()) {
                // With condition true, clicked entries anywhere in the list are dropped as well.
                trash.add(packageInfo);
            }
        }
        if (trash.size() > 0) {
            list.removeAll(trash);
        }
    }

    /**
     * 当前时间是否在起止时间范围内
     */
    private boolean isInTimeWindow(AliRedPackageInfo info) {
        if (info == null) {
            return false;
        }
        long now = System.currentTimeMillis() / MILLIS_PER_SECOND;
        try {
            long beginTime = Long.parseLong(info.getBeginTime());
            long expireTime = Long.parseLong(info.getEndTime()) - SECOND_OFFSET;
            // The window is [beginTime, endTime - 1): begin 100 and end 130 cover seconds 100 to
            // 128. Null or unparseable times count as outside.
            if (now >= beginTime && now < expireTime) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 当前时间是否在过期后
     */
    private boolean isExpired(AliRedPackageInfo info) {
        if (info == null) {
            return false;
        }
        long now = System.currentTimeMillis() / MILLIS_PER_SECOND;
        try {
            long expireTime = Long.parseLong(info.getEndTime()) - SECOND_OFFSET;
            // Expired from endTime - 1 on, the same bound that ends isInTimeWindow, so no package
            // is both; null or unparseable times count as not expired.
            if (expireTime <= now) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 查找列表中符合条件的第一个红包，然后以beginTime来设定页面展示
     */
    private void scheduleShow() {
        // findFirstPending skips expired and active packages, so this targets one whose window has
        // not begun.
        AliRedPackageInfo packageInfo = findFirstPending(packages);
        if (packageInfo != null) {
            long now = System.currentTimeMillis() / MILLIS_PER_SECOND;
            handler.removeMessages(MSG_SHOW_PACKAGE);
            try {
                long continuation = Long.parseLong(packageInfo.getBeginTime()) - now;
                // The delay is in whole seconds: begin 150 at now 120 posts the show 30000 ms
                // later, and a non-positive gap posts nothing.
                if (continuation > 0) {
                    handler.sendEmptyMessageDelayed(MSG_SHOW_PACKAGE, continuation * MILLIS_PER_SECOND);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 查找当前未被展示的红包
     */
    private AliRedPackageInfo findFirstPending(List<AliRedPackageInfo> packages) {
        if (packages == null || packages.size() == 0) {
            return null;
        }
        for (AliRedPackageInfo packageInfo : packages) {
            // 剔除过期，以及当前时间窗口内的红包
            if (!isExpired(packageInfo) && !isInTimeWindow(packageInfo)) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * 查找当前时间窗口内的红包
     */
    private AliRedPackageInfo findFirstActive(List<AliRedPackageInfo> packages) {
        if (packages == null || packages.size() == 0) {
            return null;
        }
        for (AliRedPackageInfo packageInfo : packages) {
            // 选择 当前时间窗口内的红包
            if (isInTimeWindow(packageInfo)) {
                return packageInfo;
            }
        }
        return null;
    }

    /**
     * 查找列表中展示的红包，然后以EndTime来设定页面隐藏
     */
    private void scheduleHide(AliRedPackageInfo packageInfo) {
        if (packageInfo != null) {
            long now = System.currentTimeMillis() / MILLIS_PER_SECOND;
            handler.removeMessages(MSG_HIDE_PACKAGE);
            try {
                long continuation = Long.parseLong(packageInfo.getEndTime()) - now - SECOND_OFFSET;
                // The hide fires one second before the end time: end 130 at now 120 gives 9 s, or
                // 9000 ms, and a past end is clamped to an immediate post.
                if (continuation < 0) {
                    continuation = 0;
                }
                handler.sendEmptyMessageDelayed(MSG_HIDE_PACKAGE, continuation * MILLIS_PER_SECOND);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 保存Json缓存
     */
    private void saveCache() {
        String content = "";
        // A null or empty list saves an empty string, which the constructor treats as no cache.
        if (this.packages != null && this.packages.size() > 0) {
            content = JSON.toJSONString(this.packages);
        }
        prefs.edit().putString(CACHE_KEY, content).apply();
    }


    /**
     * 根据缓存恢复红包的点击状态
     */
    private void restoreClickState() {
        if (cachedPackages == null || cachedPackages.size() == 0) {
            return;
        }
        if (packages == null || packages.size() == 0) {
            return;
        }
        // Only clicked entries with a non-empty id are matched, each to the first fresh package
        // with the same id.
        for (AliRedPackageInfo info : cachedPackages) {
            if (info.isHasClick()) {
                String expectId = info.getId();
                if (!TextUtils.isEmpty(expectId)) {
                    for (AliRedPackageInfo aliRedPackageInfo : packages) {
                        if (expectId.equals(aliRedPackageInfo.getId())) {
                            aliRedPackageInfo.setHasClick(true);
                            break;
                        }
                    }
                }
            }
        }
    }
}
