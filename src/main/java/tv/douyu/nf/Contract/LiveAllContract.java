/*
 * Pairs a paged view, which receives a WrapperModel list together with an offset, with an abstract
 * presenter that is requested by doto status, sort count and offset.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.core.model.WrapperModel;

public class LiveAllContract implements Contract {
    public interface View extends BaseView {
        void showAllLive(List<WrapperModel> list, int offset);
    }
    public static abstract class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        public abstract void requestAllLive(int dotoStatus, int sortCount, int offset);
    }
}
