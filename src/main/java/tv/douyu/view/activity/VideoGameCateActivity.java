/*
 * Shows a grid of games passed in by the starting intent, taking its title from the "title" extra
 * and the list from the serializable "gameList" extra. Nothing is loaded from the network, and
 * pull-to-refresh stays disabled. Tapping a cell lets that game bean start its own next screen
 * from this activity.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.VideoGameCateAdapter;
import tv.douyu.model.bean.VideoGameBean;

public class VideoGameCateActivity extends BaseBackActivity {

    @InjectView(R.id.main)
    PullToRefreshGridView pullToRefreshGridView; //视图

    private VideoGameCateAdapter gameAdapter;

    private List<VideoGameBean> gameList; //游戏列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_cate);
        initContentViews();
    }

    private void initContentViews() {
        // The grid only shows the list it was given, so there is nothing to refresh.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        Intent intent = getIntent();
        setTitleText(intent.getStringExtra("title"));
        // An unchecked cast: the extra has to hold a List of VideoGameBean, and the adapter is
        // built over that same list object.
        gameList = (List<VideoGameBean>) intent.getSerializableExtra("gameList");
        gameAdapter = new VideoGameCateAdapter(gameList);

        pullToRefreshGridView.setAdapter(gameAdapter);
        pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used directly as the index into gameList, and a null entry
                // makes the click do nothing.
                VideoGameBean videoGameBean = gameList.get(position);
                if(videoGameBean!=null){
                    videoGameBean.startActivityForGameBean(getFragmentActivity());
                }

            }
        });
    }

}
