/*
 * Loads the sub-categories of a given category and shows them with an extra leading entry for the
 * whole category. The category argument is not sent to execute; it is only used to build that
 * entry and for logging. Loading is shown at the start and hidden on error, on data and again on
 * completion.
 */
package tv.douyu.nf.presenter;

import com.orhanobut.logger.MasterLog;

import douyu.domain.ApiException;

import java.util.List;

import rx.Observable;
import rx.Subscription;

import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.nf.Contract.MZFirstLevelContract;

public class MZFirstLevelPresenter extends MZFirstLevelContract.Presenter {

    public static final String TAG = MZFirstLevelPresenter.class.getSimpleName();
    private Subscription subscription;

    @Override
    public void requestSecondLevel(final Game category) {
        view.showLoading();
        view.close();

        subscription = ((Observable<List<Game>>)execute())
                .subscribe(new APICallback<List<Game>>() {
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
                    public void onNext(List<Game> data) {
                        view.hideLoading();
                        if (data != null) {
                            // Synthetic entry named 全部 that takes the parent category's tag id,
                            // inserted at index 0 so it is listed first; e.g. three returned games
                            // become four, with this one first.
                            Game def = new Game();
                            def.setTag_name("全部");
                            def.setTag_id(category.getTag_id());
                            data.add(0, def);
                        }
                        MasterLog.g(TAG, "tagId=" + category.getTag_id() + " , tagName=" + category.getTag_name());
                        // A null list reaches the view unchanged, without the extra entry.
                        view.showFirstLevel(data);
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
