/*
 * Robolectric tests that open the app's home, live, portrait-room, search and category screens
 * against the data store served by the StandIns rule, and check what each screen lays out, loads
 * and opens. Each test first edits the store, then builds an activity with setup() and polls with
 * Wait.until. The polled Callables advance the paused main looper by 50 ms before each look, so
 * answers and layout passes land between looks. Most checks go through laidOut, which only counts
 * a text view whose box, clipped by its ancestors' boxes, keeps area on screen. withText,
 * firstGallery, liveAllPage and shownThirdLevel find the views and fragments the assertions act
 * on.
 */
package tv.douyu.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.douyu.test.Views.assertOnScreen;
import static tv.douyu.test.Views.shown;
import static tv.douyu.test.Views.shows;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dy.live.activity.MZLiveActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import douyu.domain.extension.ImageLoader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import plugin.tv.douyu.android.R;
import tv.douyu.control.adapter.HomeEntertainmentAdapter;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.RecoGameBean;
import tv.douyu.model.bean.UpdateInfoBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LivePagerAdapter;
import tv.douyu.nf.fragment.LiveAllFragment;
import tv.douyu.test.Permissions;
import tv.douyu.test.StandIns;
import tv.douyu.test.Wait;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobileLookActivity;
import tv.douyu.view.activity.SearchActivity;
import tv.douyu.view.activity.SecondLevelLiveActivity;
import tv.douyu.view.view.GameGridViewGallery;
import tv.douyu.view.view.VideoGameGridViewGallery;

