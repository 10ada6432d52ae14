/*
 * Requests the server timestamp through the cached APIDouyu service, sending the current time
 * rounded down to the minute. It returns the raw response string as an Observable that runs on the
 * io scheduler and delivers on the main thread; the params passed through execute are not read.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.service.ServiceAdapter;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

/**
 * 服务器时间获取的Repository
 */
public class ServerTimeRepository extends BaseRepository {

    @Override
    public Object execute(Object[] objects) {
        return fetchServerTime(objects);
    }

    public ServerTimeRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * Replaces the adapter used by later calls. ServiceManager caches services by adapter class
     * name, so a new adapter of a class already used still gets the service built for the first
     * one.
     */
    @Override
    public void setAdapter(ServiceAdapter serviceAdapter) {
        this.adapter = serviceAdapter;
    }

    public Observable<String> fetchServerTime(Object... params) {
        // accurate to minute
        String time = String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60);
        return ((APIDouyu) ServiceManager.getService(adapter))
                .getServerTimestamp("android1", "android", time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
