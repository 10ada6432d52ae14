/*
 * Fetches a page of rooms from the getQieList endpoint and parses it into a List<Room>, delivered
 * on the main thread; execute forwards to getSportsRooms.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.service.ServiceAdapter;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

public class LiveSportsRepository extends BaseRepository {

    public LiveSportsRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public Object execute(Object[] objects) {
        return getSportsRooms(objects);
    }

    public Observable<List<Room>> getSportsRooms(Object... args) {
        // Expects an Integer offset, an Integer sort and a Long timestamp at indexes 0 to 2. Wrong
        // boxed types throw ClassCastException and fewer than three elements throw
        // ArrayIndexOutOfBoundsException, all before any request is made.
        int offset = (int) args[0];
        int sort = (int) args[1];
        long timestamp = (long) args[2];

        // The adapter is read at call time, so setAdapter changes only later requests. The
        // timestamp is sent as given rather than rounded to the minute.
        return ((APIDouyu) ServiceManager.getService(adapter))
                .getQieList(offset, sort, "android1",
                        "android", String.valueOf(timestamp))
                .map(new Func1<String, List<Room>>() {
                    @Override
                    public List<Room> call(String s) {
                        return parseRooms(s);
                    }

                    public List<Room> parseRooms(String s) {
                        return S2OUtil.toList(s, Room.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
