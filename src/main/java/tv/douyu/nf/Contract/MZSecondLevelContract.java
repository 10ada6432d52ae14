/*
 * Pairs a view that receives an offset and a WrapperModel list with an abstract presenter
 * requested by doto status, tag id, sort count and lpHot.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.core.model.WrapperModel;

public class MZSecondLevelContract implements Contract {
    public interface View extends BaseView {
        void showSecondLevel(int offset, List<WrapperModel> list);
    }

    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        /**
         * No offset parameter is passed in, so the offset given to showSecondLevel comes from the
         * implementing subclass.
         */
        public abstract void requestSecondLevelGames(int dotoStatus, String tagId, int sortCount, int lpHot);
    }
}
