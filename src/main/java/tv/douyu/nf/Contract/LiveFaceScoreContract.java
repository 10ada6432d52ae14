package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.core.model.WrapperModel;

/**
 * Pairs a view that shows face score rooms for a load type with a presenter that requests by short
 * name, offset and page size.
 */
public class LiveFaceScoreContract implements Contract {
    public interface View extends BaseView {
        void showFaceScores(List<WrapperModel> list, int loadType);
    }
    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void requestFaceScores(int loadType, String shortName, int offset, int pageSize);
    }
}
