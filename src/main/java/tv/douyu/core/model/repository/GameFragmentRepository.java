/*
 * Loads a column's game list and flattens it into WrapperModel rows for a list: one group row
 * holding up to the first ten games, then one row per game, emitted on the main thread. The
 * view-type constants tag each row, and execute forwards its arguments to getGameWrappers.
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
import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.service.ServiceAdapter;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

public class GameFragmentRepository extends BaseRepository {
    @Override
    public Object execute(Object[] objects) {
        return getGameWrappers(objects);
    }

    /**
     * Row types carried by each WrapperModel that mergeGames builds.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_GAME = 2;

    /**
     * Each merge builds and emits its own list, so a list emitted earlier does not change when
     * the next merge runs.
     */
    List<WrapperModel> wrapperModels = new ArrayList<WrapperModel>();

    public GameFragmentRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public void setAdapter(ServiceAdapter adapter) {
        super.setAdapter(adapter);
    }


    public Observable<List<WrapperModel>> getGameWrappers(Object... args) {
        // args[0] must be a String column id. An empty array throws ArrayIndexOutOfBoundsException
        // and another type throws ClassCastException, both before any request is made.
        final String cate = (String) args[0];
        APIDouyu apiDouyu = (APIDouyu) ServiceManager.getService(adapter);
        Observable<String> ds = apiDouyu.getColumnDetail(cate, "android1", "android", String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60));
        return Observable.zip(ds, ds, new Func2<String, String, List<WrapperModel>>() {
            @Override
            public List<WrapperModel> call(String s, String s2) {
                return mergeGames(s, s2);
            }

            public List<WrapperModel> mergeGames(String s, String s1) {
                List<Game> games = S2OUtil.toList(s, Game.class);
                List<WrapperModel> wrapperModels = new ArrayList<WrapperModel>();
                // header entry is disabled
                if (false) {
                    wrapperModels.add(new WrapperModel(TYPE_HEADER, null));
                }

                // A null or empty parse result yields an empty row list rather than null, so the
                // subscriber still receives a list.
                if (games == null || games.isEmpty()) {
                    return wrapperModels;
                }

                //复制前10个模块
                List<Game> tops = new ArrayList<>();
                // The group row gets a copy of at most ten games. With 25 games it holds games 0
                // to 9 and the result has 26 rows (1 group plus 25 game rows); with 4 games it
                // holds all 4 and there are 5 rows.
                if (games.size() > 10) {
                    for (int i = 0; i < 10; i++) {
                        tops.add(games.get(i));
                    }
                } else {
                    for (Game game : games) {
                        tops.add(game);
                    }
                }
                // The group row is added before the per-game rows, so whenever games exist it sits
                // at position 0.
                wrapperModels.add(new WrapperModel(TYPE_GROUP, tops));
                for (Game game : games) {
                    wrapperModels.add(new WrapperModel(TYPE_GAME, game));
                }
                return wrapperModels;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
