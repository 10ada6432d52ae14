/*
 * Caches the current room's gifts by id, along with their bitmaps, and a list of gift box effects
 * with their icons, all in one process-wide instance. loadGifts puts each RoomBean gift into
 * giftMap and starts an asynchronous bitmap download for each gift. Three bundled drawables are
 * also stored under the fixed ids 10001, 10002 and 10003. The lookup methods only read the two
 * maps, so a bitmap can be found only after its download has finished. Nothing here clears either
 * map, so a later room adds to or overwrites the entries of an earlier one.
 */
package com.dy.live.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dy.live.bean.GiftBean;
import com.dy.live.bean.RoomBean;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GiftBoxEffectBean;

/**
 * 缓存礼物信息模块 包括礼物的bitmap图片、基本信息、数据模块
 */
public class GiftInfoManager {
    private static GiftInfoManager instance;
    /**
     * Keyed by String.valueOf(bean.getId()), so the int and String lookups below reach the same
     * entry.
     */
    private Map<String, GiftBean> giftMap = new HashMap<>();
    /**
     * Holds gift images under gift ids, effect icons under effect ids and the three bundled
     * drawables under their fixed ids, all in one map, so equal ids share a slot.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();
    private static final String TAG = "ZC_GiftInfoManager";

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_RARE = 2;

    public static final int DESERVE_PRIMARY_ID = 10001;
    public static final int DESERVE_MIDDLE_ID = 10002;
    public static final int DESERVE_ADVANCED_ID = 10003;

    private ArrayList<GiftBoxEffectBean> effectBeans;

    public synchronized static GiftInfoManager getInstance() {
        if (instance == null) {
            instance = new GiftInfoManager();
        }
        return instance;
    }

    private GiftInfoManager() {

    }

    /**
     * A null roomBean is ignored silently. A toast appears only when cacheGifts reports false,
     * that is, when the room has no gifts or one of its entries is null.
     */
    public void loadGifts(RoomBean roomBean) {
        if(roomBean != null){
            if(!cacheGifts(roomBean)){
                ToastUtils.show("礼物信息获取失败");
            }
        }
    }

    /**
     * Replaces the effect list reference at once, while icons arrive later through the loader
     * callbacks. An effect with an empty icon URL stays in the list but never gets a bitmap.
     */
    public void setEffectBeans(final ArrayList<GiftBoxEffectBean> effectBeans) {
        this.effectBeans = effectBeans;
        for (final GiftBoxEffectBean effect : effectBeans) {
            if (effect.getmMobileIcon() != null && effect.getmMobileIcon().length() != 0) {
                ImageLoader.getInstance().loadBitmap(effect.getmMobileIcon(), new ImageLoader.ResultBitmap() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // An icon is cached only when the effect has a non-empty id, because the
                        // id is the map key.
                        if (bitmap != null && effect.getId() != null && effect.getId().length() > 0 ) {
                            GiftInfoManager.this.bitmapCache.put(effect.getId(), bitmap);
                        }
                    }

                    @Override
                    public void onFailure(DataSource dataSource) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

        }
    }

    /**
     * Scans effectBeans in order and returns the first effect whose non-empty id equals effectId.
     * It returns null before setEffectBeans has been called, and for an empty effectId.
     */
    public GiftBoxEffectBean getEffectBean(String effectId){
        if(effectBeans != null){
            for(GiftBoxEffectBean effect : effectBeans){
                if(!TextUtils.isEmpty(effect.getId()) && TextUtils.equals(effect.getId(),effectId)){
                    return effect;
                }
            }
        }
        return null;
    }

    private boolean cacheGifts(RoomBean roomBean) {
        boolean isCacheSuccess = false;
        final ArrayList<GiftBean> beans;
        if(roomBean != null){
            beans = roomBean.getGiftBeans();
            // An empty or null gift list leaves isCacheSuccess false, so no images are requested
            // and loadGifts shows its toast.
            if (beans != null && beans.size() > 0) {
                for (int i = 0; i < beans.size(); i++) {
                    GiftBean bean = beans.get(i);
                    if (bean == null) {
                        // Returns at the first null entry. Gifts already put in earlier loop
                        // passes stay in giftMap, but no image downloads start for any gift in the
                        // list.
                        return false;
                    }
                    giftMap.put(String.valueOf(bean.getId()), bean);
                }
                // Images are requested only after every gift is in giftMap, so getGiftBean works
                // before the bitmaps arrive.
                cacheGiftImages(beans);
                isCacheSuccess = true;
            }
        }
        return isCacheSuccess;
    }

    /**
     * 获取图片列表
     */
    private void cacheGiftImages(final ArrayList<GiftBean> beans) {
        if (beans != null && beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                final GiftBean bean = beans.get(i);
                final String giftId = String.valueOf(bean.getId());
                // Prefers the newMimg URL and falls back to mimg only when newMimg is null or
                // empty.
                final String imageUrl = TextUtils.isEmpty(bean.getNewMimg()) ? bean.getMimg() : bean.getNewMimg();
                ImageLoader.getInstance().loadBitmap(imageUrl, new ImageLoader.ResultBitmap() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap != null) {
                            bitmapCache.put(giftId, bitmap);
                            MasterLog.g("fetch gift info success-->id：" + giftId + " url:" + imageUrl);
                        }
                    }

                    @Override
                    public void onFailure(DataSource dataSource) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
            // The bundled drawables are decoded right after the downloads are started, and only
            // when the gift list is non-empty. A decoding error is only logged, so any entries put
            // before it stay in the cache.
            try {
                bitmapCache.put(String.valueOf(DESERVE_PRIMARY_ID), BitmapFactory.decodeResource(getResources(), R.drawable.deserve_primary));
                bitmapCache.put(String.valueOf(DESERVE_MIDDLE_ID), BitmapFactory.decodeResource(getResources(), R.drawable.deserve_middle));
                bitmapCache.put(String.valueOf(DESERVE_ADVANCED_ID), BitmapFactory.decodeResource(getResources(), R.drawable.deserve_advanced));
            } catch (Exception e) {
                e.printStackTrace();
                MasterLog.f("initBitmapCache\n" + e.toString());
            }
        }
    }

