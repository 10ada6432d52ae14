/*
 * Fetches a column's game list and parses the returned String into a List<Game>; execute forwards
 * its arguments to getGames.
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
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

public class GameRepository extends BaseRepository {
    @Override
    public Object execute(Object[] objects) {
        return getGames(objects);
    }

    public GameRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    public Observable<List<Game>> getGames(Object... args) {
        // args[0] must be a String column id; a missing or non-String value throws before any
        // request is built.
        final String cate = (String) args[0];
        APIDouyu apiDouyu = (APIDouyu) ServiceManager.getService(adapter);
        // The time argument is the current time in seconds rounded down to the minute: 3661000 ms
        // gives 3661 s, then 61 minutes, then 3660.
        Observable<String> ds = apiDouyu.getColumnDetail(cate, "android1", "android", String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60));

        // The map comes after observeOn, so parsing runs on the Android main thread while the
        // request itself is subscribed on the io scheduler.
        return ds.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<Game>>() {
                    @Override
                    public List<Game> call(String s) {
                        return parseGames(s);
                    }

                    public List<Game> parseGames(String s) {
                        // The result may be null, depending on how S2OUtil.toList handles the input.
                        return S2OUtil.toList(s, Game.class);
                    }
                });
    }
}
