/*
 * Builds a four-tab pager of game-center fragments and turns download events from those pages into
 * downloads. onCreate sets up the pages, the tab strip and a DownloadGameManager, then registers
 * with EventBus. Each event is then copied into a DownloadBean for the manager until onDestroy
 * unregisters.
 */
package tv.douyu.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.DownloadGameManager;
import tv.douyu.misc.util.UMengUtils;
import tv.douyu.model.bean.DownloadBean;
import tv.douyu.view.eventbus.DownloadGameApkEvent;
import tv.douyu.view.fragment.GameCenterH5Fragment;
import tv.douyu.view.fragment.GameCenterHotFragment;
import tv.douyu.view.fragment.GameCenterPresentFragment;
import tv.douyu.view.fragment.GameCenterRankFragment;
import tv.douyu.view.view.PagerSlidingTabStrip;

/**
 * 手游中心 (native): tabs for the hot games, the game ranking, the gift packs and the H5 games; a
 * row's 下载 (DownloadGameApkEvent) downloads its game as the game page does.
 */
public class GameCenterNativeActivity extends BaseBackActivity {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DownloadGameManager gameManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center_native);
        setTitleText(getString(R.string.game_center_title));
        viewPager = (ViewPager) findViewById(R.id.game_center_pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.game_center_tabs);

        // Order matters: the titles in the string array are matched to these fragments by index.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GameCenterHotFragment());
        fragments.add(new GameCenterRankFragment());
        fragments.add(new GameCenterPresentFragment());
        fragments.add(new GameCenterH5Fragment());
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitles(getResources().getStringArray(R.array.game_center_tabs));
        // A limit equal to the page count keeps all four pages alive, so switching tabs does not
        // rebuild them or lose their state.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        gameManager = new DownloadGameManager(this);
        // Registered last, so no event can arrive before gameManager exists.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(DownloadGameApkEvent event) {
        // Only id, name and url are filled; the other DownloadBean fields keep their defaults.
        DownloadBean bean = new DownloadBean();
        bean.id = event.getGameId();
        bean.name = event.getGameName();
        bean.url = event.getDownloadUrl();
        gameManager.startDownload(bean);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no event is delivered to a screen being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Opened from an advertisement, back leads to the main screen.
        if (AdvertiseManager.getInstance(this).getAdShowing()) {
            AdvertiseManager.getInstance(this).backToMain(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause closes the span with the same page name, so the two strings must stay equal.
        UMengUtils.onPageStart(this, "手游中心");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengUtils.onPageEnd(this, "手游中心");
    }
}
