/*
 * Each call records the page, cancels any request still running, shows the spinner, and asks
 * execute() for that page, game id and sort order along with the server's current time. The result
 * goes to showAllLive tagged with currentPage, and every callback path hides the spinner and
 * clears requesting. destroy cancels an active subscription.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Observable;
import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.nf.Contract.LiveAllContract;

/**
 * Loads all live rooms page by page; only one request runs at a time, a new one replacing it.
 */
public class LiveAllPresenter extends LiveAllContract.Presenter {

    /**
     * True from subscribe until a callback runs; when it is set, the next call unsubscribes the
     * running request before starting its own.
     */
    private boolean requesting;

    private Subscription subscription;

    /**
     * The callback reads this field, not the captured page; because the earlier request is
     * cancelled, it holds the page of the one still running. Example: page 2 then page 3 in quick
     * succession cancels page 2, and the list is shown as page 3.
     */
    int currentPage;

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
    public void requestAllLive(final int page, int gid, int sort) {
        // A pending request is cancelled, so only the one asked for last reports under this page.
        currentPage = page;

        view.close();
        if (requesting) {
            subscription.unsubscribe();
        }
        requesting = true;
        view.showLoading();

        // Server time, not device time, is sent with the request.
        long currentTime = SoraApplication.getInstance().getServerTime();
        subscription = ((Observable) execute(page, gid, sort, currentTime)).subscribe(new APICallback<List<WrapperModel>>() {


            @Override
            public void onNext(List<WrapperModel> list) {
                view.hideLoading();
                view.showAllLive(list, currentPage);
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
