/*
 * Loads rooms for a second-level page from getThreeList, using the tag id of the Game given at
 * construction and paging by offset and limit sent as strings. Each Room becomes a ROOM_ITEM_TYPE
 * WrapperModel, and a null game stops the load before any request is built.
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
import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

/**
 * Description : ${直播二级页面Model层Repository}
 */
public class MZSecondLevelLiveRepository extends BaseRepository {
    /**
     * Supplies the tag id for every request; it is set once, in the constructor.
     */
    private Game game;
    // item type
    public static final int ROOM_ITEM_TYPE = 1;     // item类型: 房间
    public static final int LIST_ITEM_TYPE = 2;     // item类型: 列表
    public static final int LOAD_TYPE_FIRST = 1;    // 加载类型: 热门、颜值
    public static final int LOAD_TYPE_SECOND = 2;   // 加载类型: 分类
    private static final String TAG = MZSecondLevelLiveRepository.class.getSimpleName();

    public MZSecondLevelLiveRepository(Context context, Game game) {
        super(context, new DouyuServiceAdapter(context));
        this.game = game;
    }

    @Override
    public Object execute(Object[] objects) {
        return loadSecondLevelRooms(objects);
    }

    /**
     * 二级页面获取房间列表
     * @param objects request参数：      id=>请求的id
     *                                  offset=>初始加载的offset
     *                                  limit=>每次加载的数量
     */
    public Observable<List<WrapperModel>> loadSecondLevelRooms(Object... objects) {
        // Returns null instead of an Observable when game is null; this check comes before the
        // casts, so in that case the parameter array is never read.
        if(game == null) {
            MasterLog.f(TAG, "game is null and return");
            return null;
        }

        // id is read and logged, while the request below takes its tag from game.
        String id = (String) objects[0];
        int offset = (int) objects[1];
        int limit = (int) objects[2];
        MasterLog.g(TAG, "id=" + id + " , offset=" + offset + " , limit=" + limit);

        // offset and limit go through String.valueOf, e.g. offset 20 and limit 10 are sent as "20"
        // and "10".
        return ((APIDouyu) ServiceManager.getService(adapter)).getThreeList(game.getTag_id(), String.valueOf(offset), String.valueOf(limit), "android")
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
                        // A null or empty parse yields a null list, not an empty one.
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
