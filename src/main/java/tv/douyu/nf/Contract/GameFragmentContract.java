/*
 * Pairs a games view that takes a List of WrapperModel with an abstract presenter over an
 * Observable of that list type.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.core.model.WrapperModel;

public class GameFragmentContract implements Contract {
    public interface View extends BaseView {
        void showGames(List<WrapperModel> models);
    }
    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        /**
         * The varargs are untyped, so only the implementing subclass fixes their count, order and
         * types.
         */
        public abstract void requestGames(Object ...args);
    }
}
