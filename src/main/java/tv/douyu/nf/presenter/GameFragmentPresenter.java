/*
 * Loads the games list for a view, forwarding the caller's arguments to execute() unchanged, and
 * allows one request at a time. Each result path hides the spinner and resets the requesting flag;
 * a successful load also closes the failure view after handing over the list. destroy unsubscribes
 * if the request is still active.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Observable;
import rx.Subscription;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.nf.Contract.GameFragmentContract;

public class GameFragmentPresenter extends GameFragmentContract.Presenter {
    /**
     * Set while a request is in flight; calls made meanwhile only close the failure view and
     * return.
     */
    private boolean requesting = false;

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
    public void requestGames(Object... objects) {
        view.close();
        if (requesting) {
            return;
        }
        requesting = true;
        view.showLoading();
        // The varargs array is passed on as is, so its count and order must be what execute
        // expects.
        subscription = ((Observable) execute(objects)).subscribe(new APICallback<List<WrapperModel>>() {
            @Override
            public void onNext(List<WrapperModel> list) {
                // The list is delivered before the spinner and failure view are hidden.
                view.showGames(list);
                view.hideLoading();
                view.close();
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
