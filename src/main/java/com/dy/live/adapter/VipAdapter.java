/*
 * RecyclerView adapter showing VIP users as avatars with a level badge, each row built from a
 * RankBean. Binding loads the avatar through ImageLoader. It shows the badge only when
 * RankInfoManager returns a drawable id other than -1. A tap on an avatar looks up the bean at the
 * holder's adapter position and hands it to the vipAdapterListener. That listener has to be set
 * before any tap, because the click calls it without a null check.
 */
package com.dy.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.dy.live.common.RankInfoManager;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.view.view.CustomImageView;

public class VipAdapter extends RecyclerView.Adapter<VipAdapter.ViewHolder> {

    /**
     * Starts empty but is replaced by the constructor's list; getItemCount needs the list to be
     * non-null.
     */
    ArrayList<RankBean> items = new ArrayList<>();
    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView shieldView;
        ImageView levelView;
        CustomImageView avatarView;

        public ViewHolder(View itemView) {
            super(itemView);
            shieldView = (ImageView) itemView.findViewById(R.id.iv_rank_shield);
            levelView = (ImageView) itemView.findViewById(R.id.iv_top_level);
            avatarView = (CustomImageView) itemView.findViewById(R.id.live_vip_iv);
            avatarView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter is
            // updating, and items.get would then throw.
            RankBean rank = items.get(getAdapterPosition());
            if (rank != null)
                listener.onRankUserClick(rank);
        }
    }

    public VipAdapter(Context context, ArrayList<RankBean> rankList) {
        this.context = context;
        this.items = rankList;
    }

    /**
     * Swaps the list without notifying, so shown rows stay as they are until the caller calls a
     * notify method.
     */
    public void setItems(ArrayList<RankBean> items) {
        this.items = items;
    }

    @Override
    public VipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public VipAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params of item_vip_view are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_view, null);
        return new VipAdapter.ViewHolder(view);
    }

    public void bindHolder(ViewHolder holder, int position) {
        // Returns early only for a null list; an empty list never reaches binding because it has
        // no positions.
        if (null == items || items.size() < 0) {
            return;
        }
        RankBean item = items.get(position);
        // A null entry leaves the holder showing whatever it last displayed.
        if (null != item) {
            //显示头像
            ImageLoader.getInstance().loadImage(holder.avatarView, AvatarUrlManager.getInstance().getAvatarUrl(item.getAvatar(), ""));
            //显示头像右下方等级
            int levelDraableId = RankInfoManager.getTopLevelDrawable(item.getLevel());
            // -1 means the level has no badge; hiding the view also keeps a recycled badge from
            // showing.
            if (levelDraableId != -1) {
                holder.levelView.setVisibility(View.VISIBLE);
                holder.levelView.setImageResource(levelDraableId);
            } else {
                holder.levelView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called on avatar taps; set through setListener.
     */
    private VipAdapter.vipAdapterListener listener;


    public interface vipAdapterListener {
        public void onRankUserClick(RankBean user);
    }

    public void setListener(VipAdapter.vipAdapterListener listener) {

        this.listener = listener;
    }


}
