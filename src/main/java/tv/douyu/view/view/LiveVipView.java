/*
 * Runs the horizontal strip of top-contributor avatars and the close button inside a
 * ScreenControlWidget. The constructor finds both views, attaches an adapter over an initially
 * empty list and registers this object on the EventBus. After that, a DayRankListChangeBean event
 * replaces the list, and a BaseEvent of type 5 rebinds the rows that are shown. Tapping an avatar
 * posts an AllUserInfoEvent built from that RankBean. showWithAnimation and hideWithAnimation
 * slide the strip, and optionally the close button, in or out. destroy must be called to leave the
 * bus, because registration happens in the constructor.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RankInfoBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.SplashActivity;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

/**
 * 底部贡献榜
 */
public class LiveVipView {
    private Context context;
    /**
     * Backs the adapter. It starts empty and is replaced wholesale by the list reference carried
     * in each rank-change event; nothing is copied.
     */
    private List<RankBean> rankList;
    private final static String logTag = "LiveVipView";
    private ScreenControlWidget screenControlWidget;
    private ImageButton closeButton;
    private VipAdapter vipAdapter;
    private RecyclerView recyclerView;
    /**
     * In the shown code this instance serves only as a non-null gate in the avatar click handler;
     * shield state is read from the static VipInfoDialog.shieldedUserIds.
     */
    private VipInfoDialog vipInfoDialog;


    /**
     * The widget's context is cast to MobilePlayerActivity by the close-button handler, so the
     * widget must live in that activity or a click throws ClassCastException.
     */
    public LiveVipView(ScreenControlWidget screenControlWidget) {
        this.screenControlWidget = screenControlWidget;
        context=this.screenControlWidget.getContext();
        initViews();
    }