    public GiftBean getGiftBean(int giftId) {
        return getGiftBean(String.valueOf(giftId));
    }

    public GiftBean getGiftBean(String giftId) {
        return giftMap.get(giftId);
    }

    public Bitmap getGiftBitmap(int giftId) {
        return getGiftBitmap(String.valueOf(giftId));
    }

    public Bitmap getGiftBitmap(String giftId) {
        // Returns null for an empty id without touching the map. Otherwise it returns null until
        // that id's download has succeeded.
        return TextUtils.isEmpty(giftId) ? null : bitmapCache.get(giftId);
    }

    public String getGiftName(String giftId) {
        if (TextUtils.isEmpty(giftId)) {
            return "";
        }
        if (giftMap.containsKey(giftId)) {
            // Returns "" both when the id is unknown and when it maps to a null bean.
            return giftMap.get(giftId) == null ? "" : giftMap.get(giftId).getName();
        }
        return "";
    }

    /**
     * 判断礼物类型
     */
    public int getGiftType(String giftId){
        if(TextUtils.isEmpty(giftId)){
            return 0;
        }
        // The fixed ids count as rare even when they are absent from giftMap. For example, "10002"
        // gives TYPE_RARE, while an unknown id such as "7" gives 0.
        if(isDeserveGift(giftId)){
            return TYPE_RARE;
        }
        //区分礼物是（普通或者稀有）
        GiftBean bean = giftMap.get(giftId);
        return bean == null ? 0 : bean.getType();
    }

    public int getGiftPrice(String giftId) {
        // A price is returned only when the id is in giftMap, even for the fixed ids. For example,
        // "10001" gives 1500 once loaded and 0 before. Any other loaded id returns its pc text
        // parsed through parseIntCeil.
        if (!TextUtils.isEmpty(giftId) && giftMap.get(giftId) != null) {
            int id = NumberUtils.parseIntCeil(giftId);
            switch (id) {
                case DESERVE_PRIMARY_ID:
                    return 1500;
                case DESERVE_MIDDLE_ID:
                    return 3000;
                case DESERVE_ADVANCED_ID:
                    return 5000;
                default:
                    return NumberUtils.parseIntCeil(giftMap.get(giftId).getPc());
            }

        }
        return 0;
    }

    public boolean isDeserveGift(String giftId) {
        // Parses the text and compares the number with the three fixed ids, so only 10001, 10002
        // and 10003 return true.
        int id = NumberUtils.parseIntCeil(giftId);
        return id == DESERVE_ADVANCED_ID || id == DESERVE_MIDDLE_ID || id == DESERVE_PRIMARY_ID;
    }

    private Resources getResources() {
        return SoraApplication.getInstance().getResources();
    }

    /*
     * The names the live screens use for the members above.
     */

    public void addGifts(java.util.List<GiftBoxEffectBean> effects) {
        // Copies the caller's list into a new ArrayList before storing it. Later changes to that
        // caller list therefore do not alter effectBeans.
        setEffectBeans(new ArrayList<GiftBoxEffectBean>(effects));
    }
}
