/*
 * Loads the games of a Column and keeps two lists. games holds a synthetic entry labelled with the
 * literal 全部, followed by the server's games. topGames holds at most six entries, ordered by the
 * user's saved order. loadColumnGames fetches with the column short name and the server time. It
 * then merges in the list saved through SPData under a key of user id plus short name, saves the
 * result and shows it. pinGame later moves or inserts a game at index 1 and saves again, and both
 * the callback and pinGame read the context from the attached view.
 */
package tv.douyu.nf.Contract;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.base.SoraApplication;
import tv.douyu.core.model.SharePreference.SPData;
import tv.douyu.core.model.bean.Column;
import tv.douyu.core.model.bean.Game;

public class LiveColumnContract implements Contract {
    public interface View extends BaseView {
        void showColumnGames(List<Game> list);
    }

    public static class Presenter extends BasePresenter<View, Observable<List<Game>>> {

        private static final String LOG_TAG = "LiveColumnContract.Presenter";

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

        private Subscription subscription;

        /**
         * A null column is ignored. There is no loading flag, so each call starts a new
         * subscription and replaces the stored one, and destroy cancels only the latest.
         */
        public void loadColumnGames(final Column column) {
            if (column != null) {
                String shortName = column.getShort_name();
                this.view.showLoading();
                this.view.close();
                long currentTime = SoraApplication.getInstance().getServerTime();
                subscription = execute(shortName, currentTime).subscribe(new Subscriber<List<Game>>() {
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                        view.close();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(List<Game> list) {
                        showResult(list);
                    }

                    public void showResult(List<Game> list) {
                        if (list != null) {
                            final Context applicationContext = view.getContext().getApplicationContext();
                            int userId = SPData.getInstance(applicationContext).system.getUserId();
                            // games is assigned only here, so index 0 of games is always the
                            // synthetic entry. That entry carries the column's cate id as its tag
                            // id and the column's push_nearby value.
                            games = new ArrayList<Game>();
                            Game all = new Game();
                            all.setTag_name("全部");
                            all.setTag_id(column.getCate_id());
                            all.setPush_nearby(column.getPush_nearby());
                            games.add(0, all);
                            games.addAll(list);
                            topGames = new ArrayList<Game>();
                            // The key is built by int plus String concatenation: user id 42 and
                            // short name abc give the key 42abc, so each user keeps a separate
                            // order per column.
                            String lastGames = SPData.getInstance(applicationContext).system.getLiveColumnGame(userId + column.getShort_name());
                            if (!TextUtils.isEmpty(lastGames)) {
                                // This local list shadows the games field, which is reached below
                                // as Presenter.this.games.
                                List<Game> games = JSON.parseArray(lastGames, Game.class);
                                if (games != null) {
                                    // Tag names serve as identity here. Saved entries whose tag
                                    // name is no longer among the current games are dropped.
                                    Iterator iterator = games.iterator();
                                    while (iterator.hasNext()) {
                                        Game tmpGame = (Game) iterator.next();
                                        boolean find = findMatchingGame(tmpGame, Presenter.this.games) != null;
                                        if (!find) {
                                            iterator.remove();
                                        }
                                    }

                                    // Each remaining saved entry is swapped for the current object
                                    // with the same tag name. As a result, the shown list carries
                                    // fresh data and shares its instances with games.
                                    for (int i = 0; i < games.size(); i++) {
                                        Game newGame = findMatchingGame(games.get(i), Presenter.this.games);
                                        if (newGame != null) {
                                            games.set(i, newGame);
                                        }
                                    }

                                    // copyGames ends up holding the current games that are not
                                    // already saved, in server order.
                                    List<Game> copyGames = new ArrayList<>();
                                    copyGames.addAll(Presenter.this.games);
                                    Iterator<Game> it = copyGames.iterator();
                                    while (it.hasNext()) {
                                        Game tmp = it.next();
                                        boolean find = findMatchingGame(tmp, games) != null;
                                        if (find) {
                                            it.remove();
                                        }
                                    }

                                    // Saved order comes first, then new games, and the result is
                                    // cut to six. Example: saved All,B,A and current All,A,B,C
                                    // give copy C, then mix All,B,A,C, then topGames All,B,A,C.
                                    List<Game> mixGames = new ArrayList<>();
                                    mixGames.addAll(games);
                                    mixGames.addAll(copyGames);
                                    topGames.addAll(mixGames.subList(0, Math.min(6, mixGames.size())));
                                } else {
                                    // When parsing yields null, the first six current games are
                                    // used, with the synthetic entry first.
                                    topGames.addAll(Presenter.this.games.subList(0, Math.min(6, Presenter.this.games.size())));
                                }
                                // The merged list is written back on every load, so entries
                                // dropped or replaced above do not survive to the next load.
                                SPData.getInstance(applicationContext).system.setLiveColumnGame(userId + column.getShort_name(), JSON.toJSONString(topGames));

                            } else {
                                topGames.addAll(Presenter.this.games.subList(0, Math.min(6, Presenter.this.games.size())));
                                SPData.getInstance(applicationContext).system.setLiveColumnGame(userId + column.getShort_name(), JSON.toJSONString(topGames));

                            }
                            view.showColumnGames(topGames);
                        }
                    }
                });
            }
        }

