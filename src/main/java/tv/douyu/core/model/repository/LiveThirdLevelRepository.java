/*
 * Builds the RxJava Observables that feed a live third-level list page, choosing among three
 * request shapes from a positional parameter array. execute forwards the array to
 * loadThirdLevelRooms, which does one of three things: zips a category-info request with a
 * room-by-tag request, fetches rooms by tag alone, or fetches column rooms. Each response string
 * is parsed into Room or ThirdLevelInfo objects and wrapped in WrapperModel items tagged with an
 * item-type constant, so one list can mix row kinds. Requests are subscribed on the io scheduler
 * and results are delivered on the Android main thread.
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
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.bean.ThirdLevelInfo;
import tv.douyu.core.model.service.ServiceAdapter;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

/**
 * Description : ${直播的三级列表repository}
 */
public class LiveThirdLevelRepository extends BaseRepository {
    /**
     * ROOM_ITEM_TYPE and THIRD_LEVEL_ITEM_TYPE are the type tags written into each WrapperModel;
     * the LOAD_TYPE and DATA_TYPE values are matched against objects[1] and objects[0] of the
     * request array.
     */
    public static final int ROOM_ITEM_TYPE = 1;     // item类型: 房间
    public static final int THIRD_LEVEL_ITEM_TYPE = 2; // item类型: 三级数据
    public static final int LOAD_TYPE_COMBINED = 1; // 加载类型: 组合数据
    public static final int LOAD_TYPE_SINGLE = 2;   // 加载类型：单一数据
    public static final int DATA_TYPE_SECOND_LEVEL = 1; // 第一次加载数据类型：二级数据
    public static final int DATA_TYPE_THIRD_LEVEL = 2;  // 第一次加载数据类型: 三级数据
    private static final String TAG = LiveThirdLevelRepository.class.getSimpleName();

