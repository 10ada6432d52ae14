/*
 * Pages through the live rooms under a category id via the room-by-tag request and wraps each Room
 * as a ROOM_ITEM_TYPE WrapperModel. Parameters arrive positionally through execute as id, offset,
 * limit and timeStamp; the request is subscribed on the io scheduler and the parsed list is
 * emitted on the main thread.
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
 * Description : ${二级分类查看全部repository}
 */
public class MZSecondAllRepository extends BaseRepository {
    public static final int ROOM_ITEM_TYPE = 1;     // item类型: 房间
    public static final int LIST_ITEM_TYPE = 2;     // item类型: 列表
    public static final int LOAD_TYPE_ALL = 1;      // 加载类型: 所有房间
    private static final String TAG = MZSecondAllRepository.class.getSimpleName();

    public MZSecondAllRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Object execute(Object[] params) {
        return loadAllRooms(params);
    }

    /**
     * 二级页面获取查看全部的所有房间列表
     * @param objects request参数：      id=>请求的id
     *                                   offset=>初始加载的offset
     *                                   limit=>每次加载的数量
     *                                   timeStamp=>时间戳
     * @return 数据源Observable
     */
    public Observable<List<WrapperModel>> loadAllRooms(Object... objects) {
        // The cast order must match the javadoc; timeStamp has to be a boxed Long, because an
        // Integer would throw ClassCastException.
        String id = (String) objects[0];
        int offset = (int) objects[1];
        int limit = (int) objects[2];
        long timeStamp = (long) objects[3];
        MasterLog.g(TAG, "id=" + id + " , offset=" + offset + " , limit=" + limit);

        // timeStamp is sent as its decimal string, so the caller controls the time parameter
        // instead of the clock being read here.
        return ((APIDouyu) ServiceManager.getService(adapter)).getLiveRoomsByTag(id, offset, limit, "android1", "android", String.valueOf(timeStamp))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String s) {
                        return parseRooms(s);
                    }

                    public List<WrapperModel> parseRooms(String s) {
                        List<Room> rooms = S2OUtil.toList(s, Room.class);
                        List<WrapperModel> wrapperModels = new ArrayList<>();
                        if (rooms != null && rooms.size() > 0) {
                            for (int i=0; i<rooms.size(); i++) {
                                WrapperModel model = new WrapperModel(ROOM_ITEM_TYPE, rooms.get(i));
                                // Writes one log call per room on each page.
                                MasterLog.g(TAG, "room=" + rooms.get(i));
                                wrapperModels.add(model);
                            }
                        } else {
                            // A null or empty parse is reported as a null list, not an empty one,
                            // which subscribers must handle.
                            wrapperModels = null;
                        }
                        return wrapperModels;
                    }
                });
    }
}
