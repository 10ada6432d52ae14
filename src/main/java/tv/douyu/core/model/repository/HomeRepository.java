/*
 * Loads the home page column titles, parses them into HomeTitle objects and puts a locally built
 * recommended title in front, emitting the list on the main thread; execute forwards to
 * getHomeTitles.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.bean.HomeTitle;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

public class HomeRepository extends tv.douyu.core.model.repository.BaseRepository {
    @Override
    public Object execute(Object[] objects) {
        return getHomeTitles(objects);
    }

    public HomeRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    public Observable<List<HomeTitle>> getHomeTitles(Object... args) {
        // Seconds since the epoch rounded down to a whole minute, computed once for the request:
        // 90500 ms gives 90 s, then 1 minute, then 60.
        String time = String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60);
        APIDouyu douyu = (APIDouyu) ServiceManager.getService(adapter);
        Observable<String> _Titles = douyu.getColumnTitle("android1", "android", time);
        // Both maps come after observeOn, so parsing and the title insertion run on the Android
        // main thread.
        return _Titles.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<HomeTitle>>() {
                    @Override
                    public List<HomeTitle> call(String s) {
                        return parseTitles(s);
                    }

                    public List<HomeTitle> parseTitles(String s) {
                        return S2OUtil.toList(s, HomeTitle.class);
                    }
                })
                .map(new Func1<List<HomeTitle>, List<HomeTitle>>() {
                    @Override
                    public List<HomeTitle> call(List<HomeTitle> homeTitles) {
                        return addRecommendTitle(homeTitles);
                    }

                    public List<HomeTitle> addRecommendTitle(List<HomeTitle> titles) {
                        // A null parse result passes through unchanged. Otherwise the parsed list
                        // must accept insertion, and five server titles become six, with "推荐"
                        // (Recommended), short name reco, at index 0.
                        if (titles != null) {
                            HomeTitle title = new HomeTitle();
                            title.setTitle("推荐");
                            title.setShort_name("reco");
                            titles.add(0, title);
                        }
                        return titles;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
