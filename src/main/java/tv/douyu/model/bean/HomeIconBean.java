/*
 * Downloads a home icon's images over HTTP and turns them into Android drawables, handing each
 * result to a BitmapDoneCallback. loadIcons resets the counters, then starts one request for url,
 * one for scaledUrl and one per entry in iconUrls and stateUrls. The plain and scaled images are
 * delivered as each arrives. Icon and state bitmaps are collected in maps keyed by URL and
 * delivered as one list once the number stored equals the list's size. State images are paired
 * into StateListDrawables, and icon images are wrapped one per URL in list order.
 */
package tv.douyu.model.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

import tv.douyu.misc.util.DisPlayUtil;

public class HomeIconBean {
    /**
     * scaledUrl is the image shrunk to a 26dp height and url is the image used at its own size.
     * loadIcons skips either one when it is null or empty.
     */
    public String scaledUrl;
    public String url;

    /**
     * Entries must come in pairs, normal image then pressed image; createStateDrawables reads
     * exactly the first stateCount (10) entries and builds 5 drawables.
     */
    public List<String> stateUrls = new ArrayList<>();
    /**
     * The order of this list sets the order of the icon drawables; createIconDrawables reads
     * exactly the first iconCount (3) entries.
     */
    public List<String> iconUrls = new ArrayList<>();
    /**
     * Keyed by URL, so two identical URLs share one entry; the map then holds fewer bitmaps than
     * expected and the create methods return null.
     */
    private Map<String, Bitmap> stateBitmaps = new HashMap<>();
    private Map<String, Bitmap> iconBitmaps = new HashMap<>();
    //加载完成后，Bitmap在数组添加的顺序不一定跟url排列的一致，
    //通过添加加载完成的记数比较跟全部url的数量是否相等来判断全部加载完成
    private AtomicInteger iconLoadedCount = new AtomicInteger(0);
    private AtomicInteger stateLoadedCount = new AtomicInteger(0);
    /**
     * These fixed sizes are checked against the map sizes, while the completion checks in
     * loadIcons compare the counters with the list sizes.
     */
    private final int iconCount = 3;
    private final int stateCount = 10;

    /**
     * Read when each download finishes, not when loadIcons is called. A response that arrives
     * while it is null is dropped.
     */
    private BitmapDoneCallback bitmapDoneCallback;

    /**
     * 图标及图标状态的图片加载完成后的回调
     */
    public static interface BitmapDoneCallback {
        void onStateDrawablesReady(List<StateListDrawable> drawables);
        void onIconDrawablesReady(List<Drawable> drawables);
        void onPlainDrawableReady(Drawable drawable);
        void onScaledDrawableReady(Drawable drawable);
    }

    public BitmapDoneCallback getBitmapDoneCallback() {
        return bitmapDoneCallback;
    }

    public void setBitmapDoneCallback(BitmapDoneCallback bitmapDoneCallback) {
        this.bitmapDoneCallback = bitmapDoneCallback;
    }

    /**
     * 生成状态点的状态图片列表，每两张图片组成一个状态图片
     */
    private List<StateListDrawable> createStateDrawables(Context context) {
        // Returns null unless all 10 bitmaps are present; for example 9 of 10 loaded gives null.
        if (stateBitmaps.size() != stateCount) {
            return null;
        }

        List<StateListDrawable> drawables = new ArrayList<>();
        // Steps by two: i=0 pairs entries 0 and 1, and so on up to i=8 pairing 8 and 9.
        for (int i = 0; i < stateCount; i += 2) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            BitmapDrawable normal = new BitmapDrawable(context.getResources(), stateBitmaps.get(stateUrls.get(i)));
            BitmapDrawable pressed = new BitmapDrawable(context.getResources(), stateBitmaps.get(stateUrls.get(i + 1)));
            // StateListDrawable uses the first entry that matches, and the empty state set matches
            // any state. The default entry must therefore come after the pressed, checked and
            // selected ones, or those images would never show.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, pressed);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressed);
            stateListDrawable.addState(new int[]{}, normal);
            drawables.add(stateListDrawable);
        }

