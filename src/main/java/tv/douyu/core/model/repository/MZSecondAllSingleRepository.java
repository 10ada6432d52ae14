/*
 * Loads a page of live rooms for one id through getLiveRoom and wraps each Room as a
 * ROOM_ITEM_TYPE WrapperModel. Unlike the room-by-tag loaders, it sends only id, offset, limit and
 * the platform string, with no time argument.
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
 * Description : ${二级分类查看全部的单一数据(房间)}
 */
public class MZSecondAllSingleRepository extends BaseRepository {
    /**
     * Tag written into every WrapperModel that parseRooms produces.
     */
    public static final int ROOM_ITEM_TYPE = 1;     // item类型: 房间
    private static final String TAG = MZSecondAllSingleRepository.class.getSimpleName();

    public MZSecondAllSingleRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Object execute(Object[] objects) {
        return loadAllSingleRooms(objects);
    }

    /**
     * 二级页面获取查看全部的所有房间列表
     * @param objects request参数：      id=>请求的id
     *                                   offset=>初始加载的offset
     *                                   limit=>每次加载的数量
     */
    public Observable<List<WrapperModel>> loadAllSingleRooms(Object... objects) {
        // Expects id as a String and offset and limit as boxed Integers, in that order; a shorter
        // array or other types throw here.
        String id = (String) objects[0];
        int offset = (int) objects[1];
        int limit = (int) objects[2];
        MasterLog.g(TAG, "id=" + id + " , offset=" + offset + " , limit=" + limit);

        // The request is subscribed on io and results are observed on the main thread; since map
        // follows observeOn, parsing and the per-room logging also run on the main thread.
        return ((APIDouyu) ServiceManager.getService(adapter)).getLiveRoom(id, offset, limit, "android")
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
                        // A null or empty parse becomes a null list instead of an empty one, so
                        // subscribers must null-check the emitted value.
                        if (rooms != null && rooms.size() > 0) {
                            for (int i=0; i<rooms.size(); i++) {
                                WrapperModel model = new WrapperModel(ROOM_ITEM_TYPE, rooms.get(i));
                                MasterLog.g(TAG, "room=" + rooms.get(i));
                                wrapperModels.add(model);
                            }
                        } else {
                            wrapperModels = null;
                        }
                        return wrapperModels;
                    }
                });
    }
}
