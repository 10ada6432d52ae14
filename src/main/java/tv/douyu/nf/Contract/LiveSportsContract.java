/*
 * Pairs a sports view that takes Room lists with an abstract presenter over an Observable of Room
 * lists, requested by an offset and an lpHot value.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.core.model.bean.Room;

public class LiveSportsContract implements Contract {
   public interface View extends BaseView {
       void showSports(List<Room> list);
   }
   public static abstract class Presenter extends BasePresenter<View, Observable<List<Room>>> {
       public abstract void requestSports(int offset, int lpHot);
   }
}