/**
 * Job 2: the home page recommends the stand-in's games and hot rooms, its "more" opens the live tab's page of all
 * live rooms (paged by offset, pulled down to reload), and a game opens its category screen with its third levels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeLiveListsTest {

    /**
     * JUnit builds the class afresh for each test method, so this field gives every test its own
     * StandIns; tests reach its data through servers.api.getStore().
     */
    @Rule
    public StandIns servers = new StandIns();

    /** Whether a text view with text is laid out where the screen shows it (a view of no height shows nothing). */
    static Callable<Boolean> laysOut(final View root, final String text) {
        // Wait.until calls this again at each look, so the check is made against the view tree as
        // it stands at that moment.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Advancing the main looper's clock runs the messages that have come due in those
                // 50 ms, such as delivered answers and posted layout passes; without it nothing
                // posted would ever run between looks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return laidOut(root, text);
            }
        };
    }

    /** As laysOut, in a page's view as it is at each look. */
    static Callable<Boolean> laysOutIn(final Fragment page, final String text) {
        // The page's view is read again at every call because a fragment's view can be destroyed
        // and built anew, as when a pager page is left and opened again; a page with no view yet
        // counts as not laid out.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return page.getView() != null && laysOut(page.getView(), text).call();
            }
        };
    }

    /**
     * Depth-first search that stops at the first text view whose whole text equals the text and
     * which keeps some area on screen. A matching view that is clipped away returns false, so the
     * search goes on to its siblings and other branches.
     */
    private static boolean laidOut(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // its box, clipped by each parent's box (all in window coordinates), keeps some room
            int[] at = new int[2];
            // Both the view and each parent are measured in window coordinates, so their boxes can
            // be intersected directly.
            view.getLocationInWindow(at);
            Rect box = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // Climbs the parents until the box has no height left or the top of the tree is
            // reached; once the box is empty, further parents cannot give it room back.
            for (View v = view; box.height() > 0 && v.getParent() instanceof View; v = (View) v.getParent()) {
                View parent = (View) v.getParent();
                parent.getLocationInWindow(at);
                // Rect.intersect leaves the box unchanged when there is no overlap, so it has to
                // be emptied here. Example: text at y 600..640 under a parent spanning 0..620
                // keeps 600..620, height 20, and counts; under a parent spanning 0..590 it is
                // emptied and does not count.
                if (!box.intersect(at[0], at[1], at[0] + parent.getWidth(), at[1] + parent.getHeight())) {
                    box.setEmpty();
                }
            }
            // isShown also needs the view and every ancestor visible and the view attached to a
            // window. Both sides are checked, so a text squeezed to zero width fails just as one
            // of zero height does.
            return view.isShown() && box.height() > 0 && box.width() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (laidOut(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks for an exact item count: a list that loaded too few rows or too many both fail, and a
     * list with no adapter yet counts as not holding them.
     */
    private static Callable<Boolean> holds(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        };
    }

    /**
     * Permissions are granted before the activity is built, because setup() runs create, start,
     * resume and visible straight away.
     */
    private static MainActivity openMain() throws Exception {
        Application app = Permissions.grantAll();
        // SplashActivity opens the tabs with this intent.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /** Turns the home pager to a page once the home titles have come: before them it holds no pages to turn to. */
    private static void homePage(MainActivity main, final int page) {
        // getCount() > page means the index exists. Example: page 4 needs at least five titles.
        final ViewPager home = (ViewPager) main.findViewById(R.id.home_vp);
        Wait.until("the home titles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getAdapter() != null && home.getAdapter().getCount() > page;
            }
        });
        // false turns the page at once, with no smooth scroll left running across later looks.
        home.setCurrentItem(page, false);
    }

    /**
     * The live tab's fragment is found among the activity's fragments, and its page of all rooms
     * among that fragment's children. Finding none fails the test with a message instead of a null
     * pointer later on.
     */
    private static Fragment liveAllPage(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof tv.douyu.nf.fragment.LiveFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof LiveAllFragment) {
                        return page;
                    }
                }
            }
        }
        throw new AssertionError("no page of all live rooms");
    }

    /** Live rooms 3001.. of one game, named "<name> <n>", hottest first. */
    private void addLiveRooms(int count, String name, String cateId) {
        // Example: count 25 adds rooms 3001..3025, named "<name> 1".."<name> 25", with online
        // counts 799..775. Each room has a lower count than the one before it, so the list is
        // hottest first. All of them share owner 10004 and show_status "1".
        for (int i = 1; i <= count; i++) {
            JSONObject room = new JSONObject();
            room.put("room_id", String.valueOf(3000 + i));
            room.put("room_name", name + " " + i);
            room.put("owner_uid", "10004");
            room.put("cate_id", cateId);
            room.put("online", String.valueOf(800 - i));
            room.put("show_status", "1");
            servers.api.getStore().rooms().add(room);
        }
    }

    @Test
    public void homeShowsGamesAndHotRoomsAndMoreOpensAllLiveRooms() throws Exception {
        // 25 rooms of category 4 on top of the rooms the store already holds, so the list of all
        // live rooms runs past its first page of 20.
        addLiveRooms(25, "夜跑", "4");
        MainActivity main = openMain();
        final View root = main.getWindow().getDecorView();
        Wait.until("the games row", laysOut(root, "英雄联盟"));
        // the first hot rooms show on the phone's screen as the page opens, two a row
        Wait.until("the hot rooms", laysOut(root, "王者上分局 今晚冲榜"));
        int[] first = new int[2];
        int[] second = new int[2];
        withText(root, "王者上分局 今晚冲榜").getLocationInWindow(first);
        withText(root, "英雄联盟 钻石局教学").getLocationInWindow(second);
        // The same y and a smaller x put the two rooms in one row, the first on the left.
        assertTrue("two rooms a row", first[1] == second[1] && first[0] < second[0]);
        List<String> screen = shown(root);
        // Order is taken from the positions of the two titles in the list that shown() returns.
        assertTrue("hottest first", screen.indexOf("王者上分局 今晚冲榜") < screen.indexOf("英雄联盟 钻石局教学"));
        assertTrue("online count in 万", screen.contains("1.3万"));
        assertFalse("an off-air room", screen.contains("足球之夜 一起看球"));

        // "more" on the hot row opens the live tab on its page of all live rooms
        View more = ((View) withText(root, "最热").getParent()).findViewById(R.id.more);
        assertOnScreen("the hot row's more", more);
        more.performClick();
        // The page of all live rooms may still be loading after the click, so the wait polls until
        // its list shows a room title.
        Wait.until("all live rooms", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                View all = root.findViewById(R.id.live_all_recycler_view);
                return all != null && shown(all).contains("户外徒步 登山看日出");
            }
        });
        final RecyclerView all = (RecyclerView) root.findViewById(R.id.live_all_recycler_view);
        // The first page holds 20 rooms.
        assertEquals(20, all.getAdapter().getItemCount());
        // Bringing the last row of the first page into view is what starts the request for the
        // next page from offset 20.
        all.scrollToPosition(19);
        Wait.until("the next page from offset 20", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // The count this expects after the second page is appended: five rooms from the
                // store's own data plus the 25 added, 30 in all.
                return all.getAdapter().getItemCount() == 5 + 25;
            }
        });

        // a pull down (the pull layout hands its release to the page's handler) reloads the first page in place
        PtrFrameLayout pull = (PtrFrameLayout) root.findViewById(R.id.ptr_frame);
        ((PtrHandler) liveAllPage(main)).onRefreshBegin(pull);
        Wait.until("the first page again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Back to 20 means the reload replaced the list with the first page rather than
                // appending to it.
                return all.getAdapter().getItemCount() == 20;
            }
        });
    }

    @Test
    public void theFaceScoreRowsMoreOpensItsHotAndNearTabsTwoRoomsARow() throws Exception {
        // the 颜值 row shows with four live portrait rooms: the data's three and one more
        addLiveRooms(1, "夜唱", "3");
        // Room 3001 of category 3 is marked vertical, so it counts as one more portrait room for
        // the row.
        servers.api.getStore().room("3001").put("isVertical", "1");
        MainActivity main = openMain();
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.main)).getRefreshableView();
        Wait.until("the 颜值 row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The selection is set again at each look because the list fills in as answers
                // come; the header views are counted so that the index lands on the data rows.
                list.setSelection(list.getHeaderViewsCount() + 3);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return withText(list, "颜值") != null;
            }
        });
        View more = ((View) withText(list, "颜值").getParent()).findViewById(R.id.more);
        assertOnScreen("the 颜值 row's more", more);
        more.performClick();
        // Robolectric only records the started intent, so the activity is built from it by hand on
        // the next lines.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MobileLookActivity.class.getName(), open.getComponent().getClassName());

        MobileLookActivity look = Robolectric.buildActivity(MobileLookActivity.class, open).setup().get();
        View root = look.getWindow().getDecorView();
        Wait.until("the hot rooms", laysOut(root, "小雨弹唱"));
        for (String words : Arrays.asList("颜值", "热门", "附近")) {
            assertTrue(words + " shows", laidOut(root, words));
        }
        assertOnScreen("back", look.findViewById(R.id.back_img));
        // two rooms a row, in the grids of both tabs
        int[] first = new int[2];
        int[] second = new int[2];
        withText(root, "甜甜唱歌").getLocationInWindow(first);
        withText(root, "小雨弹唱").getLocationInWindow(second);
        assertTrue("two rooms a row", first[1] == second[1] && first[0] < second[0]);
        // Every fragment of the screen is taken as a tab whose grid must have two columns.
        for (Fragment tab : look.getSupportFragmentManager().getFragments()) {
            assertEquals(2, ((PullToRefreshGridView) tab.getView().findViewById(R.id.main)).getRefreshableView().getNumColumns());
        }

        // the selected tab's words stand out; tapping 附近 selects it and turns to its page
        TextView hot = (TextView) look.findViewById(R.id.tv_hot);
        TextView near = (TextView) look.findViewById(R.id.tv_near);
        assertTrue(hot.isSelected() && !near.isSelected());
        // The selected colour is read from 热门 while it is selected; after the tap, 附近 must show
        // that same colour.
        int selectedColour = hot.getCurrentTextColor();
        assertNotEquals(selectedColour, near.getCurrentTextColor());
        near.performClick();
        assertTrue(near.isSelected() && !hot.isSelected());
        assertEquals(selectedColour, near.getCurrentTextColor());
        assertEquals(MobileLookActivity.NEAR_TAB, ((ViewPager) look.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void slidesThatComeOnAPullShowOnTheRecommendations() throws Exception {
        // the first load has no slides (and the home has no ads): the slider's row holds no height
        JSONObject slides = servers.api.getStore().object("slides");
        // The live slides are kept aside before the list is emptied, so they can be put back for
        // the pull.
        JSONArray live = slides.getJSONArray("live");
        slides.put("live", new JSONArray());
        MainActivity main = openMain();
        Wait.until("the hot rooms", laysOut(main.getWindow().getDecorView(), "王者上分局 今晚冲榜"));
        RecoFragment reco = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // Null fragments and null child lists are skipped, so the scan does not fail on tabs
            // that hold none.
            List<Fragment> pages = tab == null ? null : tab.getChildFragmentManager().getFragments();
            for (Fragment page : pages == null ? new ArrayList<Fragment>() : pages) {
                if (page instanceof RecoFragment) {
                    reco = (RecoFragment) page;
                }
            }
        }
        final View page = reco.getView();
        // The slider is not found at all: with no slides, its view is not in the page.
        assertTrue("no slider yet", page.findViewById(R.id.slider) == null);

        // a pull down brings the slides
        slides.put("live", live);
        reco.onPullDownToRefresh((PullToRefreshListView) page.findViewById(R.id.main));
        Wait.until("the slider", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                View slider = page.findViewById(R.id.slider);
                // Shown with some height: a slider view present but laid out with no height would
                // fail.
                return slider != null && slider.isShown() && slider.getHeight() > 0;
            }
        });
    }

    @Test
    public void theLiveSwitchTurnedOffBeforeTheRecommendationsShowHidesTheirStartLiveButton() throws Exception {
        RecoFragment reco = RecoFragment.createInstance();
        UpdateInfoBean off = new UpdateInfoBean();
        // The live switch is saved as "0" before the fragment is added, so the fragment's first
        // view must already reflect it.
        off.setPlaySwitch("0");
        AppConfig.getInstance().saveUpdateInfo(off);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists when the next line reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, reco).commitNow();
        assertEquals(View.GONE, reco.getView().findViewById(R.id.expandStartLive).getVisibility());
    }

    @Test
    public void aColumnTabShowsItsGamesInTheGallery() throws Exception {
        final MainActivity main = openMain();
        Wait.until("the games of the first column in its gallery", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the column pages come with the home titles, after the recommendations page (which has no gallery):
                // 网游竞技 first
                ViewPager home = (ViewPager) main.findViewById(R.id.home_vp);
                // Set at each look because the home pages come with the home titles; index 1 is
                // the first column after the recommendations page.
                home.setCurrentItem(1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                VideoGameGridViewGallery gallery = firstGallery(home);
                // the column's first game too: the answer's entry 0 is the column's lead, not a game
                return gallery instanceof GameGridViewGallery && shown(gallery).containsAll(Arrays.asList("王者荣耀", "英雄联盟"));
            }
        });
        Wait.until("the column's first room on screen", laysOut(main.getWindow().getDecorView(), "王者上分局 今晚冲榜"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void theHomeStripShowsTheRecommendationsOnceThenTheColumns() throws Exception {
        final MainActivity main = openMain();
        final ViewPager home = (ViewPager) main.findViewById(R.id.home_vp);
        Wait.until("the home titles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.getAdapter() != null && home.getAdapter().getCount() > 1;
            }
        });
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < home.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(home.getAdapter().getPageTitle(i)));
        }
        assertEquals(Arrays.asList("推荐", "网游竞技", "颜值", "户外", "视频"), titles);
        // the five tabs share the strip's width, and each name fits its share whole
        shadowOf(Looper.getMainLooper()).idle();
        // The strip's first child holds one text view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewpager_strip)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // getTotalPadding includes any compound drawables, so what is compared is the text
            // against the room left for it. Example: a title measuring 56 px fits a 72 px tab with
            // 8 px padding on each side exactly.
            assertTrue(tab.getText() + " shows whole", tab.getPaint().measureText(tab.getText().toString())
                    <= tab.getWidth() - tab.getTotalPaddingLeft() - tab.getTotalPaddingRight());
        }
    }

    @Test
    public void theLiveTabsAllAndColumnPagesLayOutTheirRoomsAndLoadMore() throws Exception {
        addLiveRooms(23, "王者夜战", "1");
        MainActivity main = openMain();
        // Main page 1 is the live tab.
        main.mainVP.setCurrentItem(1, false);
        View root = main.getWindow().getDecorView();
        Wait.until("全部 lays out its rooms", laysOut(root, "王者上分局 今晚冲榜"));
        // the pages lie right under the strip: the loading and failure views lie over them, not above
        View live = liveAllPage(main).getParentFragment().getView();
        View strip = live.findViewById(R.id.tablayout);
        assertOnScreen("the live tab's strip", strip);
        int[] stripAt = new int[2];
        int[] pagesAt = new int[2];
        strip.getLocationInWindow(stripAt);
        live.findViewById(R.id.viewpager).getLocationInWindow(pagesAt);
        // The pager's top must equal the strip's bottom, with no gap between them.
        assertEquals("the pages right under the strip", stripAt[1] + strip.getHeight(), pagesAt[1]);
        RecyclerView all = (RecyclerView) root.findViewById(R.id.live_all_recycler_view);
        all.scrollToPosition(19);
        // Five rooms from the store's data plus the 23 added, 28 in all once the page from offset
        // 20 is in.
        Wait.until("全部 past 20", holds(all, 5 + 23));

        // the pages after 常用 and 全部 are the columns: 网游竞技 first, its rooms under its game tabs
        ViewPager pages = (ViewPager) liveAllPage(main).getParentFragment().getView().findViewById(R.id.viewpager);
        // Index 2 comes after 常用 (0) and 全部 (1).
        pages.setCurrentItem(2, false);
        // Takes the fragment at index 2 of the child manager's list as the column page just turned
        // to.
        View column = liveAllPage(main).getParentFragment().getChildFragmentManager().getFragments().get(2).getView();
        Wait.until("the column's rooms", laysOut(column, "王者上分局 今晚冲榜"));
        RecyclerView rooms = (RecyclerView) column.findViewById(R.id.live_third_level_recycler_view);
        rooms.scrollToPosition(19);
        // The column's expected count: two rooms from the store's data plus the 23 added of
        // category 1.
        Wait.until("the column past 20", holds(rooms, 2 + 23));
    }

    @Test
    public void aHomeColumnTabWithOneGameShowsItsRooms() throws Exception {
        MainActivity main = openMain();
        // the data's home titles follow the recommendations page: 网游竞技, 颜值 (one game, 音乐), 户外, 视频
        homePage(main, 2);
        Wait.until("the game's room", laysOut(main.getWindow().getDecorView(), "甜甜唱歌"));
    }

    @Test
    public void theHomeVideoPageLaysOutItsGamesAndVideos() throws Exception {
        MainActivity main = openMain();
        // Index 4 is 视频.
        homePage(main, 4);
        View root = main.getWindow().getDecorView();
        Wait.until("the video games row", laysOut(root, "英雄联盟"));
        Wait.until("a video", laysOut(root, "王者荣耀 五杀集锦"));
        SimpleDraweeView cover = (SimpleDraweeView) ((View) withText(root, "王者荣耀 五杀集锦").getParent()).findViewById(R.id.cover_img);
        assertOnScreen("the video's cover", cover);
        // The hierarchy having a placeholder image means the cover has something to draw before
        // its picture loads.
        assertTrue("the cover shows a placeholder until its picture is in", cover.getHierarchy().hasPlaceholderImage());
        // every video game, the first too: the answer's entry 0 is the lead (all categories), not a game
        View games = firstGallery(root);
        for (String game : Arrays.asList("王者荣耀", "英雄联盟", "音乐")) {
            assertTrue(game + " in the games row", laidOut(games, game));
        }
    }

    @Test
    public void aLiveColumnPageOpenedAgainShowsItsGamesAndRooms() throws Exception {
        MainActivity main = openMain();
        main.mainVP.setCurrentItem(1, false);
        View root = main.getWindow().getDecorView();
        Wait.until("全部 lays out its rooms", laysOut(root, "王者上分局 今晚冲榜"));
        ViewPager pages = (ViewPager) liveAllPage(main).getParentFragment().getView().findViewById(R.id.viewpager);
        // The fragment object is held before the page is left, so the same object is checked once
        // the pager comes back to it.
        Fragment column = ((LivePagerAdapter) pages.getAdapter()).getFragment(2);
        pages.setCurrentItem(2, false);
        Wait.until("the column's rooms", laysOutIn(column, "王者上分局 今晚冲榜"));

        // left for a page far off, the column page goes; opened again, it shows its games and rooms as before
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the column page went", column.isAdded());
        pages.setCurrentItem(2, false);
        // laysOutIn reads the page's view again, since the page builds a new one when it comes
        // back.
        Wait.until("the column's games again", laysOutIn(column, "英雄联盟"));
        Wait.until("the column's rooms again", laysOutIn(column, "王者上分局 今晚冲榜"));
    }

    @Test
    public void aPullWhileTheNextPageLoadsShowsTheFirstPage() throws Exception {
        addLiveRooms(25, "夜跑", "4");
        MainActivity main = openMain();
        main.mainVP.setCurrentItem(1, false);
        Wait.until("全部 lays out its rooms", laysOut(main.getWindow().getDecorView(), "王者上分局 今晚冲榜"));
        View page = liveAllPage(main).getView();
        final RecyclerView all = (RecyclerView) page.findViewById(R.id.live_all_recycler_view);
        // The adapter's data list is kept by reference so that a new list can be told apart from
        // the old one by identity.
        final List<?> first = ((BaseAdapter) all.getAdapter()).getData();
        // the end scrolled to asks for the rooms from offset 20; a pull down comes before they do
        all.scrollBy(0, 100000);
        ((PtrHandler) liveAllPage(main)).onRefreshBegin((PtrFrameLayout) page.findViewById(R.id.ptr_frame));
        Wait.until("the rooms shown anew", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Identity, not equality: the wait ends only when the adapter holds a different
                // list object.
                return ((BaseAdapter) all.getAdapter()).getData() != first;
            }
        });
        // After the pull, the list holds only the first page.
        assertEquals(20, all.getAdapter().getItemCount());
    }

    @Test
    public void theSportsPagePulledDownShowsEachRoomOnce() throws Exception {
        MainActivity main = openMain();
        main.mainVP.setCurrentItem(1, false);
        Wait.until("全部 lays out its rooms", laysOut(main.getWindow().getDecorView(), "王者上分局 今晚冲榜"));
        ViewPager pages = (ViewPager) liveAllPage(main).getParentFragment().getView().findViewById(R.id.viewpager);
        // The last pager page is the sports page.
        int last = pages.getAdapter().getCount() - 1;
        Fragment sports = ((LivePagerAdapter) pages.getAdapter()).getFragment(last);
        pages.setCurrentItem(last, false);
        Wait.until("the sports room", laysOutIn(sports, "户外徒步 登山看日出"));

        // a room gone on air meanwhile: the pull down shows it beside the first one, each once
        addLiveRooms(1, "世界杯 赛前分析", "5");
        // The room just added is the last in the store's list; it is marked "qie" "1".
        servers.api.getStore().rooms().getJSONObject(servers.api.getStore().rooms().size() - 1).put("qie", "1");
        ((PtrHandler) sports).onRefreshBegin((PtrFrameLayout) sports.getView().findViewById(R.id.ptr_frame));
        // Exactly two: the room shown before and the new one, each counted once, with none left
        // over from before the pull.
        Wait.until("both sports rooms, once each", holds((RecyclerView) sports.getView().findViewById(R.id.live_sports_recycler_view), 2));
    }

    /**
     * For Wait.until: whether each cell of the column menu shows its own picture: 全部 its drawable, a game its icon,
     * 游戏4 (no icon) none over the placeholder.
     */
    private static Callable<Boolean> ownPictures(final RecyclerView menu) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // Only the cells the menu has laid out are checked, so after each scroll the check
                // covers the cells shown at that point.
                for (int i = 0; i < menu.getChildCount(); i++) {
                    String name = ((TextView) menu.getChildAt(i).findViewById(R.id.name_txt)).getText().toString();
                    Drawable picture = ((ImageView) menu.getChildAt(i).findViewById(R.id.cover_img)).getDrawable();
                    // 全部 must draw the all_type resource, 游戏4 nothing, and every other cell a
                    // decoded bitmap. A cell used again for another game must therefore show
                    // neither the old icon nor an empty picture.
                    boolean own = "全部".equals(name) ? picture != null && shadowOf(picture).getCreatedFromResId() == R.drawable.all_type
                            : "游戏4".equals(name) ? picture == null : picture instanceof BitmapDrawable;
                    if (!own) {
                        return false;
                    }
                }
                // A menu with no cells yet counts as not ready, so the wait does not end on an
                // empty menu.
                return menu.getChildCount() > 0;
            }
        };
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode
    public void theColumnMenuCellsShowTheirOwnPictures() throws Exception {
        // twelve more games of 网游竞技, 游戏4 without an icon: the menu scrolls, and its cells are used again
        JSONArray games = servers.api.getStore().categories().getJSONArray("games");
        for (int i = 1; i <= 12; i++) {
            JSONObject game = new JSONObject();
            game.put("tag_id", String.valueOf(50 + i));
            game.put("tag_name", "游戏" + i);
            game.put("short_name", "g" + i);
            game.put("cate_id", "1");
            game.put("icon_url", i == 4 ? "" : "{base}/icon/" + (50 + i) + ".png");
            games.add(game);
        }
        MainActivity main = openMain();
        main.mainVP.setCurrentItem(1, false);
        Wait.until("全部 lays out its rooms", laysOut(main.getWindow().getDecorView(), "王者上分局 今晚冲榜"));
        ViewPager pages = (ViewPager) liveAllPage(main).getParentFragment().getView().findViewById(R.id.viewpager);
        Fragment column = ((LivePagerAdapter) pages.getAdapter()).getFragment(2);
        pages.setCurrentItem(2, false);
        Wait.until("the column's games", laysOutIn(column, "英雄联盟"));
        // The menu button opens a popup window; the latest popup is taken from the application's
        // shadow on the next line.
        column.getView().findViewById(R.id.menu).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView menu = (RecyclerView) window.findViewById(R.id.recylerview);
        Wait.until("the menu's pictures", ownPictures(menu));
        // Scrolling down 2000 px and back makes the menu use its cells again for other games, and
        // then for the first games once more.
        menu.scrollBy(0, 2000);
        Wait.until("the pictures of the last games", ownPictures(menu));
        menu.scrollBy(0, -2000);
        Wait.until("the pictures of the first games again", ownPictures(menu));
        assertTrue(shown(menu).containsAll(Arrays.asList("全部", "游戏4")));
    }

    @Test
    public void aHomeGameOpensItsGameScreenWithItsRooms() throws Exception {
        MainActivity main = openMain();
        View root = main.getWindow().getDecorView();
        Wait.until("the games row", laysOut(root, "王者荣耀"));
        // The game name's parent is the clickable cell.
        View game = (View) withText(root, "王者荣耀").getParent();
        assertOnScreen("the game 王者荣耀", game);
        game.performClick();
        // Only the intent is recorded, so the game screen is built from it by hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MZLiveActivity.class.getName(), open.getComponent().getClassName());
        MZLiveActivity screen = Robolectric.buildActivity(MZLiveActivity.class, open).setup().get();
        Wait.until("the game's rooms with their names", laysOut(screen.getWindow().getDecorView(), "王者上分局 今晚冲榜"));
    }

    /** The colour a view draws at its middle. */
    private static int middle(View view) {
        // The view must already have a width and a height above zero; createBitmap throws on a
        // zero size.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // Example: a 96 x 96 view is read at pixel (48, 48).
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode and draw
    public void aPictureViewUsedAgainForAnItemWithNoPictureShowsNoneOfTheLastOne() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final SimpleDraweeView cover = new SimpleDraweeView(screen);
        // Fixed 96 x 96 params give the view a size to draw at.
        screen.setContentView(cover, new ViewGroup.LayoutParams(96, 96));
        ImageLoader.getInstance().loadImage(cover, servers.api.getBaseUrl() + "/icon/51.png");
        Wait.until("the icon's picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // Each look advances the looper by 500 ms and waits until the middle pixel equals
                // the expected ARGB value of the icon at 51.png.
                return middle(cover) == 0xFF4FC3F7;
            }
        });
        // The same view gets an empty URL; after the looper runs, its middle must no longer draw
        // the first picture's colour.
        ImageLoader.getInstance().loadImage(cover, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotEquals(0xFF4FC3F7, middle(cover));
    }

    @Test
    public void theGamesRowFilledAfterItsPlaceholderShowsItsGallery() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<GameBean> games = new ArrayList<GameBean>();
        // The adapter gets empty lists; the games list keeps being referred to here and is filled
        // after the first view is made.
        HomeEntertainmentAdapter rows = new HomeEntertainmentAdapter(new ArrayList<AdvertiseBean>(), games,
                new ArrayList<RecoGameBean>(), screen);
        ListView list = new ListView(screen);
        // Row 1 is the games row; with no games it comes back as a placeholder.
        View placeholder = rows.getView(1, null, list);
        GameBean game = new GameBean();
        game.setTagName("王者荣耀");
        // The game goes into the same list object the adapter was handed, and the placeholder is
        // then passed back as the convertView.
        games.add(game);
        // the list refreshed hands the placeholder back for the games row
        assertEquals(View.VISIBLE, rows.getView(1, placeholder, list).findViewById(R.id.game_gallery).getVisibility());
    }

    @Test
    public void theAdRowFilledAfterItsPlaceholderShowsTheAd() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<AdvertiseBean> ads = new ArrayList<AdvertiseBean>();
        HomeEntertainmentAdapter rows = new HomeEntertainmentAdapter(ads, new ArrayList<GameBean>(),
                new ArrayList<RecoGameBean>(), screen);
        ListView list = new ListView(screen);
        // Row 0 is the ad row; with no ads it comes back as a placeholder.
        View placeholder = rows.getView(0, null, list);
        AdvertiseBean ad = new AdvertiseBean();
        ad.setName("夏季赛开赛");
        ads.add(ad);
        // the list refreshed hands the placeholder back for the ad row
        assertTrue(shown(rows.getView(0, placeholder, list)).contains("夏季赛开赛"));
    }

    @Test
    public void homeWithNoRecommendedGamesShowsItsHotRooms() throws Exception {
        // no game has a group to recommend: the server answers an empty list
        servers.api.getStore().categories().put("games", new JSONArray());
        MainActivity main = openMain();
        Wait.until("the hot rooms", laysOut(main.getWindow().getDecorView(), "王者上分局 今晚冲榜"));
    }

    /** The first text view under root that says text where the screen shows it. */
    private static TextView withText(View view, String text) {
        // laidOut on a text view looks only at that view, so a matching text that is off screen or
        // hidden is passed over.
        if (view instanceof TextView && laidOut(view, text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static VideoGameGridViewGallery firstGallery(View view) {
        // Only a shown gallery counts, so galleries of pages that are not visible are skipped; the
        // first match in depth-first order is returned.
        if (view instanceof VideoGameGridViewGallery && view.isShown()) {
            return (VideoGameGridViewGallery) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                VideoGameGridViewGallery found = firstGallery(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void aGameFromTheSearchCategoriesListsItsRoomsAndThirdLevels() throws Exception {
        SecondLevelLiveActivity cate = gameFromTheSearchCategories();
        View root = cate.getWindow().getDecorView();
        Wait.until("the game's live room", shows(root, "王者上分局 今晚冲榜"));
        Wait.until("its third levels", shows(root, "排位赛"));
        // The category page lists only its game's rooms, not those of another game.
        assertFalse("a room of another game", shown(root).contains("英雄联盟 钻石局教学"));
        // two covers a row, each half of the width left after three 8dp gaps: (720 - 3 * 16) / 2 px
        assertEquals(336, root.findViewById(R.id.preview_iv).getLayoutParams().width);
    }

    @Test
    public void withListsLoadingOnlyWhenPulledAPullUpAtTheGamesListEndLoadsItsNextRooms() throws Exception {
        // 王者荣耀 (cate 1): its room 2001 and 25 more, so its list has more than the first page of 20
        addLiveRooms(25, "夜跑", "1");
        Application app = RuntimeEnvironment.getApplication();
        // the setting is kept by a process-wide singleton: it is put back for the next test
        tv.douyu.control.api.Config.getInstance(app).setAutoListLoading(false);
        try {
            final SecondLevelLiveActivity cate = gameFromTheSearchCategories();
            // 20 rooms two to a row make 10 rows.
            Wait.until("the first page, two rooms a row", rows(cate, 10));

            final PullToRefreshListView pull = shownThirdLevel(cate).mPullRefreshListView;
            final ListView list = pull.getRefreshableView();
            Wait.until("the list's end in view", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Set at each look because rows may still be arriving; the wait ends when the
                    // second last row is in view.
                    list.setSelection(list.getCount() - 2);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    return list.getLastVisiblePosition() >= list.getCount() - 2;
                }
            });
            // a finger pulls the list's end up and lets go
            long t = SystemClock.uptimeMillis();
            int x = pull.getWidth() / 2;
            int y = pull.getHeight() - 20;
            // The gesture starts 20 px above the bottom, moves up 60 px every 20 ms for ten steps
            // and lets go 600 px higher at 400 ms.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 600, 0));
            // 26 rooms two to a row make 13 rows, so the 6 rooms past the first page were
            // appended.
            Wait.until("the next rooms appended", rows(cate, 13));
        } finally {
            // Put back in finally so that a failing run still restores the process-wide setting.
            tv.douyu.control.api.Config.getInstance(app).setAutoListLoading(true);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void aThirdLevelNamedWiderThanTheScreenShowsInTheDropDown() throws Exception {
        // A third level whose name is wider than the screen, added under tag 1 before the category
        // page opens.
        String name = "王者荣耀职业联赛春季赛常规赛第一周全部比赛精彩回放与赛后采访合集";
        JSONObject wide = new JSONObject();
        wide.put("id", "103");
        wide.put("name", name);
        wide.put("tag_id", "1");
        servers.api.getStore().categories().getJSONArray("third").add(wide);
        Application app = RuntimeEnvironment.getApplication();
        SecondLevelLiveActivity cate = gameFromTheSearchCategories();
        Wait.until("its third levels", shows(cate.getWindow().getDecorView(), "排位赛"));

        // a failing run never leaves the click: it is stopped after half a minute (a test timeout only interrupts)
        final Thread test = Thread.currentThread();
        // The Timer runs as a daemon, so its thread does not keep the JVM alive once the tests
        // end.
        Timer stopper = new Timer(true);
        stopper.schedule(new TimerTask() {
            @Override
            public void run() {
                // Stopping the test thread ends a click that never returns, where an interrupt
                // alone would not.
                test.stop();
            }
        }, 30000);
        try {
            cate.findViewById(R.id.drop_down_view).performClick();
        } finally {
            // Cancelled as soon as the click returns, so the scheduled stop never runs on a
            // passing run.
            stopper.cancel();
        }
        // The drop-down opens as a popup window; the wide name must lay out inside its content.
        Wait.until("the wide third level in the drop-down", laysOut(shadowOf(app).getLatestPopupWindow().getContentView(), name));
    }

    /** 王者荣耀, searched for and tapped in the search's category strip: the game's page it opens. */
    private static SecondLevelLiveActivity gameFromTheSearchCategories() {
        Application app = RuntimeEnvironment.getApplication();
        // Built with an explicit intent and setup(), so the search screen is resumed and visible
        // before the text is typed.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        ((TextView) search.findViewById(R.id.txt_search)).setText("王者");
        // The search needs the typed text in place before the button is clicked.
        search.findViewById(R.id.btn_search).performClick();
        Wait.until("the game in the category strip", shows(search.getWindow().getDecorView(), "王者荣耀"));
        GridView cates = (GridView) search.findViewById(R.id.gv_search_cate);
        // The first cell of the category strip is clicked by position 0.
        cates.performItemClick(cates.getChildAt(0), 0, 0);
        // The intent the tap started is taken and its target checked before the page is built from
        // it.
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(SecondLevelLiveActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SecondLevelLiveActivity.class, open).setup().get();
    }

    private static ThirdLevelFragment shownThirdLevel(SecondLevelLiveActivity cate) {
        for (Fragment fragment : cate.getSupportFragmentManager().getFragments()) {
            // Only a third level that is marked visible to the user and has a view counts; before
            // it loads, the method returns null.
            if (fragment instanceof ThirdLevelFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return (ThirdLevelFragment) fragment;
            }
        }
        return null;
    }

    /** For Wait.until: whether the shown third level's list holds this many rows of rooms. */
    private static Callable<Boolean> rows(final SecondLevelLiveActivity cate, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                ThirdLevelFragment shown = shownThirdLevel(cate);
                // A missing third level counts as no rows, so callers polling early get false
                // instead of an error.
                ListView list = shown == null ? null : shown.mPullRefreshListView.getRefreshableView();
                // Header and footer views are taken off the adapter's count. Example: 26 rooms two
                // to a row plus one header and one footer give an adapter count of 15 and 13 rows.
                return list != null && list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        };
    }
}
