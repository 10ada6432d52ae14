/*
 * Builds the Game page's banner of frequently used categories. The local list comes from the
 * application's GameTypeManager; when it is null or empty, the view gets null and no request is
 * made. Otherwise the server's game list is fetched, local entries that match a server game by
 * both tag id and tag name are kept, and the manager's list is replaced with them. Copies carrying
 * the server's push_nearby flag go to showOftenBanners. Each outcome hides the spinner and clears
 * requesting.
 */
package tv.douyu.nf.presenter;

import douyu.domain.ApiException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.GameTypeManager;
import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.service.utils.APICallback;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.nf.Contract.LiveOftenContract;

public class LiveOftenPresenter extends LiveOftenContract.Presenter {
    /**
     * True while the server request is in flight; further calls show the spinner and return.
     */
    private boolean requesting;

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

    /**
     * Game页常用分类
     */
    @Override
    public void requestOften() {
        // Shown before the guard, so a call ignored as a duplicate still shows the spinner.
        view.showLoading();
        if (requesting) {
            return;
        }
        requesting = true;

        final GameTypeManager gameTypeManager = SoraApplication.getInstance().gameTypeManager;
        final List<BtViewPagerModel> games = gameTypeManager.getOftenGames();
        // Null banners tell the view there are no often-used categories; requesting is reset here
        // because no callback will do it.
        if (games == null || games.size() == 0) {
            view.hideLoading();
            requesting = false;
            ((LiveOftenContract.View) view).showOftenBanners(null);
            return;
        }



        subscription = ((Observable) execute()).subscribe(new APICallback<List<Game>>() {
            @Override
            public void onNext(List<Game> list) {
                view.hideLoading();
                requesting = false;

                // converted keeps the app-model entries to save back; couldGotoGames holds
                // core-bean copies for display.
                List<BtViewPagerModel> converted = new ArrayList<BtViewPagerModel>();
                List<tv.douyu.core.model.bean.BtViewPagerModel> couldGotoGames = new ArrayList<tv.douyu.core.model.bean.BtViewPagerModel>();

                // The outer loop over local entries keeps their order, and break stops at the
                // first match so each local entry is added at most once. Example: local [A, B, C]
                // against server [C, A] gives [A, C].
                for (BtViewPagerModel game : games) {
                    for (Game cloudGame : list) {
                        // Both id and name must match, so a local entry whose name differs from
                        // the server's is dropped.
                        if (game.getPageID().equals(cloudGame.getTag_id()) && game.getTitle().equals(cloudGame.getTag_name())) {
                            converted.add(game);
                            tv.douyu.core.model.bean.BtViewPagerModel g=new tv.douyu.core.model.bean.BtViewPagerModel();
                            g.setPic_url(game.getPic_url());
                            g.setTitle(game.getTitle());
                            g.setPageID(game.getPageID());
                            g.setPush_nearby(cloudGame.getPush_nearby());
                            couldGotoGames.add(g);
                            break;
                        }
                    }
                }
                // Local entries with no server match are removed from the manager's stored list.
                gameTypeManager.setOftenGames(converted);

                // 最多展示15个分类
                if (couldGotoGames.size() > 15) {
                    // Only the first 15 matches in local order are shown; the manager's stored
                    // list still holds them all.
                    couldGotoGames = couldGotoGames.subList(0, 15);
                }
                ((LiveOftenContract.View) view).showOftenBanners(couldGotoGames);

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
