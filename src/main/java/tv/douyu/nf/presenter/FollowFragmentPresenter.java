/*
 * Loads follow recommendations for a view through execute(), with at most one request in flight.
 * Each attempt first closes the failure view and shows the spinner, and every outcome hides the
 * spinner, passes on either the data or the error message, and clears the requesting flag. destroy
 * cancels the subscription if it is still active.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import rx.Observable;
import rx.Subscription;

import tv.douyu.core.model.bean.FollowReco;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.nf.Contract.FollowFragmentContract;

public class FollowFragmentPresenter extends FollowFragmentContract.Presenter {
    /**
     * True from subscribe until a callback runs; while it is set, new calls are ignored.
     */
    private boolean requesting;

    private Subscription subscription;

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

    @Override
    public void requestFollowRecommend() {
        // Runs before the guard, so even an ignored call clears a failure view that is showing.
        view.close();
        if (requesting) {
            return;
        }
        requesting = true;
        view.showLoading();
        // execute's result is cast to a raw Observable, so the callback's type parameter must
        // match what it emits.
        subscription = ((Observable) execute()).subscribe(new APICallback<FollowReco>() {
            @Override
            public void onNext(FollowReco reco) {
                view.hideLoading();
                view.showFollowRecommend(reco);
                requesting = false;
            }

            @Override
            protected void onFailure(ApiException e) {
                view.hideLoading();
                view.showMessage(e.getMessage());
                requesting = false;
            }

            @Override
            protected void onException(ApiException e) {
                view.hideLoading();
                view.showMessage(e.getMessage());
                requesting = false;
            }
        });
    }
}
