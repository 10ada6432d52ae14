/*
 * Fills rows of a hot-game list from HotMobileGameBean items, reusing a recycled row when the list
 * supplies one. Each bind fills the icon, name, formatted download count, size and description. It
 * then posts a task that picks the action button's label and color by comparing the version
 * installed for the game's package with the offered versionCode. The label doubles as the row's
 * state: a tap on the button area posts a DownloadGameApkEvent on the default EventBus unless the
 * label reads 已安装. The constructor's mode decides whether the first ten rows get a rank badge.
 */
package tv.douyu.control.adapter;

import com.dy.live.adapter.BaseListAdapter;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StrUtils;
import tv.douyu.model.bean.HotMobileGameBean;
import tv.douyu.view.eventbus.DownloadGameApkEvent;
import tv.douyu.view.view.CustomImageView;

/**
 * 游戏中心game热门游戏列表适配器
 *
 */
public class GameCenterHotAdapter extends BaseListAdapter<HotMobileGameBean> {
    /**
     * Rank badges in display order, indexed by list position: position 0 gets icon_game1, and only
     * positions 0 to 9 have a badge.
     */
    private int[] orderIcons = {R.drawable.icon_game1,
            R.drawable.icon_game2,
            R.drawable.icon_game3,
            R.drawable.icon_game4,
            R.drawable.icon_game5,
            R.drawable.icon_game6,
            R.drawable.icon_game7,
            R.drawable.icon_game8,
            R.drawable.icon_game9,
            R.drawable.icon_game10};

    /**
     * Wall-clock millis of the latest download tap; it is written in the click listener and not
     * read anywhere in this class.
     */
    private long lastDownloadTime;
    /**
     * Accepted values for the constructor's mode. bindView handles only these two; any other value
     * leaves the badge's visibility as the layout or the recycled row had it.
     */
    public static final int MODE_HIDE_ORDER = 1;
    public static final int MODE_SHOW_ORDER = 2;

    private Context context;
    private int mode;
    public GameCenterHotAdapter(Context context, int mode, List<HotMobileGameBean> data) {
        super(data);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Inflates with the parent to get layout params but does not attach, as AdapterView
            // requires.
            view = getInflater(parent.getContext()).inflate(R.layout.view_item_game_center, parent, false);
        } else {
            view = convertView;
        }
        bindView(view, position);
        return view;
    }

    public void bindView(View view, final int position) {
        // A position with no item keeps whatever content the recycled view held.
        final HotMobileGameBean game = getItem(position);
        if (game == null) {
            return;
        }
        ImageView orderNOImg = ViewHolder.get(view, R.id.icon_order);
        CustomImageView iconImg = ViewHolder.get(view, R.id.icon_game);
        TextView gameNameTxt = ViewHolder.get(view, R.id.game_name);
        TextView downNumberTxt = ViewHolder.get(view, R.id.download_count);
        TextView gameSizeTxt = ViewHolder.get(view, R.id.game_size);
        TextView gameContentTxt = ViewHolder.get(view, R.id.game_content);
        final TextView downButton = ViewHolder.get(view, R.id.btn_down);
        LinearLayout downButtonRl = ViewHolder.get(view, R.id.btn_down_view);
        //判断打开和修改button
        final Handler downloadHandler = new Handler();
        downloadHandler.post(new Runnable() {
            @Override
            public void run() {
                // -999 表示未安装
                if (DeviceUtils.getInstalledVersionCode(context, game.packageName) == -999) {
                    downButton.setText("下载");
                    downButton.setBackgroundResource(R.drawable.btn_orange);
                } else {
                    // Example: offered versionCode "12" with installed 10 shows 升级; installed 12
                    // or higher shows 已安装.
                    if (NumberUtils.parseIntCeil(game.versionCode) > DeviceUtils.getInstalledVersionCode(context, game.packageName)) {
                        downButton.setText("升级");
                        downButton.setBackgroundResource(R.drawable.btn_orange);
                    } else {
                        downButton.setText("已安装");
                        downButton.setBackgroundResource(R.drawable.btn_get_present_over);
                    }
                }
            }
        });
        downButtonRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the label set by the posted task, so taps on an installed game
                // do nothing; 下载 and 升级 both send the same event.
                if (!TextUtils.equals(downButton.getText(), "已安装")) {
                    DownloadGameApkEvent event = new DownloadGameApkEvent();
                    event.setGameId(game.gameId);
                    event.setGameName(game.gameName);
                    event.setDownloadUrl(game.downloadUrl);
                    EventBus.getDefault().post(event);
                    lastDownloadTime = System.currentTimeMillis();
                    PointManager.getInstance().dot("click_gamec_todl|page_my");
                }
            }
        });
        ImageLoader.getInstance().loadImage(iconImg, game.iconUrl);
        gameNameTxt.setText(game.gameName);
        downNumberTxt.setText("下载：" + StrUtils.formatCount(game.downloadCount));
        gameSizeTxt.setText(game.gameSize);
        gameContentTxt.setText(game.description);

        // Example in MODE_SHOW_ORDER: position 2 shows icon_game3, and position 10 hides the
        // badge.
        switch (mode) {
            case MODE_HIDE_ORDER:
                orderNOImg.setVisibility(View.GONE);
                break;
            case MODE_SHOW_ORDER:
                if (position < orderIcons.length) {
                    orderNOImg.setVisibility(View.VISIBLE);
                    orderNOImg.setImageResource(orderIcons[position]);
                } else {
                    orderNOImg.setVisibility(View.GONE);
                }
                break;
        }
    }
}
