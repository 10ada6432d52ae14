package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.core.model.WrapperModel;

/**
 * Near rooms are requested with category ids as strings; the view also receives the total count
 * separately.
 */
public class MZSecondNearContract implements Contract {
    public interface View extends BaseView {
        void showNearRooms(int loadType, List<WrapperModel> list);

        void showNearTotal(int total);
    }
    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void requestNearRooms(int type, String cate1Id, String cate2Id, String cate3Id, int offset, int limit);
    }
}
