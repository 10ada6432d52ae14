/*
 * Pairs an outdoor view, which gets a Room list plus an offset, with an abstract presenter over
 * Room lists.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.core.model.bean.Room;

public class OutDoorFragmentContract implements Contract {
    public interface View extends BaseView {
        void showOutdoorRooms(List<Room> rooms,int offset);
    }
    public static abstract class Presenter extends BasePresenter<View, Observable<List<Room>>> {
        /**
         * The arguments are untyped varargs, so their count, order and meaning are fixed only by
         * the implementing subclass.
         */
        public abstract void requestOutdoorRooms(Object...args);
    }
}
