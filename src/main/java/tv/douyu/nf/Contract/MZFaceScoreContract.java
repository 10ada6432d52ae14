/*
 * Declares the face score contract over WrapperModel lists. requestMzFaceScores takes an int type,
 * a tag id, an offset and a limit, and showMzFaceScores receives an int type alongside the list.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.core.model.WrapperModel;

/**
 * Here the load type comes first in the view callback, unlike LiveFaceScoreContract.
 */
public class MZFaceScoreContract implements Contract {
    public interface View extends BaseView {
        void showMzFaceScores(int type, List<WrapperModel> list);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void requestMzFaceScores(int type, String tagId, int offset, int limit);
    }
}
