/*
 * Loads rooms for the first-level outdoor page from getColumnRooms, in one of two modes selected
 * by loadType. With LOAD_TYPE_ZERO the response is parsed and a null placeholder is inserted at
 * index 0 ahead of the rooms; any other loadType emits the parsed rooms unchanged. Both modes send
 * the current time truncated to the minute and deliver results on the main thread.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.service.ServiceAdapter;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

/**
 * Description : ${一级页面户外数据获取repository}
 */
public class OutDoorFragmentRepository extends BaseRepository
{
    /**
     * loadType is compared only against LOAD_TYPE_ZERO, so LOAD_TYPE_ONE and any other value take
     * the same plain-list path.
     */
    public static final int LOAD_TYPE_ZERO = 0;     // 加载数据类型
    public static final int LOAD_TYPE_ONE = 1;      // 加载数据类型
    public static final int DATA_TYPE_ZERO = 0;     // 数据类型
    public static final int DATA_TYPE_ONE = 1;      // 数据类型

    public OutDoorFragmentRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        // Replaces the inherited adapter directly; Observables already built keep the service they
        // were created from.
        this.adapter = adapter;
    }

    @Override
    public Object execute(Object[] data) {
        return loadOutDoorRooms(data);
    }

    /**
     * 加载一级户外页面数据
     * @param data request参数：  loadType => 加载数据类型
     *                            id => 请求的id
     *                            offset => 初始加载的offset
     *                            limit => 每次加载的数量
     * @return 加载数据的Observable
     */
    public Observable<List<Room>> loadOutDoorRooms(Object... data) {
        // Expects loadType, offset and limit as boxed Integers and id as a String, in that order.
        int loadType = (int) data[0];
        String id = (String) data[1];
        int offset = (int) data[2];
        int limit = (int) data[3];
        Observable<List<Room>> observable;
        if (loadType == LOAD_TYPE_ZERO) {
            // The time argument is seconds rounded down to a whole minute, e.g. 125000 ms becomes
            // 125 s, then 2 minutes, then 120.
            Observable<String> observable2 = ((APIDouyu) ServiceManager.getService(adapter)).getColumnRooms(
                    id, offset, limit, "android1", "android", String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60));
            // zip pairs observable2 with itself, and combineRooms builds its result only from the
            // second value, s2.
            observable = Observable.zip(
                    observable2,
                    observable2,
                    new Func2<String, String, List<Room>>() {
                        @Override
                        public List<Room> call(String s, String s2) {
                            return combineRooms(s, s2);
                        }

                        public List<Room> combineRooms(String s, String s2) {
                            List<Room> rooms = S2OUtil.toList(s2, Room.class);
                            // The leading null shifts every room up one position, so room i of the
                            // response ends up at index i + 1, and consumers must special-case
                            // position 0.
                            rooms.add(0, null); // 首位插入空的占位项
                            return rooms;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // 加载一级户外页面相关数据
            observable = ((APIDouyu) ServiceManager.getService(adapter)).getColumnRooms(
                    id, offset, limit, "android1", "android", String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<String, List<Room>>() {
                        @Override
                        public List<Room> call(String s) {
                            return parseRooms(s);
                        }

                        // Returns the parsed list as is, with no placeholder and no substitution
                        // for a null or empty result.
                        public List<Room> parseRooms(String s) {
                            List<Room> rooms = S2OUtil.toList(s, Room.class);
                            return rooms;
                        }
                    });
        }
        return observable;
    }
}
