/*
 * Loads one page of live rooms for a tag and wraps each Room as a ROOM_ITEM_TYPE WrapperModel for
 * a first-level face-score list. The tag id, offset and limit arrive positionally through execute,
 * and the request's time argument is the current time truncated to the minute.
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

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

public class MZFaceScoreRepository extends BaseRepository {
    public static final int ROOM_ITEM_TYPE = 1;     // item类型: 房间
    public static final int LOAD_TYPE_FACE_SCORE = 2;   // 加载类型：颜值
    private static final String TAG = MZFaceScoreRepository.class.getSimpleName();

    public MZFaceScoreRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    @Override
    public Object execute(Object[] params) {
        return loadFaceScoreRooms(params);
    }

    /**
     * 一级页面获取颜值数据
     * @param objects 请求参数array： tagId=tagId
     *                       offset=offset
     *                       limit=limit
     * @return 数据源Observable
     */
    public Observable<List<WrapperModel>> loadFaceScoreRooms(Object... objects) {
        // Expects tagId as a String and offset and limit as boxed Integers, in that order; other
        // types fail the cast.
        String tagId = (String) objects[0];
        int offset = (int) objects[1];
        int limit = (int) objects[2];
        MasterLog.g(TAG, "tagId=" + tagId + " , offset=" + offset + " , limit=" + limit);

        // The time argument is seconds rounded down to a whole minute, e.g. 125000 ms gives 125 s,
        // then 2, then 120; because map follows observeOn, parsing happens on the main thread.
        return ((APIDouyu)ServiceManager.getService(adapter)).getLiveRoomsByTag(tagId, offset, limit, "android1", "android", String.valueOf(System.currentTimeMillis() / 1000 / 60 * 60))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String s) {
                        return parseRooms(s);
                    }

                    public List<WrapperModel> parseRooms(String s) {
                        List<Room> rooms = S2OUtil.toList(s, Room.class);
                        List<WrapperModel> wrapperModels = new ArrayList<>();

                        // Here a null or empty parse returns an empty list rather than null, so
                        // subscribers always receive a non-null list.
                        if (rooms != null && !rooms.isEmpty()) {
                            for (int i=0; i<rooms.size(); i++) {
                                wrapperModels.add(new WrapperModel(ROOM_ITEM_TYPE, rooms.get(i)));
                            }
                        }
                        return wrapperModels;
                    }
                });
    }

}
