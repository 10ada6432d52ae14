/*
 * Loads the list of live columns and shows it. loadColumns shows loading, reads the server time
 * from SoraApplication, passes it to execute, and keeps the subscription so destroy can cancel it.
 * Each non-null emitted list goes to showColumns, and an error is shown as its message.
 */
package tv.douyu.nf.Contract;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.core.model.bean.Column;

public class LiveContract implements Contract {
    public interface View extends BaseView {
        void showColumns(List<Column> list);
    }

    public static class Presenter extends BasePresenter<View, Observable<List<Column>>> {

        private static final String LOG_TAG = "LiveContract.Presenter";

        @Override

        public void start() {

        }

        @Override
        public void stop() {

        }

        @Override
        public void destroy() {
            // Only the subscription is cancelled. The view stays assigned here.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        private Subscription subscription;

        public void loadColumns() {
            // Unlike HomeContarct, there is no in-flight guard, so each call starts a new
            // subscription and overwrites the stored one. destroy can then cancel only the latest.
            this.view.showLoading();
            this.view.close();
            long currentTime = SoraApplication.getInstance().getServerTime();
            subscription = execute(currentTime).subscribe(new Subscriber<List<Column>>() {
                @Override
                public void onCompleted() {
                    view.hideLoading();
                    view.close();
                }

                @Override
                public void onError(Throwable e) {
                    view.hideLoading();
                    view.showMessage(e.getMessage());
                }

                @Override
                public void onNext(List<Column> columns) {
                    showResult(columns);
                }

                public void showResult(List<Column> list) {
                    // A null emission is skipped silently, and onCompleted still hides the loading
                    // indicator.
                    if (list != null) {
                        view.showColumns(list);
                    }
                }
            });
        }
    }
}
