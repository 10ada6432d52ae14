/*
 * Pairs a view that receives a single FollowReco object with an abstract presenter whose
 * Observable emits that same type. requestFollowRecommend takes no arguments and is implemented by
 * a subclass.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import rx.Observable;

import tv.douyu.core.model.bean.FollowReco;

public class FollowFragmentContract implements Contract {
    public interface View extends BaseView {
        void showFollowRecommend(FollowReco data);
    }
    public static abstract class Presenter extends BasePresenter<View, Observable<FollowReco>> {
        public abstract void requestFollowRecommend();
    }
}