    /**
     * rankList must be non-null before setAdapter, because getItemCount dereferences it. The bus
     * is registered only after the adapter and list exist, so an event arriving right away can
     * safely call notifyDataSetChanged.
     */
    private void initViews() {
        vipInfoDialog = new VipInfoDialog(context, R.style.MyDialogVipInfoStyle, 2);
        recyclerView = (RecyclerView) screenControlWidget.findViewById(R.id.recyclerview_vip);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Avatars run side by side in a single scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        vipAdapter = new VipAdapter();
        rankList = new ArrayList<RankBean>();
        recyclerView.setAdapter(vipAdapter);
        registerEventBus();
        closeButton = (ImageButton) screenControlWidget.findViewById(R.id.close_room_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MobilePlayerActivity) context).onBackPressed();
                PointManager.getInstance().dot("click_pclose|page_studio_p", DotUtil.getPlayerPageId(context), null);
            }
        });

    }

    private void openSplashIfNeeded() {

        if (((MobilePlayerActivity) context).getIntent().getBooleanExtra("openMode", false) && DYActivityManager.getInstance().size() == 1) {
            context.startActivity(new Intent(context, SplashActivity.class));

        }
    }

    /**
     * By EventBus naming, methods named onEventMainThread are invoked on the UI thread for each
     * posted event whose type matches the parameter, so adapter calls here need no thread hop.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            // Only type 5 triggers a full rebind; other BaseEvent types are ignored.
            case 5:
                if (vipAdapter != null) {
                    vipAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * Reads the outer rankList field directly on every call, so rows pick up a swapped list only
     * after notifyDataSetChanged.
     */
    private class VipAdapter extends RecyclerView.Adapter<VipAdapter.ViewHolder> {
        @Override
        public void onBindViewHolder(VipAdapter.ViewHolder holder, int position) {
            bindVipHolder(holder, position);
        }

        @Override
        public VipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means layout_* attributes on the item's root are not
            // applied, and RecyclerView supplies default layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_vip_view, null);
            return new ViewHolder(view);
        }

        /**
         * Binds one row. It loads the avatar image, shows the shield badge when the entry's name
         * appears in VipInfoDialog.shieldedUserIds, and shows the level badge when RankInfoManager
         * maps the level to an icon. Views are recycled, so each branch sets visibility explicitly
         * rather than relying on the layout default.
         */
        public void bindVipHolder(ViewHolder holder, int position) {
            if (rankList != null) {
                // A null entry hides both badges and skips the rest of the binding.
                RankBean rankBean = rankList.get(position);
                if (rankBean == null) {
                    holder.shieldView.setVisibility(View.GONE);
                    holder.topLevelView.setVisibility(View.GONE);
                    return;
                }
                ImageLoader.getInstance().loadImage(holder.avatarView, AvatarUrlManager.getInstance().getAvatarUrl(rankBean.getAvatar(), ""));
                int iconNew = RankInfoManager.getInstance(context).getTopLevelIcon(rankBean.getLevel());
                // A null set or a null name leaves the shield badge hidden instead of throwing.
                if (VipInfoDialog.shieldedUserIds != null && rankBean.getName() != null && VipInfoDialog.shieldedUserIds.contains(rankBean.getName())) {
                    holder.shieldView.setVisibility(View.VISIBLE);
                } else {
                    holder.shieldView.setVisibility(View.GONE);
                }
                // -100 is treated as "no icon" and hides the badge; any other value is used as a
                // drawable resource id.
                if (iconNew != -100) {
                    holder.topLevelView.setVisibility(View.VISIBLE);
                    holder.topLevelView.setImageResource(iconNew);

                } else {
                    holder.topLevelView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return rankList.size();
        }

        /**
         * Only the avatar view is clickable; the badges carry no listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView shieldView;
            ImageView topLevelView;
            CustomImageView avatarView;

            public ViewHolder(View itemView) {
                super(itemView);
                shieldView = (ImageView) itemView.findViewById(R.id.iv_rank_shield);
                topLevelView = (ImageView) itemView.findViewById(R.id.iv_top_level);
                avatarView = (CustomImageView) itemView.findViewById(R.id.live_vip_iv);
                avatarView.setOnClickListener(this);
            }

            /**
             * The entry is looked up at click time by the holder's current position, so after a
             * list swap the click resolves against the new list. A null entry or a shielded uid
             * does nothing. A missing RankInfoBean yields an empty level string instead of a
             * crash.
             */
            @Override
            public void onClick(View view) {
                if (vipInfoDialog != null && rankList != null) {
                    final RankBean vip = rankList.get(getPosition());
                    if (vip != null && !UserInfoManger.getInstance().isUidShielded(vip.getUid())) {
                        PointManager.getInstance().dot("click_pmsgname_topavatar|page_studio_p", DotUtil.getPlayerPageId(context), DotUtil.buildKeyValueParams(new String[]{"name", vip.getName()}));
                        RankInfoBean rankInfoBean = RankInfoManager.getInstance(context).getRankInfo(vip.getLevel());
                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.setLevel(rankInfoBean != null ? rankInfoBean.level : "");
                        userInfoBean.setName(vip.getName());
                        userInfoBean.setMedal(vip.getMedal());
                        userInfoBean.setPg(vip.getPg());
                        userInfoBean.setRg(vip.getRg());
                        userInfoBean.setUid(vip.getUid());
                        userInfoBean.setFromType(2);
                        userInfoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(vip.getAvatar(), ""));
                        AllUserInfoEvent event = new AllUserInfoEvent(userInfoBean, vip);
                        EventBus.getDefault().post(event);
                    }
                }
            }
        }
    }

    /**
     * 更新贡献榜
     */
    public void onEventMainThread(DayRankListChangeBean rankListBean) {
        MasterLog.log(logTag, "rankListBean:" + rankListBean);
        // A null bean or a null day list keeps the current list and skips the refresh, so a
        // malformed update never blanks the strip or nulls rankList.
        if (rankListBean != null && rankListBean.getRankDayBean() != null) {
            rankList = rankListBean.getRankDayBean();
            vipAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One Animation instance is shared by both views so they move together. The views become
     * INVISIBLE only in onAnimationEnd, so they stay drawn while sliding out and keep their layout
     * space afterwards. When shouldShowAllView is false, the close button is neither animated nor
     * changed.
     */
    public void hideWithAnimation(final boolean shouldShowAllView) {
        Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_live_rank_out);
        if (shouldShowAllView) {
            closeButton.startAnimation(outAnimation);
        }
        recyclerView.startAnimation(outAnimation);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (shouldShowAllView) {
                    closeButton.setVisibility(View.INVISIBLE);
                }
                recyclerView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Mirror of hideWithAnimation using the in-animation: VISIBLE is applied in onAnimationEnd,
     * and the close button is touched only when shouldShowAllView is true.
     */
    public void showWithAnimation(final boolean shouldShowAllView) {
        Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_live_rank_in);
        if (shouldShowAllView) {
            closeButton.startAnimation(inAnimation);
        }
        recyclerView.startAnimation(inAnimation);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (shouldShowAllView) {
                    closeButton.setVisibility(View.VISIBLE);
                }
                recyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Tears the view down with the player: stops a running in/out animation and leaves the
     * EventBus.
     */
    public void destroy() {
        recyclerView.clearAnimation();
        closeButton.clearAnimation();
        // Without this, the bus keeps a reference to this object and keeps delivering rank and
        // refresh events to a torn-down view.
        unregisterEventBus();
    }

    private void registerEventBus() {
        // Called once from initViews. EventBus rejects registering the same object twice, so this
        // must not run again without an unregister in between.
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
