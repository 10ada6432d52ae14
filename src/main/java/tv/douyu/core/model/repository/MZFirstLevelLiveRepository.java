/*
 * Turns the categories under a stored Game's tag into Game objects that carry only a tag id and
 * name, for the tabs of a first-level page. The Game is fixed at construction; loadFirstLevelGames
 * reads its tag id, requests the three-category data, and maps each SecondTitleBean to a new Game
 * on the main thread.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import com.orhanobut.logger.MasterLog;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.bean.SecondTitleBean;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

/**
 * Description : ${一级页面的标签数据仓库}
 */
public class MZFirstLevelLiveRepository extends BaseRepository {
    /**
     * Parent tag whose child categories are loaded; when it is null, loading is refused.
     */
    private Game game;
    public static final int NO_GAME_TYPE = 0;
    private static final String TAG = MZFirstLevelLiveRepository.class.getSimpleName();

    public MZFirstLevelLiveRepository(Context context, Game game) {
        super(context, new DouyuServiceAdapter(context));
        this.game = game;
    }

    @Override
    public Object execute(Object object[]) {
        return loadFirstLevelGames(object);
    }

    /**
     * 加载一级页面标签数据
     */
    public Observable<List<Game>> loadFirstLevelGames(Object... objects) {
        // A null game returns null instead of an Observable, so callers must null-check before
        // subscribing.
        if(game == null) {
            MasterLog.f(TAG, TAG + "game is null and return");
            return null;
        }
        // 获取对应标签的数据
        String tagId = game.getTag_id();
        // Only the stored game's tag id is sent with the request.
        return ((APIDouyu)(ServiceManager.getService(adapter))).getThreeCategories(tagId, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<Game>>() {
                    @Override
                    public List<Game> call(String s) {
                        return parseGames(s);
                    }

                    // 将数据解析为Game的集合
                    public List<Game> parseGames(String str) {
                        List<SecondTitleBean> titles = S2OUtil.toList(str, SecondTitleBean.class);
                        // games stays null when the parse is null or empty, so the emitted list
                        // can be null.
                        List<Game> games = null;
                        if(titles != null && titles.size() > 0) {
                            games = new ArrayList<>();
                            for(int i=0; i<titles.size(); i++) {
                                // This local shadows the field, so the stored game is never
                                // modified; each new Game gets only id and name from its bean, and
                                // its other fields keep Game's defaults.
                                Game game = new Game();
                                // 设置标签id
                                game.setTag_id(titles.get(i).getId());
                                // 设置标签名
                                game.setTag_name(titles.get(i).getName());
                                MasterLog.g(TAG, "tagId=" + game.getTag_id() + " , tagName=" + game.getTag_name());
                                games.add(game);
                            }
                        }
                        return games;
                    }
                });
    }
}
