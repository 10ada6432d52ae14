/*
 * Fetches a column-detail list and parses it into a List<Game>, delivered on the main thread.
 * execute forwards to getOftenGames, and setAdapter can swap the adapter before a call.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.service.ServiceAdapter;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

/**
 * 常用游戏列表数据
 */
public class LiveOftenRepository extends BaseRepository {

    public LiveOftenRepository(Context context) {
        super(context,new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public Object execute(Object[] objects) {
        return getOftenGames(objects);
    }

    public Observable<List<Game>> getOftenGames(Object... args) {
        // The adapter field is read when getOftenGames runs, so setAdapter only affects requests
        // built afterwards. The time argument is seconds rounded down to the minute: 59999 ms
        // gives 59 s, then 0 minutes, then 0.
        return ((APIDouyu) ServiceManager.getService(adapter))
                .getColumnDetail("", "android1",
                        "android", String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60))
                .map(new Func1<String, List<Game>>() {
                    @Override
                    public List<Game> call(String s) {
                        return parseGames(s);
                    }

                    // Parsing happens ahead of observeOn, so it runs before results move to the
                    // main thread.
                    public List<Game> parseGames(String s) {
                        return S2OUtil.toList(s, Game.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
