/*
 * Shows H5 games in a list, with catalogue label, icon, title, promotion text and a rating for
 * each. getView reuses or inflates the row and bindView fills it, attaching a click handler to the
 * play button. That handler first notifies the optional ClickGameCallBack with the row position,
 * then opens H5GameWebActivity with the game's title and URL as extras. isNumeric guards the score
 * so that only digit-only strings become the rating bar's progress.
 */
package tv.douyu.control.adapter;

import com.dy.live.adapter.BaseListAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.H5GameBean;
import tv.douyu.view.activity.H5GameWebActivity;
import tv.douyu.view.view.CustomImageView;

public class GameCenterH5GameAdapter extends BaseListAdapter<H5GameBean.H5GameInfo> {
    /**
     * Used to start the web activity from the play button's click.
     */
    private Context context;
    private ClickGameCallBack clickCallback;

    public GameCenterH5GameAdapter(Context context, List<H5GameBean.H5GameInfo> gameInfo) {
        super(gameInfo);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H5GameBean.H5GameInfo game = getItem(position);
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.view_item_game_center_h5, parent, false);
        }
        bindView(convertView, position);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Only delegates to the base class, so all rows share one type.
        return super.getItemViewType(position);
    }

    /**
     * 点击的回调接口
     */
    public interface ClickGameCallBack {
        void onGameClick(int position);
    }

    public void setClickCallback(ClickGameCallBack clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void bindView(View convertView, final int i) {
        final H5GameBean.H5GameInfo game = getItem(i);
        if (game != null) {
            TextView catalogue = ViewHolder.get(convertView, R.id.catalogue);
            CustomImageView iconGame = ViewHolder.get(convertView, R.id.icon_game);
            TextView gameName = ViewHolder.get(convertView, R.id.game_name);
            TextView gameDesc = ViewHolder.get(convertView, R.id.game_content);
            LinearLayout btnDown = ViewHolder.get(convertView, R.id.btn_down_view);
            RatingBar ratingBar = ViewHolder.get(convertView, R.id.ratingBar);
            // A new listener is attached on every bind, so a recycled row always opens the game at
            // its current position.
            btnDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs before the activity is started, and it is skipped when
                    // none is set.
                    if (clickCallback != null) {
                        clickCallback.onGameClick(i);
                    }
                    Intent intent = new Intent(context, H5GameWebActivity.class);
                    intent.putExtra("title", game.getTitle());
                    intent.putExtra("url", game.getGameUrl());
                    context.startActivity(intent);
                }
            });
            // A null or empty catalogue hides the label rather than leaving text from a recycled
            // row.
            if (TextUtils.isEmpty(game.getCatalogue())) {
                catalogue.setVisibility(View.GONE);
            } else {
                catalogue.setVisibility(View.VISIBLE);
                catalogue.setText(game.getCatalogue());
            }
            ImageLoader.getInstance().loadImage(iconGame, game.getIconSmall());
            gameName.setText(game.getTitle());
            gameDesc.setText(game.getPromotion());
            // Only digit-only scores are parsed; "4.5", "-1", an empty string or null all give 0.
            ratingBar.setProgress(game.getScore() != null && isNumeric(game.getScore()) ? Integer.parseInt(game.getScore()) : 0);
        }
    }

    public boolean isNumeric(String str) {
        // matches() tests the whole string, so an empty string or any non-digit character gives
        // false.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }
}
