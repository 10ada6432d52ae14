/*
 * Loads nearby anchors' rooms for a category from coordinates and a user auth value, and wraps
 * each Room as a NEARBY_ITEM_TYPE WrapperModel. loadNearbyRooms reads nine positional parameters
 * and logs them with auth reduced to a presence flag. It builds the request only when auth is
 * non-empty and returns null otherwise. The request is subscribed on io, and results are parsed
 * and delivered on the main thread.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

/**
 * Description : ${二级页面附近repository}
 */
public class MZSecondLevelNearRepository extends BaseRepository {
    // item type
    public static final int ROOM_ITEM_TYPE = 1;     // item类型: 房间
    /**
     * Every item produced by parseRooms carries this tag, not ROOM_ITEM_TYPE, so adapters can tell
     * nearby rows apart.
     */
    public static final int NEARBY_ITEM_TYPE = 2;   // item类型: 附近房间

    private static final String TAG = MZSecondLevelNearRepository.class.getSimpleName();

    public MZSecondLevelNearRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Object execute(Object[] objects) {
        return loadNearbyRooms(objects);
    }

    /**
     * 二级页面获取附近房间列表
     * // 该处需要加载用户auth
     * @param objects request参数：      firstId => 一级标签id
     *                                  secondId => 二级标签id
     *                                  thirdId => 三级标签id,没有传空
     *                                  longitude => 经度
     *                                  latitude => 纬度
     *                                  offset => 初始加载的offset
     *                                  limit => 每次加载的数量
     *                                  time => 时间参数
     *                                  auth => 用户唯一标识符
     * @return 房间列表Observable, auth为空时返回null
     */
    public Observable<List<WrapperModel>> loadNearbyRooms(Object... objects) {
        // Nine positional parameters: longitude and latitude must be boxed Doubles, offset and
        // limit boxed Integers, and time and auth Strings; a wrong type throws ClassCastException
        // here, before any auth check.
        String firstId = (String) objects[0];
        String secondId = (String) objects[1];
        String thirdId = (String) objects[2];
        double longitude = (double) objects[3];
        double latitude = (double)objects[4];
        int offset = (int) objects[5];
        int limit = (int) objects[6];
        String time = (String) objects[7];
        String auth = (String) objects[8];

        // This log line reports only whether an auth value is present.
        MasterLog.g(TAG, "secondId=" + secondId + " , thirdId=" + thirdId
                + " , longitude=" + longitude + " , latitude=" + latitude + " , offset=" + offset
                + " , limit=" + limit + " , time=" + time + " , hasAuth=" + (auth != null && !auth.isEmpty()));
        // Stays null unless auth is present, so a null or empty auth returns null and makes no
        // request.
        Observable<List<WrapperModel>> observable = null;
        if (auth != null && !auth.isEmpty()) {
            // Argument order for the service call: auth first, then the three category ids, the
            // coordinates, offset and limit, two fixed client strings, and time last.
            observable = ((APIDouyu) ServiceManager.getService(adapter)).getCategoryNearbyAnchors(
                    auth, firstId, secondId, thirdId, longitude, latitude, offset, limit, "android1", "android", time)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String s) {
                            return parseRooms(s);
                        }

                        public List<WrapperModel> parseRooms(String s) {
                            List<WrapperModel> wrapperModels = new ArrayList<>();
                            List<Room> rooms = S2OUtil.toList(s, Room.class);
                            // A null or empty parse yields null rather than an empty list, so the
                            // subscriber must treat null as no nearby rooms.
                            if (rooms != null && rooms.size() > 0) {
                                for (int i=0; i<rooms.size(); i++) {
                                    WrapperModel model = new WrapperModel(NEARBY_ITEM_TYPE, rooms.get(i));
                                    wrapperModels.add(model);
                                }
                            } else {
                                wrapperModels = null;
                            }
                            return wrapperModels;
                        }
                    });
        }
        return observable;
    }
}
