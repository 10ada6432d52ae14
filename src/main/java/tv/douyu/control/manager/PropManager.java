/*
 * Singleton that sends a backpack prop through APIHelper, hands a successful PropBean to the
 * caller's UIPropWidget, and records success or failure as analytics events carrying sType and
 * num.
 */
package tv.douyu.control.manager;

import android.content.Context;

import com.evmeto.dot.PointManager;

import okhttp3.Call;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.PropBean;
import tv.douyu.view.mediaplay.UIPropWidget;

public class PropManager {
    /**
     * Created once; the static context is replaced on every getInstance call.
     */
    private static PropManager instance;
    private static Context context;

    private PropManager() {}

    public static PropManager getInstance(Context context){
        if (instance == null) {
            instance = new PropManager();
        }
        PropManager.context = context;
        return instance;
    }

    public void sendProp(final String gift_id, final String num, String roundId, String owner, final UIPropWidget widget, final String sType) {
        // roundId must be non-null because toString() is called on it; the callback runs after the
        // request finishes, not within this method.
        APIHelper.getInstance().sendProp(gift_id, num, roundId.toString(), owner, new DefaultCallback<PropBean>(){

            @Override
            public void onSuccess(PropBean response) {
                // The same widget passed in receives the response, so it must still be usable when
                // the request completes.
                widget.setPropData(response);
                //背包送礼成功
                PointManager.getInstance().dot("show_bag_send_succ|page_studio_l", DotUtil.buildKeyValueParams(
                        new String[]{"s_type", sType, "item_id", num}));
            }

            @Override
            public void onFailure(String code, String msg) {
                // Runs the default failure handling before the failure event is sent; num is
                // reported under the item_id key in both events.
                super.onFailure(code, msg);
                //背包送礼失败
                PointManager.getInstance().dot("show_bag_send_fail|page_studio_l", DotUtil.buildKeyValueParams(
                        new String[]{"s_type", sType, "item_id", num}));
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }
}
