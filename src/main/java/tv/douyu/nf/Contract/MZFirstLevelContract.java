package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.core.model.bean.Game;

/**
 * Pairs a view that shows a Game list with an abstract presenter whose Observable emits Game
 * lists.
 */
public class MZFirstLevelContract implements Contract {
    public interface View extends BaseView {
        void showFirstLevel(List<Game> list);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<Game>>> {
        /**
         * A single Game is the only input, and the implementing subclass decides which of its
         * fields the request uses.
         */
        public abstract void requestSecondLevel(Game game);
    }
}