    /**
     * Starts with a DouyuServiceAdapter; every branch of loadThirdLevelRooms looks the service up
     * from the current adapter when it builds its request.
     */
    public LiveThirdLevelRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        // A new adapter affects only Observables built after this call, because
        // loadThirdLevelRooms reads the field at build time.
        this.adapter = adapter;
    }

    /**
     * Returns the Observable typed as Object; params must follow the order read by
     * loadThirdLevelRooms.
     */
    @Override
    public Object execute(Object[] params) {
        return loadThirdLevelRooms(params);
    }

    /**
     * 三级页面获取第一次加载数据及后续加载部分源(房间信息+三级数据信息)
     * @param objects 请求参数array： dataType=dataType
     *                       loadType=loadType
     *                       id=id
     *                       offset=offset
     *                       limit=limit
     *                       timeStamp=timeStamp
     * @return 数据源Observable
     */
    public Observable<List<WrapperModel>> loadThirdLevelRooms(Object... objects) {
        // Positional casts: a shorter array throws ArrayIndexOutOfBoundsException, and timeStamp
        // must be boxed as a Long, since an Integer there throws ClassCastException.
        int dataType = (int) objects[0];
        int loadType = (int) objects[1];
        String id = (String) objects[2];
        int offset = (int) objects[3];
        int limit = (int) objects[4];
        long timeStamp = (long) objects[5];
        MasterLog.g(TAG, "dataType=" +  dataType + " ,loadType=" + loadType + " ,id=" + id
                + " ,offset=" + offset + " ,limit=" + limit);
        Observable<List<WrapperModel>> observable;
        // Any dataType other than DATA_TYPE_THIRD_LEVEL, not only DATA_TYPE_SECOND_LEVEL, falls to
        // the column-rooms request in the else branch.
        if(dataType == DATA_TYPE_THIRD_LEVEL)
        {   // 请求数据类型： 三级数据
            // Any loadType other than LOAD_TYPE_COMBINED takes the rooms-only path.
            if(loadType == LOAD_TYPE_COMBINED) {
                // zip waits for both responses and calls combineRooms once, with the category
                // string as s and the rooms string as s2; an error from either request errors the
                // zipped Observable.
                observable = Observable.zip(
                        ((APIDouyu) ServiceManager.getService(adapter)).getThreeCategories(id, "android"),
                        ((APIDouyu) ServiceManager.getService(adapter)).getLiveRoomsByTag(id, offset, limit, "android1", "android", String.valueOf(timeStamp)),
                        new Func2<String, String, List<WrapperModel>>() {
                            @Override
                            public List<WrapperModel> call(String s, String s2) {
                                return combineRooms(s, s2);
                            }

                            public List<WrapperModel> combineRooms(String s, String s2) {
                                List<ThirdLevelInfo> thirdLevelInfos = S2OUtil.toList(s, ThirdLevelInfo.class);
                                List<Room> rooms = S2OUtil.toList(s2, Room.class);
                                List<WrapperModel> wrapperModels = new ArrayList<>();
                                // 放入直播房间
                                if (rooms != null && !rooms.isEmpty()) {
                                    for (Room room : rooms) {
                                        wrapperModels.add(new WrapperModel(ROOM_ITEM_TYPE, room));
                                    }
                                    // 放入三级数据
                                    if (thirdLevelInfos != null && !thirdLevelInfos.isEmpty()) {
                                        // 判断三级数据放入的顺序
                                        if (rooms.size() >= 8) {
                                            // The third-level block is one item holding the whole
                                            // ThirdLevelInfo list, placed after the first eight
                                            // rooms: with 10 rooms it lands at index 8, giving 11
                                            // items.
                                            wrapperModels.add(8, new WrapperModel(THIRD_LEVEL_ITEM_TYPE, thirdLevelInfos));
                                        } else {
                                            // With fewer than 8 rooms, e.g. 5, the block is
                                            // appended at index 5 instead; add(8, …) on a 5-item
                                            // list would throw IndexOutOfBoundsException.
                                            wrapperModels.add(new WrapperModel(THIRD_LEVEL_ITEM_TYPE, thirdLevelInfos));
                                        }
                                    }
                                } else {
                                    wrapperModels = null;
                                }
                                return wrapperModels;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }else
            { // 请求页面加载类型： 单一数据
                // Same room-by-tag query as the combined branch, but mapped on its own with no
                // category data.
                observable = ((APIDouyu) ServiceManager.getService(adapter)).getLiveRoomsByTag(id, offset, limit, "android1", "android", String.valueOf(timeStamp))
                        .map(new Func1<String, List<WrapperModel>>() {
                            @Override
                            public List<WrapperModel> call(String s) {
                                return parseRooms(s);
                            }

                            public List<WrapperModel> parseRooms(String s) {
                                List<WrapperModel> wrapperModels = new ArrayList<>();
                                List<Room> rooms = S2OUtil.toList(s, Room.class);
                                if (rooms != null && !rooms.isEmpty()) {
                                    for (Room room : rooms) {
                                        wrapperModels.add(new WrapperModel(ROOM_ITEM_TYPE, room));
                                    }
                                } else {
                                    // A null or empty parse becomes null, not an empty list.
                                    wrapperModels = null;
                                }
                                return wrapperModels;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }else
        { // 请求数据类型： 二级数据
            // Second-level data comes from getColumnRooms with the same id, offset, limit and
            // timeStamp, parsed the same way as the rooms-only path.
            observable = ((APIDouyu)ServiceManager.getService(adapter)).getColumnRooms(id, offset, limit, "android1", "android", String.valueOf(timeStamp))
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String s) {
                            return parseRooms(s);
                        }

                        public List<WrapperModel> parseRooms(String s) {
                            List<WrapperModel> wrapperModels = new ArrayList<>();
                            List<Room> rooms = S2OUtil.toList(s, Room.class);
                            if (rooms != null && !rooms.isEmpty()) {
                                for (Room room : rooms) {
                                    wrapperModels.add(new WrapperModel(ROOM_ITEM_TYPE, room));
                                }
                            } else {
                                wrapperModels = null;
                            }
                            return wrapperModels;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observable;
    }
}