        return drawables;
    }

    /**
     * 生成3个图标的图片列表
     */
    private List<Drawable> createIconDrawables(Context context) {
        if (iconBitmaps.size() != iconCount) {
            return null;
        }

        List<Drawable> drawables = new ArrayList<>();
        // Drawable i comes from iconUrls entry i, so the output follows list order, not the order
        // in which downloads finished.
        for (int i = 0; i < iconCount; i++) {
            drawables.add(new BitmapDrawable(context.getResources(), iconBitmaps.get(iconUrls.get(i))));
        }

        return drawables;
    }

    /**
     * 生成按26dp高度缩放后的图标图片
     */
    private Drawable makeScaledDrawable(Context context, Bitmap bitmap) {
        // Scale factor is DisPlayUtil.dip2px(context, 26) divided by the bitmap height. For example, 78
        // over a height of 156 gives 0.5. A bitmap with height 0 would divide by zero.
        bitmap = DisPlayUtil.scaleBitmap(bitmap, ((float) DisPlayUtil.dip2px(context, 26) / bitmap.getHeight()));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private Drawable makeDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 下载各个图标，图标状态的Bitmap
     */
    public void loadIcons(final Context context) {
        // Only the counters are reset; the maps are not cleared, so bitmaps from an earlier call
        // stay under their URLs.
        iconLoadedCount.set(0);
        stateLoadedCount.set(0);
        if (!TextUtils.isEmpty(url)) {
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new BitmapCallback() {
                        // Errors are ignored, so a failed download simply delivers nothing.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(Bitmap response) {
                            applyPlainBitmap(response);
                        }

                        public void applyPlainBitmap(Bitmap response) {
                            if (response != null&&bitmapDoneCallback!=null) {
                                bitmapDoneCallback.onPlainDrawableReady(makeDrawable(context, response));
                            }
                        }
                    });
        }

        if (!TextUtils.isEmpty(scaledUrl)) {
            OkHttpUtils
                    .get()
                    .url(scaledUrl)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onResponse(Bitmap response) {
                            applyScaledBitmap(response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        public void applyScaledBitmap(Bitmap response) {
                            if (response != null&&bitmapDoneCallback!=null) {
                                bitmapDoneCallback.onScaledDrawableReady(makeScaledDrawable(context, response));
                            }
                        }
                    });
        }

        for (final String s : iconUrls) {
            OkHttpUtils
                    .get()
                    .url(s)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(Bitmap response) {
                            storeIconBitmap(response);
                        }

                        public void storeIconBitmap(Bitmap response) {
                            if (response == null) {
                                return;
                            }
                            // A null response returns before this increment and so is never
                            // counted. One failed or null icon therefore keeps the count below the
                            // list size, and the ready callback never fires for that call.
                            iconLoadedCount.incrementAndGet();
                            iconBitmaps.put(s, response);
                            // Compares with iconUrls.size(), not iconCount. If the list does not
                            // hold exactly 3 distinct URLs, createIconDrawables can hand the
                            // callback null.
                            if (iconLoadedCount.get() == iconUrls.size() && bitmapDoneCallback != null) {
                                bitmapDoneCallback.onIconDrawablesReady(createIconDrawables(context));
                            }
                        }
                    });
        }

        for (final String v : stateUrls) {
            OkHttpUtils
                    .get()
                    .url(v)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onResponse(Bitmap response) {
                            storeStateBitmap(response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        public void storeStateBitmap(Bitmap response) {
                            if (response == null) {
                                return;
                            }
                            // Counted before scaling and storing, with the same rule as icons: a
                            // failed or null response is never counted.
                            stateLoadedCount.incrementAndGet();
                            // Each state bitmap is resized to a square of DisPlayUtil.dip2px(context,
                            // 24) on both sides before it is stored.
                            int size = DisPlayUtil.dip2px(context, 24 );
                            response = com.dy.live.utils.UIUtils.scaleBitmap(response, size, size);
                            stateBitmaps.put(v, response);
                            // Fires when the last state response is stored. It receives null
                            // unless the map then holds exactly 10 bitmaps.
                            if (stateLoadedCount.get() == stateUrls.size() && bitmapDoneCallback != null) {
                                bitmapDoneCallback.onStateDrawablesReady(createStateDrawables(context));
                            }
                        }
                    });
        }


    }
}
