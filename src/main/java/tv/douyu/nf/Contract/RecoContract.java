/*
 * Requests recommendations one at a time. requestRecommend forwards its varargs unchanged to
 * execute, subscribes, and passes each non-null emitted list to showRecommend. A loading flag
 * blocks overlapping calls until onCompleted or onError runs. destroy unsubscribes the stored
 * subscription but, unlike HomeContarct, leaves the view assigned.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.core.model.WrapperModel;

public class RecoContract implements Contract {
    public interface View extends BaseView {
        void showRecommend(List<WrapperModel> wrapperModels);
    }

    public static class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {

        private static final String LOG_TAG = "RecoContract.Presenter";

        @Override
        public void start() {

        }

        @Override
        public void stop() {

        }

        @Override
        public void destroy() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        private Subscription subscription;

        /**
         * Package-private rather than private, so other classes in this package can read or reset
         * it. A call made while it is true returns without starting a request or touching the
         * view.
         */
        boolean loading = false;

        public void requestRecommend(Object... args) {
            if (!loading) {
                loading = true;
                this.view.showLoading();
                this.view.close();
                // The arguments go to execute as the same array, with no checks on count or type
                // here.
                subscription = execute(args).subscribe(new Subscriber<List<WrapperModel>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                        view.close();
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Throwable.getMessage may be null here. The flag is cleared so that a
                        // retry can start a new request.
                        view.showMessage(e.getMessage());
                        loading = false;
                    }

                    @Override
                    public void onNext(List<WrapperModel> wrapperModels) {
                        showResult(wrapperModels);
                    }

                    // A null list is ignored, and the loading indicator is still hidden by
                    // onCompleted.
                    public void showResult(List<WrapperModel> wrapperModels) {
                        if (wrapperModels != null) {
                            view.showRecommend(wrapperModels);
                        }
                    }
                });
            }
        }
    }
}
