package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.core.model.WrapperModel;

/**
 * Pairs a view that shows face score rooms for an offset with a presenter that filters by tag id
 * and sort count.
 */
public class LiveFaceScoreContract implements Contract {
    public interface View extends BaseView {
        void showFaceScores(List<WrapperModel> list, int offset);
    }
    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void requestFaceScores(int dtoStatus, String tagId, int sortCount, int offset);
    }
}
