/*
 * Builds entertainment rows from the HomeTitle given at construction. It zips a column-detail
 * request keyed by the title's short name with a hot-room request keyed by its call id. The two
 * answers are merged into one list of WrapperModel rows, which is delivered on the main thread.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.EntertainmentGameByAll;
import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.bean.HomeTitle;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

/**
 * 提供首页娱乐模块的数据访问资源
 */

public class HomeEntertainmentRepository extends BaseRepository {
    /**
     * Row types: one TYPE_GAME row carrying the whole game list, followed by a TYPE_ENTERTAINMENT
     * row for each hot-room entry.
     */
    public static final int TYPE_GAME = 0;
    public static final int TYPE_ENTERTAINMENT = 1;
    private static final String TAG = HomeEntertainmentRepository.class.getSimpleName();

    private HomeTitle homeTitle;

    public HomeEntertainmentRepository(Context context, HomeTitle title) {
        super(context, new DouyuServiceAdapter(context));
        this.homeTitle = title;
    }

    @Override
    public Object execute(Object[] objects) {
        return getEntertainmentWrappers(objects);
    }

    public Observable<ArrayList<WrapperModel>> getEntertainmentWrappers(Object... args) {
        // Without a HomeTitle there is nothing to request, so null is returned in place of an
        // Observable, and callers must check for it before subscribing.
        if (homeTitle == null) {
            return null;
        }
        final String cate = homeTitle.getCall_id();
        final String type = homeTitle.getShort_name();
        APIDouyu apiDouyu = (APIDouyu) ServiceManager.getService(adapter);
        Observable<String> columnDetail = apiDouyu.getColumnDetail(type, "android1", "android",
                String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60));
        Observable<String> hotRooms =
                apiDouyu.getHotRoom(cate, "android1", "android",
                        String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60));
        // zip waits for one answer from each request and passes them to mergeEntertainment in
        // argument order; an error from either request ends the stream.
        return Observable.zip(columnDetail, hotRooms, new Func2<String, String, ArrayList<WrapperModel>>() {
            @Override
            public ArrayList<WrapperModel> call(String s, String s2) {
                return mergeEntertainment(s, s2);
            }

            public ArrayList<WrapperModel> mergeEntertainment(String games, String entertains) {
                ArrayList<WrapperModel> wrapperModels = new ArrayList<>();

                // The game list is wrapped as it is, even when null, so the first row always
                // exists when the merge runs: 3 entertainment entries give 4 rows.
                List<Game> games0 = S2OUtil.toList(games, Game.class);
                wrapperModels.add(new WrapperModel(TYPE_GAME, games0));
                List<EntertainmentGameByAll> entertainments0 = S2OUtil.toList(entertains, EntertainmentGameByAll.class);
                for (EntertainmentGameByAll entertainment : entertainments0) {
                    wrapperModels.add(new WrapperModel(TYPE_ENTERTAINMENT, entertainment));
                }
                return wrapperModels;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }
}
