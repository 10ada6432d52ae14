/*
 * Requests home titles one at a time and forwards each non-null list to the view.
 * requestHomeTitles sets a loading flag, shows loading, subscribes to the Observable returned by
 * execute, and keeps the subscription so destroy can cancel it. onCompleted or onError clears the
 * flag again. destroy also detaches the view, so requests have to be made while a view is
 * attached.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.core.model.bean.HomeTitle;

public class HomeContarct implements Contract {
    public interface View extends BaseView {
        void showHomeTitles(List<HomeTitle> list);
    }

    public static class Presenter extends BasePresenter<View, Observable<List<HomeTitle>>> {
        private static final String LOG_TAG = "HomeContarct.Presenter";
        /**
         * Set before subscribing and cleared only in onCompleted or onError, so a call made while
         * a request is in flight does nothing. If destroy unsubscribes before either callback
         * runs, the flag stays true.
         */
        private boolean loading = false;

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void destroy() {
            this.view = null;
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        private Subscription subscription;

        public void requestHomeTitles() {
            if (!loading) {
                loading = true;
                this.view.showLoading();
                this.view.close();
                subscription = execute().subscribe(new Subscriber<List<HomeTitle>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                        view.close();
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Throwable.getMessage can be null for exceptions created without a
                        // message. The flag is cleared so that a retry can start a new request.
                        view.showMessage(e.getMessage());
                        loading = false;
                    }

                    @Override
                    public void onNext(List<HomeTitle> list) {
                        showResult(list);
                    }

                    // A null list is dropped without any message, and the loading indicator is
                    // still cleared later by onCompleted.
                    public void showResult(List<HomeTitle> list) {
                        if (list != null) {
                            view.showHomeTitles(list);
                        }
                    }


                });
            }
        }
    }
}
