/*
 * Holds color-danmaku prices per category in a lazily created singleton. updatePrices replaces the
 * in-memory map and mirrors the list as JSON in AppConfig. getPrice fills an empty map from that
 * JSON. Without stored JSON it starts a throttled network fetch and returns an empty string until
 * the response arrives. The category set by setCategory picks the entry, with category "0" as the
 * fallback.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.DanmuPrice;
import tv.douyu.model.bean.UpdateInfoBean;

public class ColorfulDanmaPriceManager {

    private static ColorfulDanmaPriceManager mInstance;

    /**
     * Maps category to price string; a later duplicate category overwrites an earlier one.
     */
    private Map<String, String> priceMap = new HashMap<String, String>();
    private String defaultPrice = "";
    private String category;

    public static synchronized ColorfulDanmaPriceManager getInstance() {
        if (mInstance == null) {
            mInstance = new ColorfulDanmaPriceManager();
        }
        return mInstance;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void updatePrices(List<DanmuPrice> danmuPriceList) {

        // Everything is reset first, so a null or empty list clears both the memory and the stored
        // JSON.
        priceMap.clear();
        defaultPrice = "";
        AppConfig.getInstance().setColorfulDanmaPrice("");

        if (danmuPriceList != null && danmuPriceList.size() > 0) {
            // 缓存
            AppConfig.getInstance().setColorfulDanmaPrice(JSONObject.toJSONString(danmuPriceList));

            for (DanmuPrice p : danmuPriceList) {
                priceMap.put(p.getCate(), p.getPrice());

                // Category "0" supplies the fallback price.
                if (TextUtils.equals(p.getCate(), "0")) {
                    defaultPrice = p.getPrice();
                }
            }
        }
    }

    public String getPrice() {

        // 内存中没有价格时，先读本地缓存，缓存不存在再拉数据
        if (priceMap == null || priceMap.size() == 0) {
            String priceJson = AppConfig.getInstance().getColorfulDanmaPrice();
            if (TextUtils.isEmpty(priceJson)) {
                fetchPrices();
                return "";
            }

            List<DanmuPrice> priceList = JSON.parseArray(priceJson, DanmuPrice.class);
            // A stored list that parses to nothing triggers a fetch just like a missing cache.
            if (priceList == null || priceList.size() == 0) {
                fetchPrices();
                return "";
            }

            updatePrices(priceList);
        }

        // With {"0":"5","2":"8"}, category "2" gives "8", while category "7" or no category gives
        // "5".
        if (TextUtils.isEmpty(category)) {
            return defaultPrice;
        }
        if (priceMap.containsKey(category)) {
            return priceMap.get(category);
        }
        return defaultPrice;

    }

    /**
     * Start time of the last request in milliseconds; zero lets the first call fetch at once.
     */
    private long lastFetchTime = 0;

    private void fetchPrices() {

        // 距离上次同步3分钟后，才能重新拉接口
        long now = System.currentTimeMillis();
        // The window is 180000 ms, and the time is stamped before the request is sent, so a failed
        // request also blocks retries for three minutes.
        if ((now - lastFetchTime) > 60 * 3 * 1000) {
            lastFetchTime = now;
            APIHelper.getInstance().getUpdateInfo(SoraApplication.getInstance(), new StringCallback() {
                @Override
                public void onResponse(String response) {
                    parseUpdateResponse(response);
                }

                @Override
                public void onError(Call call, Exception e)
                {

                }

                public void parseUpdateResponse(String response) {
                    try {
                        // Only the color danmu list of the update info is used; a null list clears
                        // prices through updatePrices, and parse errors are swallowed.
                        UpdateInfoBean updateInfoBean = JSON.parseObject(response, UpdateInfoBean.class);
                        if (updateInfoBean != null) {
                            List<DanmuPrice> colorfulDanmaPrice = updateInfoBean.getColorDanmu();
                            updatePrices(colorfulDanmaPrice);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
