/*
 * Fetches the games of one live column and parses them into a List<Game>; execute forwards to
 * getLiveColumnGames.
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

public class LiveColumnRepository extends tv.douyu.core.model.repository.BaseRepository {

    public LiveColumnRepository(Context context) {
        super(context,new DouyuServiceAdapter(context));
    }

    @Override
    public Object execute(Object[] objects) {
        return getLiveColumnGames(objects);
    }

    public Observable<List<Game>> getLiveColumnGames(Object... args) {
        // At least two arguments are needed: a String column at index 0 and a Long timestamp at
        // index 1. With fewer, Observable.empty() completes without emitting, so a subscriber sees
        // onCompleted and no list.
        if (args.length > 1) {
            String column = (String) args[0];
            long timestamp = (long) args[1];
            // The caller's timestamp is sent as given, not replaced by the minute-rounded current
            // time that several other repositories compute.
            return ((APIDouyu) ServiceManager.getService(adapter))
                    .getColumnDetail(column, "android1",
                            "android", String.valueOf(timestamp))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<String, List<Game>>() {
                        @Override
                        public List<Game> call(String s) {
                            return parseGames(s);
                        }

                        public List<Game> parseGames(String s) {
                            return S2OUtil.toList(s, Game.class);
                        }
                    });
        } else {
            return Observable.empty();
        }
    }
}
