/*
 * Fetches a page of face-score entries for a tag and passes them to the view together with the
 * caller's type. Unlike the flag-guarded presenters, it starts a new request on every call. The
 * loading indicator is hidden on errors and on completion, while onNext only delivers data.
 * destroy unsubscribes only the subscription stored by the most recent call.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Observable;
import rx.Subscription;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.nf.Contract.MZFaceScoreContract;

public class MZFaceScorePresenter extends MZFaceScoreContract.Presenter  {
	   
    private static final String TAG = MZFaceScorePresenter.class.getSimpleName();
    /**
     * Values defined for the type argument; this presenter only passes type through unchanged.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    private Subscription subscription;

    @Override
    public void requestMzFaceScores(final int type, String tagId, int offset, int limit) {
        view.showLoading();
        view.close();

        // No server time is sent here; execute gets only the tag, offset and limit.
        subscription = ((Observable<List<WrapperModel>>) execute(tagId, offset, limit))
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
                        // Loading stays visible here; onCompleted hides it after the data has been
                        // handed over.
                        view.showMzFaceScores(type,data);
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
