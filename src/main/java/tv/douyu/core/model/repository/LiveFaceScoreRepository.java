/*
 * Fetches the rooms of a column's first game through two dependent requests. The column detail is
 * parsed into games, and the first game's cate id drives a column-rooms request; that answer
 * becomes TYPE_ROOM WrapperModel rows delivered on the main thread. flatMap ensures the second
 * request starts only after the first has answered.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

public class LiveFaceScoreRepository extends BaseRepository {

    public static final int TYPE_ROOM = 1;
    public static final int TYPE_HEADER = 0;
    public static final int SORT_TYPE = 1;
    public static final int PAGE_INDEX = 1;
    private static final String TAG = LiveFaceScoreRepository.class.getSimpleName();

    public LiveFaceScoreRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Object execute(Object[] objects) {
        return getFaceScoreRooms(objects);
    }

    public Observable<List<WrapperModel>> getFaceScoreRooms(Object... args) {
        // Reads indexes 1 to 4, so args needs at least five elements: a String column, then an
        // Integer sort type and an Integer offset, then a Long timestamp.
        String column = (String) args[1];
        int sortType = (int) args[2];
        int offset = (int) args[3];
        long timestamp = (long) args[4];

        // douyu, sortType and offset are captured by the anonymous fetchRooms function, so they
        // must stay effectively final.
        APIDouyu douyu = (APIDouyu) ServiceManager.getService(adapter);
        return douyu.getColumnDetail(column, "android1",
                "android", String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60))
                .map(new Func1<String, List<Game>>() {
                    @Override
                    public List<Game> call(String s) {
                        return parseGames(s);
                    }

                    public List<Game> parseGames(String s) {
                        return S2OUtil.toList(s, Game.class);
                    }
                })
                .map(new Func1<List<Game>, Game>() {
                    @Override
                    public Game call(List<Game> games) {
                        return firstGame(games);
                    }

                    public Game firstGame(List<Game> games) {
                        // A null or empty game list yields null here. fetchRooms then calls
                        // getCate_id on it, the exception reaches the subscriber through onError,
                        // and no rooms are requested.
                        return (games == null || games.size() == 0) ? null : games.get(0);
                    }
                }).flatMap(new Func1<Game, Observable<String>>() {
                    @Override
                    public Observable<String> call(Game gm) {
                        return fetchRooms(gm);
                    }

                    public Observable<String> fetchRooms(Game gm) {
                        // Only the first game's rooms are requested: with games A, B and C the
                        // request uses A's cate id, and B and C are dropped.
                        return douyu.getColumnRooms(gm.getCate_id(), sortType, offset,
                                "android1", "android",
                                String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60));
                    }
                }).map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String s) {
                        return parseRooms(s);
                    }

                    public List<WrapperModel> parseRooms(String s) {
                        List<Room> rooms = S2OUtil.toList(s, Room.class);
                        List<WrapperModel> wrapperModels = new ArrayList<WrapperModel>();
                        // A null or empty room list emits null instead of an empty list; three
                        // rooms give three TYPE_ROOM rows in server order.
                        if (rooms != null && rooms.size() > 0) {
                            for (int i = 0; i < rooms.size(); i++) {
                                wrapperModels.add(new WrapperModel(TYPE_ROOM, rooms.get(i)));
                            }
                        } else {
                            return null;
                        }
                        return wrapperModels;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
