/*
 * Builds rows for a ranked list of RankBean entries, positions 0 to 2 being the top three. Each
 * row picks a portrait or landscape layout and finds its child views through the tag-backed
 * ViewHolder cache. It fills in the avatar, level icon, nickname, contribution and a rank-change
 * arrow. The top three get a medal image, a crown and a 50 dp avatar with the number text hidden.
 * Every other row shows "No." plus its one-based position and a 35 dp avatar. Highlight mode
 * switches to white text with wider padding and shows a label on the first row.
 */
package com.dy.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import tv.douyu.control.manager.AvatarUrlManager;
import com.dy.live.common.RankInfoManager;
import tv.douyu.misc.util.DisPlayUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.CustomImageView;

public class RankAdapter2 extends BaseListAdapter<RankBean> {

    private List<RankBean> rankBeans;
    private Context context;
    private long lastUpdateTime;
    /**
     * When true, rows use white text and doubled side padding, and row 0 shows its label.
     */
    private boolean highlight = false;
    /**
     * Ten dp in pixels, computed on the first getView and reused afterwards.
     */
    private int padding;
    private boolean landscape;

    public void setHighlight(boolean isHighlight) {

        highlight = isHighlight;
    }

    /**
     * Keeps the same list as the base class; rows are read from rankBeans.
     */
    public RankAdapter2(List<RankBean> rankBeanList, Context context, boolean landscape) {

        super(rankBeanList);

        this.context = context;
        rankBeans = rankBeanList;
        this.landscape = landscape;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View view = convertView;


        // Inflated without a parent, so the root layout params of the row layout are not applied.
        if (null == view) {
            if (!landscape) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rank_list_item2, null);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rank_list_item2_land, null);
            }
        }
        if (padding == 0) {
            padding = DisPlayUtil.dip2px(viewGroup.getContext(), 10f);
        }

        // The cache lives in the row's tag, so these lookups are cheap once the row is recycled.
        LinearLayout mainLayout = ViewHolder.findCachedView(view, R.id.item_mainlayout);
        CustomImageView audienceImage = ViewHolder.findCachedView(view, R.id.live_rank_avatar_iv);
        TextView tvLabel = ViewHolder.findCachedView(view, R.id.tv_label);
        TextView name = ViewHolder.findCachedView(view, R.id.name_txt);
        TextView number = ViewHolder.findCachedView(view, R.id.rank_txt);
        TextView user_devote = ViewHolder.findCachedView(view, R.id.user_devote);
        ImageView lever_icon = ViewHolder.findCachedView(view, R.id.lever_icon);
        ImageView rankImage = ViewHolder.findCachedView(view, R.id.rank_icon);
        ImageView up_or_down_icon = ViewHolder.findCachedView(view, R.id.up_or_down_icon);
        ImageView iconCrown = ViewHolder.findCachedView(view, R.id.icon_crown);

        final RankBean rankItem = rankBeans.get(i);
        String levelStr = rankItem.getLevel();
        String avatarUrl = AvatarUrlManager.getInstance(context).getAvatarUrl(rankItem.getAvatar(), "");
        ImageLoader.getInstance().loadImage(audienceImage, avatarUrl);
        if (highlight) {
            // Example: with padding 30 px the sides get 60 px and top and bottom get 30 px.
            mainLayout.setPadding(padding * 2, padding, padding * 2, padding);
            number.setTextColor(Color.parseColor("#ffffff"));
            name.setTextColor(Color.parseColor("#ffffff"));
        } else {

            number.setTextColor(Color.parseColor("#333333"));
            name.setTextColor(Color.parseColor("#333333"));
        }

        lever_icon.setImageBitmap(RankInfoManager.getLevelBitmap(levelStr));
        name.setText(rankItem.getNickName());
        user_devote.setText("贡献  " + rankItem.getContribution());
        // The label shows only on the first row, and only in highlight mode.
        if (i == 0 && highlight) {
            tvLabel.setVisibility(View.VISIBLE);
        } else {
            tvLabel.setVisibility(View.GONE);

        }
        // Rows 0 to 2 get medal and crown images; their number text is not set because it is
        // hidden below.
        if (i == 0) {
            rankImage.setBackgroundResource(R.drawable.no1);
            iconCrown.setImageResource(R.drawable.icon_crown1);
        } else if (i == 1) {
            rankImage.setBackgroundResource(R.drawable.no2);
            iconCrown.setImageResource(R.drawable.icon_crown2);

        } else if (i == 2) {
            rankImage.setBackgroundResource(R.drawable.no3);
            iconCrown.setImageResource(R.drawable.icon_crown3);

        } else {
            // Example: position 3 shows "No.4".
            number.setText("No." + String.valueOf(i + 1));
        }

        // Size and visibility are set for every row because a recycled view may come from a row of
        // the other kind.
        if (i == 0 || i == 1 || i == 2) {
            ViewGroup.LayoutParams avatarParams = audienceImage.getLayoutParams();
            avatarParams.width = DisPlayUtil.dip2px(context, 50f);
            avatarParams.height = DisPlayUtil.dip2px(context, 50f);
            audienceImage.setLayoutParams(avatarParams);
            iconCrown.setVisibility(View.VISIBLE);
            rankImage.setVisibility(View.VISIBLE);
            number.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams avatarParams = audienceImage.getLayoutParams();
            avatarParams.width = DisPlayUtil.dip2px(context, 35f);
            avatarParams.height = DisPlayUtil.dip2px(context, 35f);
            audienceImage.setLayoutParams(avatarParams);
            iconCrown.setVisibility(View.GONE);
            rankImage.setVisibility(View.GONE);
            number.setVisibility(View.VISIBLE);
        }

        // "1" shows the up icon, "-1" the down icon, and any other value, null included, the
        // balance icon.
        if ("1".equals(rankItem.getRankChange())) {
            up_or_down_icon.setImageResource(R.drawable.up_icon);
        } else if ("-1".equals(rankItem.getRankChange())) {
            up_or_down_icon.setImageResource(R.drawable.down_icon);
        } else {
            up_or_down_icon.setImageResource(R.drawable.balance_icon);
        }

        audienceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view;
    }
}
