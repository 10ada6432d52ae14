/*
 * Builds the recommendation feed by sending four API requests at once (slides, hot categories,
 * big-data rooms and vertical rooms) and waiting for all four with zip. Each JSON string is parsed
 * into beans, and the results are packed into a list of WrapperModel items tagged with the TYPE_
 * constants. Requests run on the io scheduler and the finished list arrives on the Android main
 * thread. execute is the generic entry point and forwards to loadRecommend.
 */
package tv.douyu.core.model.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.HotCate;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.bean.Slide;
import tv.douyu.core.model.service.ServiceManager;
import tv.douyu.core.model.service.adapter.DouyuServiceAdapter;
import tv.douyu.core.model.service.api.APIDouyu;

/**
 * 推荐的Repository，负责加载数据
 */
public class RecoRepository extends BaseRepository {

    /**
     * Type tags stored in each WrapperModel so a consumer can tell what payload it carries. The
     * list built below always starts with one each of the first four, in this order, followed by
     * any number of TYPE_CATE_ROOMS entries.
     */
    public static final int TYPE_SLIDE = 0;
    public static final int TYPE_HOT_CATE = 1;
    public static final int TYPE_ROOM_LIST = 2;
    public static final int TYPE_ROOM_LIST_2 = 3;
    public static final int TYPE_CATE_ROOMS = 4;

    @Override
    public Object execute(Object[] objects) {
        return loadRecommend(objects);
    }

    public RecoRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    /**
     * The params are not read; every request argument is fixed except the minute-rounded time.
     */
    public Observable<List<WrapperModel>> loadRecommend(Object... params) {
        // accurate to minute
        String time = String.valueOf((System.currentTimeMillis() / 1000 / 60 * 60));
        APIDouyu api = ServiceManager.getService(adapter);
        Observable<String> slideOb = api.getSlide(6, "2.3.0.1", "android1", "android", time);
        Observable<String> hotCateOb = api.getHotCategories("", "android1", "android", time, "");
        Observable<String> roomOb = api.getBigDataRooms("", "android1", "android", time, "");
        Observable<String> v_roomOb = api.getVerticalRooms(0, 4, "android1", "android", time);
        // zip emits only after all four requests respond; if any one fails, the combined
        // Observable fails and no partial list is produced.
        return Observable.zip(slideOb, hotCateOb, roomOb, v_roomOb, new Func4<String, String, String, String, List<WrapperModel>>() {
            @Override
            public List<WrapperModel> call(String slideStr, String hotCateStr, String roomStr, String cprooms) {
                List<WrapperModel> wrapperModels = new ArrayList<>();
                List<Slide> slides = S2OUtil.toList(slideStr, Slide.class);
                List<HotCate> hotCates = S2OUtil.toList(hotCateStr, HotCate.class);
                List<Room> roomList = S2OUtil.toList(roomStr, Room.class);
                List<Room> cpList = S2OUtil.toList(cprooms, Room.class);
                List<WrapperModel> cpWrappers = new ArrayList<>();
                // One TYPE_CATE_ROOMS entry is made per category with a non-empty room list, and
                // these go after the fixed four, so three categories where two have rooms give a
                // six-item list. This loop and the add below assume toList returned a non-null,
                // modifiable list.
                for (HotCate h : hotCates) {
                    if (h.getRoom_list() != null && !h.getRoom_list().isEmpty()) {
                        cpWrappers.add(new WrapperModel(TYPE_CATE_ROOMS, h));
                    }
                }
                // The placeholder with tag id "-1" is appended after the loop above, so it appears
                // in the hot category list but never gets its own TYPE_CATE_ROOMS entry.
                HotCate vertical = new HotCate();
                vertical.setTag_id("-1");
                hotCates.add(vertical);
                WrapperModel slideWrapper = new WrapperModel(TYPE_SLIDE, slides);
                WrapperModel hotCateWrapper = new WrapperModel(TYPE_HOT_CATE, hotCates);
                WrapperModel roomListWrapper = new WrapperModel(TYPE_ROOM_LIST, roomList);
                WrapperModel cpListWrapper = new WrapperModel(TYPE_ROOM_LIST_2, cpList);
                wrapperModels.add(slideWrapper);
                wrapperModels.add(hotCateWrapper);
                wrapperModels.add(roomListWrapper);
                wrapperModels.add(cpListWrapper);
                wrapperModels.addAll(cpWrappers);
                return wrapperModels;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
