/*
 * Requests third-level list data for a tag and page, with the same one-at-a-time loading flag as
 * the room presenters. The type argument decides whether the loading indicator appears and is
 * passed back with the result, so the view can tell how to apply the list. Server time stamps each
 * request. The callbacks hide loading, show the data or the error message, and release the flag;
 * destroy cancels the stored subscription.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Observable;
import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.nf.Contract.LiveThirdLevelContract;

public class LiveThirdLevelPresenter extends LiveThirdLevelContract.Presenter {

	 private Subscription subscription;
    private boolean loading;

    @Override
    public void requestThirdLevel(int dataType, int type, String tagId, int offset, int pageSize) {
        view.close();
        // Calls made while loading are ignored, including those with a different dataType or tag.
        if (loading) {
            return;
        }
        loading = true;
        // Only type 1 shows the indicator; other types still get hideLoading in every callback.
        if (type == 1) view.showLoading();
        long t = SoraApplication.getInstance().getServerTime();
        subscription = ((Observable<List<WrapperModel>>) execute(dataType, type, tagId, offset, pageSize, t))
                .subscribe(new APICallback<List<WrapperModel>>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        view.hideLoading();
                        view.showMessage(e.getMessage());
                        loading = false;
                    }

                    @Override
                    protected void onException(ApiException e) {
                        view.hideLoading();
                        view.showMessage(e.getMessage());
                        loading = false;
                    }

                    @Override
                    public void onNext(List<WrapperModel> data) {
                        view.hideLoading();
                        // type is captured from this call's parameter, so the result carries the
                        // type of the call that started it.
                        view.showThirdLevel(data, type);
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