        /**
         * Linear search that returns the first entry whose tag name equals item's by
         * TextUtils.equals, which treats two null names as equal. It returns null when nothing
         * matches.
         */
        private static Game findMatchingGame(Game item, List<Game> originalGames) {
            boolean find;
            for (int i = 0; i < originalGames.size(); i++) {
                find = TextUtils.equals(item.getTag_name(), originalGames.get(i).getTag_name());
                if (find) {
                    return originalGames.get(i);
                }
            }
            return null;
        }

        private List<Game> games = Collections.emptyList(); // 全部的游戏


        /**
         * Returns the field's list itself rather than a copy.
         */
        public List<Game> getGames() {
            return games;
        }

        /**
         * Empty and immutable until the first non-null load, and pinGame does nothing while it is
         * empty.
         */
        private List<Game> topGames = Collections.emptyList();

        public List<Game> getTopGames() {
            // This reassigns the field to a view of at most six entries, so calling the getter
            // also trims the state that later pins work on.
            topGames = topGames.subList(0, Math.min(6, topGames.size()));
            return topGames;
        }

        /**
         * Needs an attached view for its context. Index 0 is never moved, so the first entry stays
         * put and the pinned game takes slot 1.
         */
        public void pinGame(Column column, Game game) {
            if (!topGames.isEmpty()) {
                // Index 1 is read only when the list holds at least two entries.
                if (topGames.size() < 2 ? !topGames.contains(game) : !topGames.get(1).equals(game)) {
                    Context applicationContext = view.getContext().getApplicationContext();
                    int userId = SPData.getInstance(applicationContext)
                            .system.getUserId();
                    // Matching here uses Game.equals, not tag names. Example: pinning D on
                    // All,A,B,C,D,E removes it from slot 4 and reinserts it, giving All,D,A,B,C,E.
                    int pos = topGames.indexOf(game);
                    if (pos != -1) {
                        Game temp = topGames.remove(pos);
                        topGames.add(1, temp);
                        topGames = topGames.subList(0, Math.min(6, topGames.size()));
                        SPData.getInstance(applicationContext).system
                                .setLiveColumnGame(userId + column.getShort_name(),
                                        JSON.toJSONString(topGames));
                    } else {
                        // A new game pushes the rest down and anything past six falls off.
                        // Example: pinning G on All,A,B,C,D,E gives All,G,A,B,C,D, and on a
                        // single-entry list it is appended at index 1.
                        topGames.add(1, game);
                        topGames = topGames.subList(0, Math.min(6, topGames.size()));
                        SPData.getInstance(applicationContext).system
                                .setLiveColumnGame(userId + column.getShort_name(),
                                        JSON.toJSONString(topGames));
                    }
                }
            }
        }
    }
}
