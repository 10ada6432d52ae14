/*
 * Requests the entertainment list for a view through execute(), showing the spinner first and, on
 * any outcome, hiding it and passing on either the list or the error message. There is no
 * in-flight guard: each call subscribes anew and overwrites the stored subscription, so destroy
 * cancels only the latest one.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.nf.Contract.EntertainmentFragmentContract;

public class HomeEntertainmentPresenter extends EntertainmentFragmentContract.Presenter {
    public static final String TAG = HomeEntertainmentPresenter.class.getSimpleName();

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
    public void requestEntertainment() {
        view.showLoading();
        // Failure and exception are handled alike, each sending the exception's message to
        // showMessage.
        subscription = ((Observable) execute()).subscribe(new APICallback<ArrayList<WrapperModel>>() {

            @Override
            public void onNext(ArrayList<WrapperModel> list) {
                view.hideLoading();
                view.showEntertainment(list);
            }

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
        });
    }
}
