/*
 * Loads a page of sports rooms for the view, and the loading flag keeps a second load from
 * starting while one is running. requestSports stamps the request with server time and subscribes
 * to the Observable from execute. Each callback hides loading, shows the rooms or the error
 * message, then clears the flag so the next request can run. destroy unsubscribes the last stored
 * subscription.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Observable;
import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.nf.Contract.LiveSportsContract;

public class LiveSportsPresenter extends LiveSportsContract.Presenter {

    private Subscription subscription;
    private boolean loading;

    @Override
    public void requestSports(int page, int pageSize) {
        // Runs before the loading check, so even a call that is dropped reaches close.
        view.close();
        if (loading) {
            return;
        }
        loading = true;
        view.showLoading();
        // Server time, not the device clock, is passed to execute along with the page arguments.
        long t = SoraApplication.getInstance().getServerTime();
        subscription = ((Observable<List<Room>>) execute(page, pageSize, t))
                .subscribe(new APICallback<List<Room>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        view.hideLoading();
                        view.showMessage(e.getMessage());
                        // Cleared in every outcome; if it stayed true, every later call would
                        // return early.
                        loading = false;
                    }

                    @Override
                    protected void onException(ApiException e) {
                        view.hideLoading();
                        view.showMessage(e.getMessage());
                        loading = false;
                    }

                    @Override
                    public void onNext(List<Room> data) {
                        view.hideLoading();
                        view.showSports(data);
                        loading = false;
                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        if (null != subscription && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
