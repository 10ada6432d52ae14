/*
 * Pairs a view that shows BtViewPagerModel banners with an abstract presenter whose Observable
 * emits Game lists. The two element types differ, so nothing here passes presenter results
 * straight to the view.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;

import tv.douyu.core.model.bean.BtViewPagerModel;
import tv.douyu.core.model.bean.Game;

public class LiveOftenContract implements Contract {
    public interface View extends BaseView {
        void showOftenBanners(List<BtViewPagerModel> list);
    }
    public static abstract class Presenter extends BasePresenter<View, Observable<List<Game>>> {
        public abstract void requestOften();
    }
}
