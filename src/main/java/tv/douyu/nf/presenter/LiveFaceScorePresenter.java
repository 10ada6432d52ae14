/*
 * Loads face-score room lists for a view, telling requests apart by an integer load type. One
 * request runs at a time: a repeat of the running load type is dropped, and a different load type
 * cancels the running request. The accepted load type is kept in a field and handed back with the
 * result, and each callback hides the spinner and clears requesting. destroy unsubscribes an
 * active request.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Observable;
import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.nf.Contract.LiveFaceScoreContract;

public class LiveFaceScorePresenter extends LiveFaceScoreContract.Presenter {

    public static final String TAG = LiveFaceScorePresenter.class.getSimpleName();

    private boolean requesting;

    private Subscription subscription;

    /**
     * Load type of the latest accepted request; the callback reports the list under this field,
     * not the method parameter.
     */
    private int loadType;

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
    public void requestFaceScores(final int loadType, String shortName, int offset, int pageSize) {
        view.close();

        // A request for the running load type is dropped; one for another load type replaces the
        // running request.
        if (requesting) {
            if (this.loadType == loadType) {
                return;
            }
            // Example: with type 0 running, a type 1 call cancels type 0 and starts type 1, while
            // another type 0 call simply returns.
            subscription.unsubscribe();
        }
        this.loadType = loadType;
        requesting = true;

        view.close();

        // Only load type 0 shows the full spinner; other load types load without it.
        if (loadType == 0) {
            view.showLoading();
        }
        long currentTime = SoraApplication.getInstance().getServerTime();
        // execute receives load type, short name, offset, page size and server time, in that
        // order.
        subscription = ((Observable) execute(loadType, shortName, offset, pageSize, currentTime)).subscribe(new APICallback<List<WrapperModel>>() {

            @Override
            public void onNext(List<WrapperModel> list) {
                // hideLoading runs for every load type, including those that never showed the
                // spinner.
                view.hideLoading();
                view.showFaceScores(list, LiveFaceScorePresenter.this.loadType);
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
