/*
 * Shows a grid of GameBean items handed over in the launching Intent, titled from its "title"
 * extra, with pull-to-refresh off because nothing is fetched here. Tapping a cell opens that
 * game's screen and records a click dot carrying the title, the position and the bean's tag id.
 */
package tv.douyu.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.GameCateAdapter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GameBean;

public class GameCateActivity extends BaseBackActivity {


    @InjectView(R.id.main)
    PullToRefreshGridView pullToRefreshGridView;

    private GameCateAdapter adapter;
    private List<GameBean> gameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_cate);
        initGameGrid();
    }

    private void initGameGrid() {
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        Intent intent = getIntent();
        final String title = intent.getStringExtra("title");
        setTitleText(title);
        // Unchecked cast: the "gameList" extra must hold a serializable List of GameBean.
        gameList = (List<GameBean>) intent.getSerializableExtra("gameList");
        adapter = new GameCateAdapter(gameList);
        pullToRefreshGridView.setAdapter(adapter);
        pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes gameList directly, with no header offset; a null bean
                // is ignored and no dot is sent.
                GameBean gameBean = gameList.get(position);
                if (gameBean != null) {
                    gameBean.startActivityForGameBean(getFragmentActivity());
                    PointManager.getInstance().dot("click_class_tag|page_home",
                            DotUtil.buildClassPosTidParams(title,
                                    position ,
                                    gameBean.getTag_id()));
                }
            }
        });
    }
}
