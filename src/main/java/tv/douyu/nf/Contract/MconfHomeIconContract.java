/*
 * Pairs a view that receives one MConfHomeIcon with an abstract presenter whose Observable emits
 * that single object, requested through requestHomeIcon with no arguments.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import rx.Observable;

import tv.douyu.core.model.bean.MConfHomeIcon;

public class MconfHomeIconContract implements Contract {
    public interface View extends BaseView{
        void showHomeIcon(MConfHomeIcon icon);
    }
    public static abstract class Presenter extends BasePresenter<View, Observable<MConfHomeIcon>>{
        public abstract void requestHomeIcon();
    }
}
