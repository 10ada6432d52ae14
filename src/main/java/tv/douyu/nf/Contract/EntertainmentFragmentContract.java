/*
 * Defines the contract for the entertainment list. The view receives an ArrayList of WrapperModel,
 * which is the same type the presenter's Observable emits, and a subclass implements
 * requestEntertainment.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.ArrayList;

import rx.Observable;

import tv.douyu.core.model.WrapperModel;

public class EntertainmentFragmentContract implements Contract {
    public interface View extends BaseView {
        void showEntertainment(ArrayList<WrapperModel> list);
    }
    public static abstract class Presenter extends BasePresenter<View, Observable<ArrayList<WrapperModel>>> {
        public abstract void requestEntertainment();
    }
}
