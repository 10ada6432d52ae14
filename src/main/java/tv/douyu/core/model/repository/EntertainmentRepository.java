/*
 * Builds three request observables from APIDouyu (hot rooms, one column's detail, and sign info
 * for the home entertainment position) and zips them into a single String emission. The requests
 * are subscribed on the io scheduler, and the result is delivered on the Android main thread.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.bean.Advertise;
import tv.douyu.core.model.service.ServiceAdapter;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.api.APIDouyu;

public class EntertainmentRepository extends BaseRepository {

    public EntertainmentRepository(Context context, ServiceAdapter a) {
        super(context, a);
    }

    @Override
    public Object execute(Object... arg0) {
        APIDouyu apiDouyu = (APIDouyu) ServiceManager.getService(adapter);
        // Integer division turns milliseconds into seconds rounded down to a whole minute: 125500
        // ms gives 125 s, then 2 minutes, then 120. Calls made within the same minute therefore
        // send the same value.
        Observable<String> hot = apiDouyu.getHotRoom("1", "android1", "android", String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60));
        Observable<String> list = apiDouyu.getColumnDetail("wykt", "android1", "android",
                String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60));
        Observable<String> ad = apiDouyu.getSignInfo("", Advertise.Position.Home_Entertainment.getValue(), "0");

        return Observable.zip(hot, list, ad, new Func3<String, String, String, String>() {
            @Override
            public String call(String s, String s1, String s2) {
                return merge(s, s1, s2);
            }

            public String merge(String s, String s1, String s2) {
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }
}
