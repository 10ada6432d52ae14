/*
 * Loads a page of live rooms and wraps each Room as a TYPE_COLUMN WrapperModel, delivering the
 * list on the main thread. getLiveRooms reads type, offset, sort and timestamp from its arguments
 * and picks one of two pipelines by type. Both pipelines call the same getLiveRooms endpoint, but
 * they differ in what an empty page produces.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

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
import tv.douyu.core.model.service.ServiceAdapter;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

public class LiveAllRepository extends BaseRepository {
    /**
     * TYPE_ALL selects the zipped pipeline; any other type value takes the plain map pipeline.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_COLUMN = 2;
    public static final int SORT_HOT = 1;
    public static final int SORT_NEW = 2;

    public LiveAllRepository(Context con) {
        super(con,new DouyuServiceAdapter(con));
    }

    @Override
    public void setAdapter(ServiceAdapter a) {
        super.setAdapter(a);
    }

    @Override
    public Object execute(Object[] objects) {
        return getLiveRooms(objects);
    }

    public Observable<List<WrapperModel>> getLiveRooms(Object... args) {
        // Arguments must be boxed as Integer, Integer, Integer and Long, in that order. An int
        // passed for the timestamp arrives as an Integer, and the (long) cast then throws
        // ClassCastException.
        int type = (int) args[0];
        int offset = (int) args[1];
        int sort = (int) args[2];
        // The timestamp comes from the caller rather than from the current minute, so repeating a
        // page with the same value repeats the same request parameters.
        long timestamp = (long) args[3];

        if (type == TYPE_ALL) {
            APIDouyu douyu = (APIDouyu) ServiceManager.getService(adapter);
            Observable<String> d = douyu.getLiveRooms(offset, sort, "android1",
                    "android", String.valueOf(timestamp));
            Observable<String> ad = Observable.just("aaa");
            // zip emits once per pair of items, and the second source emits a single value, so
            // this stream emits at most one list.
            return Observable.zip(d, ad, new Func2<String, String, List<WrapperModel>>() {
                @Override
                public List<WrapperModel> call(String s, String s2) {
                    return parseRooms(s, s2);
                }

                public List<WrapperModel> parseRooms(String s, String s1) {
                    List<Room> rooms0 = S2OUtil.toList(s, Room.class);
                    List<WrapperModel> wrapperModels0 = new ArrayList<WrapperModel>();
                    // On this path a null or empty page emits null rather than an empty list, so
                    // subscribers must handle a null value.
                    if (rooms0 != null && !rooms0.isEmpty()) {
                        for (Room room : rooms0) {
                            wrapperModels0.add(new WrapperModel(TYPE_COLUMN, room));
                        }
                    } else {
                        return null;
                    }
                    return wrapperModels0;
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return ((APIDouyu) ServiceManager.getService(adapter))
                    .getLiveRooms(offset, sort, "android1",
                            "android", String.valueOf(timestamp))
                    .map(new Func1<String, List<WrapperModel>>() {
                        @Override
                        public List<WrapperModel> call(String s) {
                            return parseRooms(s);
                        }

                        public List<WrapperModel> parseRooms(String s) {
                            List<Room> rooms0 = S2OUtil.toList(s, Room.class);
                            List<WrapperModel> wrapperModels0 = new ArrayList<WrapperModel>();
                            // Here a null or empty page yields an empty list instead; zero rooms
                            // give a list of size 0.
                            if (rooms0 != null && !rooms0.isEmpty()) {
                                for (Room room : rooms0) {
                                    wrapperModels0.add(new WrapperModel(TYPE_COLUMN, room));
                                }
                            }
                            return wrapperModels0;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

}
