/*
 * Loads one page of nearby anchors for a category, located by longitude and latitude, and turns it
 * into a list of WrapperModel items. On the first page (offset 0) with a second-level id, it also
 * fetches the third-level categories in parallel and splices them into the room list as one info
 * item; later pages fetch only rooms. An empty room response becomes a null list item rather than
 * an empty list. Requests are subscribed on the io scheduler and results reach the main thread.
 */
package tv.douyu.core.model.repository;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.bean.ThirdLevelInfo;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

/**
 * 大全数据的大接口
 */
public class ThirdLevelNearRepository extends BaseRepository {

    public static final int TYPE_THIRD_LEVEL_INFO = 1;
    public static final int TYPE_ROOM = 2;

    private static final String TAG = ThirdLevelNearRepository.class.getSimpleName();

    @Override
    public Object execute(Object[] objects) {
        return loadThirdLevelNear(objects);
    }

    public ThirdLevelNearRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * Params are positional and cast unchecked: first id, second id, third id, longitude, latitude,
     * offset, limit, time, auth. A wrong type or a short array throws here.
     */
    public Observable<List<WrapperModel>> loadThirdLevelNear(Object... params) {
        String cateL1 = (String) params[0];
        String cateL2 = (String) params[1];
        String cateL3 = (String) params[2];
        // These casts unbox, so longitude and latitude must arrive as Double, and offset and limit
        // as Integer; for example, an Integer 0 passed as longitude throws ClassCastException.
        double longitude = (double) params[3];
        double latitude = (double) params[4];
        int offset = (int) params[5];
        int limit = (int) params[6];
        String time = (String) params[7];
        String auth = (String) params[8];
        // The log line leaves out the first id and the auth value.
        MasterLog.g(TAG, "secondId=" + cateL2 + " , thirdId=" + cateL3 + " , longitude=" + longitude +
                " , latitude=" + latitude + " , offset=" + offset + " , limit=" + limit +
                " , time=" + time);
        Observable<List<WrapperModel>> ob = null;
        // With a null or empty auth no request is made and null is returned, so callers must check
        // for null.
        if (auth != null && !auth.isEmpty()) {
            // 如果second id不为空且offset为0，同时获取三级分类
            if (!TextUtils.isEmpty(cateL2) && offset == 0) {
                Observable<String> categories = ((APIDouyu) ServiceManager.getService(adapter))
                        .getThreeCategories(cateL2, "android");
                // zip pairs the anchor response with the category response; both must succeed or
                // the whole page fails.
                ob = Observable.zip(((APIDouyu) ServiceManager.getService(adapter))
                        .getCategoryNearbyAnchors(auth, cateL1, cateL2, cateL3, longitude, latitude,
                                offset, limit, "android1", "android", time), categories, new Func2<String, String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String s, String s2) {
                        List<Room> rooms = S2OUtil.toList(s, Room.class);
                        List<ThirdLevelInfo> infos = S2OUtil.toList(s2, ThirdLevelInfo.class);
                        List<WrapperModel> wms = new ArrayList<>();
                        // When no rooms come back the list is replaced by null even if categories
                        // arrived, so the info item is dropped too.
                        if (rooms != null && !rooms.isEmpty()) {
                            for (Room r : rooms) {
                                wms.add(new WrapperModel(TYPE_ROOM, r));
                            }
                            if (infos != null && !infos.isEmpty()) {
                                // With at least eight rooms the info item goes at index 8: ten
                                // rooms give rooms 0–7, then the info, then rooms 8 and 9. With
                                // exactly eight, index 8 is the end, the same as appending; with
                                // five, the info lands at index 5.
                                if (rooms.size() >= 8) {
                                    // 插在第9个位置
                                    wms.add(8, new WrapperModel(TYPE_THIRD_LEVEL_INFO, infos));
                                } else {
                                    // 不足8个，插末尾
                                    wms.add(new WrapperModel(TYPE_THIRD_LEVEL_INFO, infos));
                                }
                            }
                        } else {
                            wms = null;
                        }
                        return wms;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            } else {
                // 只获取列表
                ob = ((APIDouyu) ServiceManager.getService(adapter))
                        .getCategoryNearbyAnchors(auth, cateL1, cateL2, cateL3, longitude, latitude,
                                offset, limit, "android1", "android", time)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<String, List<WrapperModel>>() {
                            @Override
                            public List<WrapperModel> call(String s) {
                                List<Room> rooms = S2OUtil.toList(s, Room.class);
                                List<WrapperModel> wms = new ArrayList<>();
                                if (rooms != null && rooms.size() > 0) {
                                    for (int i = 0; i < rooms.size(); i++) {
                                        wms.add(new WrapperModel(TYPE_ROOM, rooms.get(i)));
                                    }
                                } else {
                                    // Same contract as the zip branch: no rooms means a null item
                                    // is emitted, which the subscriber must handle.
                                    wms = null;
                                }
                                return wms;
                            }
                        });
            }
        }
        return ob;
    }
}
