/*
 * Loads outdoor rooms, passing the caller's arguments straight to execute, with a loading flag so
 * that only one request runs at a time. The first argument must be an Integer type; type 0 shows
 * the loading indicator, and the type is handed back with the rooms. Every callback hides loading
 * and clears the flag; destroy unsubscribes the stored subscription.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.List;

import rx.Observable;
import rx.Subscription;

import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.nf.Contract.OutDoorFragmentContract;

public class OutDoorFragmentPresenter extends OutDoorFragmentContract.Presenter {
    private Subscription subscription;
    private boolean loading;
    private int type;

    @Override
    public void requestOutdoorRooms(Object... params) {
        // Assigned before the loading check, so a dropped call still replaces the field, while
        // requestType below keeps this call's value; params[0] must be a non-null Integer or the
        // cast and unboxing throw.
        type = (Integer) params[0];
        view.close();
        if (loading) {
            return;
        }
        loading = true;
        final int requestType = type;
        // Only type 0 shows the indicator; hideLoading runs in every callback anyway.
        if (type == 0) view.showLoading();
        // The whole params array, including the type at index 0, is forwarded to execute.
        subscription = ((Observable<List<Room>>) execute(params))
                .subscribe(new APICallback<List<Room>>() {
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
                    public void onNext(List<Room> data) {
                        view.hideLoading();
                        // Sends the type the request was made with.
                        view.showOutdoorRooms(data, requestType);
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
