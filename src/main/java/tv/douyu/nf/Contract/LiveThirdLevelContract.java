package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.core.model.WrapperModel;

/**
 * Pairs a paged third level view with a request carrying data type, load type, tag id, offset and
 * page size.
 */
public class LiveThirdLevelContract implements Contract {
    public interface View extends BaseView {
        void showThirdLevel(List<WrapperModel> list, int type);
    }
    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void requestThirdLevel(int dataType, int type, String tagId, int offset, int pageSize);
    }
}
