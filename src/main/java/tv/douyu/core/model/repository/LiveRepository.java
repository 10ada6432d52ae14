/*
 * Fetches the list of live columns and parses it into a List<Column>; execute forwards to
 * getLiveColumns.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.bean.Column;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

public class LiveRepository extends tv.douyu.core.model.repository.BaseRepository {

    public LiveRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Object execute(Object[] objects) {
        return getLiveColumns(objects);
    }

    /**
     * 获取直播栏目列表
     */
    public Observable<List<Column>> getLiveColumns(Object... args) {
        // args[0] must be a boxed Long; an Integer or a missing element throws before the request
        // is built. The value is sent as a decimal string.
        long timestamp = (long) args[0];
        return ((APIDouyu) ServiceManager.getService(adapter))
                .getColumnList("android1", "android", String.valueOf(timestamp))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<Column>>() {
                    @Override
                    public List<Column> call(String s) {
                        return parseColumns(s);
                    }

                    public List<Column> parseColumns(String s) {
                        return S2OUtil.toList(s, Column.class);
                    }
                });

    }
}
