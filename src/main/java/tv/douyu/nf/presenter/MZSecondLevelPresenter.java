/*
 * Loads a page of second-level entries for a tag, stamped with server time, and returns them to
 * the view with the caller's type. Each call shows loading and starts a new request, with nothing
 * to stop a second one while the first is running. Errors hide loading and show the message, data
 * is passed straight through, and completion hides loading. destroy unsubscribes the subscription
 * from the latest call.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Observable;
import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.nf.Contract.MZSecondLevelContract;

public class MZSecondLevelPresenter extends MZSecondLevelContract.Presenter {

    public static final String TAG = MZSecondLevelPresenter.class.getSimpleName();
    private Subscription subscription;

    @Override
    public void requestSecondLevelGames(final int type, String tagId, int offset, int limit) {
        view.showLoading();
        view.close();
        // Read once per call so the request carries the server clock rather than the device clock.
        long t = SoraApplication.getInstance().getServerTime();
        subscription = ((Observable<List<WrapperModel>>) execute(tagId, offset, limit, t))
                .subscribe(new APICallback<List<WrapperModel>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        view.hideLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    protected void onException(ApiException e) {
                        view.hideLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(List<WrapperModel> data) {
                        // type is this call's final parameter, so pages from different calls keep
                        // their own type.
                        view.showSecondLevel(type, data);
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                        view.close();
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
