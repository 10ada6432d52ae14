/*
 * Fetches the home icon configuration on each requestHomeIcon call and hands the result to the
 * view. No loading indicator is used, and both error callbacks are empty, so a failed fetch leaves
 * the view unchanged. destroy unsubscribes the stored request.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import rx.Observable;
import rx.Subscription;

import tv.douyu.core.model.bean.MConfHomeIcon;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.nf.Contract.MconfHomeIconContract;

public class MconfHomeIconPresenter extends MconfHomeIconContract.Presenter{

    private Subscription subscription;

    @Override
    public void requestHomeIcon() {
        subscription = ((Observable<MConfHomeIcon>) execute())
                .subscribe(new APICallback<MConfHomeIcon>() {
                    // Errors are dropped here without any view call.
                    @Override
                    protected void onFailure(ApiException e) {

                    }

                    @Override
                    protected void onException(ApiException e) {

                    }

                    @Override
                    public void onNext(MConfHomeIcon data) {
                        // Called for each emitted value; nothing is shown on completion.
                        view.showHomeIcon(data);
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
