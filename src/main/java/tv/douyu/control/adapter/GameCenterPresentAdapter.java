/*
 * Fills rows of a gift-package list from GameCenterPresentBena items. Each row's button label
 * comes from the item: a non-empty code means claimed, a remainCount of exactly "0" means sold
 * out, and anything else means claimable. The click listener branches on that label. A claim calls
 * APIHelper.getPresent and keeps the button area unclickable while the request runs. On success it
 * tells the optional RefreshListListener to reload and shows the returned code in a
 * GamePresentDialog. The progress bar and text show the remaining share computed by calcProgress.
 */
package tv.douyu.control.adapter;

import com.dy.live.adapter.BaseListAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GameCenterPresentBena;
import tv.douyu.model.bean.GetPresentBean;
import tv.douyu.view.dialog.GamePresentDialog;
import tv.douyu.view.view.CustomImageView;

/**
 * 游戏中心礼包列表listview适配器
 *
 */
public class GameCenterPresentAdapter extends BaseListAdapter<GameCenterPresentBena> {

    /**
     * Optional; it stays null until setRefreshListener is called, and onSuccess skips it when
     * null.
     */
    RefreshListListener refreshListener;

    /**
     * Used by the dialogs and the API request that the click listeners start.
     */
    private Context context;

    public GameCenterPresentAdapter(Context context, List<GameCenterPresentBena> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = getInflater(parent.getContext()).inflate(R.layout.view_item_game_present, parent, false);
        } else {
            view = convertView;
        }
        bindView(view, position);
        return view;
    }

    public void bindView(View view, final int position) {
        final GameCenterPresentBena item = getItem(position);
        // A position with no item keeps whatever the recycled row showed.
        if (item == null) {
            return;
        }
        CustomImageView iconImg = ViewHolder.get(view, R.id.icon_game);
        TextView gameNameTxt = ViewHolder.get(view, R.id.game_name);
        TextView gameContentTxt = ViewHolder.get(view, R.id.game_content);
        final ProgressBar progressBar = ViewHolder.get(view, R.id.progress_bar);
        TextView progressTxt = ViewHolder.get(view, R.id.progress_text);
        final TextView getTxt = ViewHolder.get(view, R.id.btn_down);
        final LinearLayout downButtonRl = ViewHolder.get(view, R.id.btn_down_view);
        // A stored code wins over the count, so a claimed gift shows 已领取 even when remainCount is
        // "0".
        if (TextUtils.isEmpty(item.code)) {
            // This is an exact string match: "0" counts as sold out, while "00" or a null count
            // falls through to claimable.
            if (TextUtils.equals(item.remainCount, "0")) {
                getTxt.setText("已领完");
                getTxt.setBackgroundResource(R.drawable.btn_get_present_over);
            } else {
                getTxt.setText("领取");
                getTxt.setBackgroundResource(R.drawable.btn_orange);
            }
        } else {
            getTxt.setText("已领取");
            getTxt.setBackgroundResource(R.drawable.btn_orange);
        }
        // The listener is replaced on every bind, so it captures this row's current item and
        // views.
        downButtonRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(getTxt.getText(), "已领完")) {
                    ToastUtils.show("抱歉，礼包已领完");
                } else if (TextUtils.equals(getTxt.getText(), "已领取")) {
                    // Shows the code already stored on the item, with status "1".
                    GamePresentDialog gamePresentDialog = new GamePresentDialog(context, item.code, "1");
                    gamePresentDialog.show();
                } else {
                    // The tap is logged with the gift id, game id and game name before the request
                    // is sent.
                    PointManager.getInstance().dot("click_gamec_giftbag_get|page_my", DotUtil.buildKeyValueParams(new String[]{"gfid", item.giftId, "g_id", item.gameId, "g_name", item.gameName}));
                    // Blocks repeat taps so a second request is not sent; onFinish makes the area
                    // clickable again.
                    downButtonRl.setClickable(false);
                    APIHelper.getInstance().getPresent(context, item.appId, item.giftType, item.giftId, item.giftKey, new DefaultCallback<GetPresentBean>() {
                        @Override
                        public void onSuccess(GetPresentBean getPresentBean) {
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                            // The dialog takes its code and status from the server response, not
                            // from the item.
                            GamePresentDialog gamePresentDialog = new GamePresentDialog(context, getPresentBean.code, getPresentBean.status);
                            gamePresentDialog.show();
                            // Changes the label so later taps on this row take the 已领取 branch
                            // instead of requesting again.
                            getTxt.setText("已领取");
                        }

                        @Override
                        public void onFinish() {
                            downButtonRl.setClickable(true);
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            // The second argument is what the user sees in the toast.
                            ToastUtils.show(s1);
                        }
                    });
                }
            }
        });
        ImageLoader.getInstance().loadImage(iconImg, item.iconUrl);
        gameNameTxt.setText("《" + item.gameName + "》" + item.giftName);
        gameContentTxt.setText(item.content);
        // Example: remainCount "50" of totalCount "200" gives 25, shown as 剩25% and as progress
        // 25; a count of "0" shows 已领完 and progress 0.
        if (TextUtils.equals(item.remainCount, "0")) {
            progressTxt.setText("已领完");
        } else {
            progressTxt.setText("剩" + calcProgress(item.remainCount, item.totalCount) + "%");
        }

        progressBar.setProgress(calcProgress(item.remainCount, item.totalCount));
    }

    /**
     * Percentage of gifts left, truncated toward zero: remain "37" of total "120" gives 30.83,
     * shown as 30. A null, blank or non-numeric count gives 0; a
     * total of "0" yields Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    private int calcProgress(String newNum, String totalNum) {
        try {
            float progress = (Float.parseFloat(newNum) / Float.parseFloat(totalNum)) * 100;
            return (int) progress;
        } catch (NumberFormatException e) {
            return 0;
        } catch (NullPointerException e) {
            return 0;
        }
    }

    public void setRefreshListener(RefreshListListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Implemented by the screen that owns the list, so it can reload its data after a successful
     * claim.
     */
    public interface RefreshListListener {
        void onRefresh();
    }
}
