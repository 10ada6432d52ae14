/*
 * Shows live rooms two to a row and places a collapsible strip of sub-category buttons into one
 * chosen row. getView inflates or reuses a row and passes it to bindHolder. bindHolder decides
 * whether this row carries the strip, then binds the beans at flat indexes 2×row and 2×row+1
 * through bindLiveItem. Tapping a card starts playback and logs a dot event. Tapping a
 * sub-category button goes through the shared itemClickListener to openThirdLevel, which opens
 * ThirdLevelActivity with the whole sub-category list. The expanded flag is shared by all rows,
 * and the data setters never call notifyDataSetChanged, so the caller must refresh the list.
 */
package tv.douyu.control.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.ThreeTypeBean;
import tv.douyu.view.activity.ThirdLevelActivity;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.flowlayout.FlowLayout;

public class ThreeeTypeLiveAdapter extends BaseAdapter {
    private FragmentActivity activity;

    /**
     * Flat list of rooms; each list row shows two consecutive entries of it.
     */
    private List<LiveBean> liveBeans;

    /**
     * Declared as ArrayList because openThirdLevel passes it whole to
     * Bundle.putParcelableArrayList.
     */
    private ArrayList<ThreeTypeBean> threeTypes;

    /**
     * Its title picks which dot event a card click logs; the card click handler reads it without a
     * null check, so it must be set before any card is tapped.
     */
    private BtViewPagerModel viewPagerModel;

    /**
     * Sent to ThirdLevelActivity and into the sub-category dot events.
     */
    private String parentCateId;

    public ThreeeTypeLiveAdapter(FragmentActivity activity) {
        this.activity = activity;
        initLists();
    }

    /**
     * Appends in order without refreshing the list; a null argument throws when iterated.
     */
    public void addLiveBeans(List<LiveBean> liveBeans) {
        for (LiveBean bean : liveBeans) {
            this.liveBeans.add(bean);
        }
    }

    /**
     * Keeps the caller's list itself, so clearLiveBeans and addLiveBeans then change the caller's
     * list too.
     */
    public void setLiveBeans(List<LiveBean> liveBeans) {
        this.liveBeans = liveBeans;
    }

    public void setThreeTypes(ArrayList<ThreeTypeBean> threeTypes, String parentCateId) {
        this.threeTypes = threeTypes;
        this.parentCateId = parentCateId;
    }

    public void clearLiveBeans() {
        if (liveBeans != null) {
            liveBeans.clear();
        }
    }

    /**
     * 初始化列表集合
     */
    private void initLists() {
        liveBeans = new ArrayList<LiveBean>();
        threeTypes = new ArrayList<ThreeTypeBean>();
    }

    @Override
    public int getCount() {
        // Rounds size/2 up so an odd trailing bean still gets a row: 5 beans give 2 + 1 = 3 rows,
        // 4 beans give 2.
        return liveBeans.size() % 2 == 0 ? liveBeans.size() / 2 : liveBeans.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        return getLiveBean(position);
    }

    /**
     * Indexes the flat bean list, not the row; bindHolder converts a row to 2×row and 2×row+1
     * before calling it.
     */
    public LiveBean getLiveBean(int position) {
        return liveBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Views are looked up once per inflated row and cached in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.view_new_live_room_item, null);
            holder.closeButton = (ImageButton) convertView.findViewById(R.id.ibt_close);
            holder.flowLayout = (FlowLayout) convertView.findViewById(R.id.flowlayout_three_type);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.layout_three_type);
            holder.mobileFlagLeft = (TextView) convertView.findViewById(R.id.mobile_flag_txt_left);
            holder.mobileFlagRight = (TextView) convertView.findViewById(R.id.mobile_flag_txt_right);
            holder.itemOne = (FrameLayout) convertView.findViewById(R.id.item_one);
            holder.itemTwo = (FrameLayout) convertView.findViewById(R.id.item_two);
            holder.preview = (CustomImageView) convertView.findViewById(R.id.preview_iv);
            holder.preview2 = (CustomImageView) convertView.findViewById(R.id.preview_iv_2);
            holder.author = (TextView) convertView.findViewById(R.id.author);
            holder.author2 = (TextView) convertView.findViewById(R.id.author_2);
            holder.online = (TextView) convertView.findViewById(R.id.online);
            holder.online2 = (TextView) convertView.findViewById(R.id.online_2);
            holder.roomName = (TextView) convertView.findViewById(R.id.room_name);
            holder.roomName2 = (TextView) convertView.findViewById(R.id.room_name_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindHolder(holder, position);
        return convertView;
    }

    public void setViewPagerModel(BtViewPagerModel viewPagerModel) {
        this.viewPagerModel = viewPagerModel;
    }


    public void bindHolder(final ViewHolder holder, int location) {
        holder.flowLayout.setOnClickListener(itemClickListener);
        adjustImageSize(holder.preview);
        adjustImageSize(holder.preview2);
        // With 7 beans there are 4 rows, so row 3 is also the last; with 5 beans there are 3 rows
        // and the strip goes on row 2. Every other row hides the container explicitly, because a
        // recycled view may still show it.
        if (liveBeans != null && liveBeans.size() >= 7) {//元素不少于7个时分类栏显示在第四行，否则显示在最后一行；
            if (threeTypes != null && threeTypes.size() > 0 && location == 3) {
                bindThreeTypes(holder, threeTypes);
            } else {
                holder.container.setVisibility(View.GONE);
            }
        } else {
            if (threeTypes != null && threeTypes.size() > 0 && location == (getCount() - 1)) {
                bindThreeTypes(holder, threeTypes);
            } else {
                holder.container.setVisibility(View.GONE);
            }
        }
        // Row 2 binds beans 4 and 5. A null bean skips all card binding, so the recycled row keeps
        // its old cards.
        LiveBean item = getLiveBean(location * 2);

        if (item != null) {
            bindLiveItem(location * 2, item, holder.itemOne, holder.preview, holder.author, holder.online, holder.roomName, holder.mobileFlagLeft);
            // With 5 beans, row 2 asks for index 5, which is not below 5. The right card is made
            // INVISIBLE rather than GONE, so its slot stays and the left card keeps half the
            // width.
            if (location * 2 + 1 < liveBeans.size()) {
                LiveBean item2 = getLiveBean(location * 2 + 1);
                if (item2 != null) {
                    bindLiveItem(location * 2 + 1, item2, holder.itemTwo, holder.preview2, holder.author2, holder.online2, holder.roomName2, holder.mobileFlagRight);
                    // Re-shows the right card, because a reused row may have hidden it as the odd
                    // trailing row.
                    holder.itemTwo.setVisibility(View.VISIBLE);
                }
            } else {
                holder.itemTwo.setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * Per-row cache of views: the left card uses the plain names and the right card the names
     * ending in 2, plus the sub-category strip views.
     */
    class ViewHolder {
        FlowLayout flowLayout;
        ImageButton closeButton;
        RelativeLayout container;
        FrameLayout itemOne;
        FrameLayout itemTwo;

        CustomImageView preview;
        CustomImageView preview2;
        TextView author;
        TextView online;
        TextView roomName;
        TextView author2;
        TextView online2;
        TextView roomName2;
        TextView mobileFlagLeft;
        TextView mobileFlagRight;

    }

    /**
     * Sizes a preview to half the screen less three gaps, at a 5:3 aspect ratio. With a 1080 px
     * screen and 20 px spacing: (1080 − 60) / 2 = 510 wide and 510 × 3 / 5 = 306 high. The int
     * cast happens before the divide by 2, so both steps are integer arithmetic.
     */
    private void adjustImageSize(ImageView imageView) {
        float spacing = SoraApplication.getInstance().getResources().getDimension(R.dimen.home_grid_horizontal_spacing);
        int screenWidth = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
        imageView.getLayoutParams().width = (int) (screenWidth - spacing * 3) / 2;
        imageView.getLayoutParams().height = imageView.getLayoutParams().width * 3 / 5;
    }

    private void bindLiveItem(final int position, final LiveBean bean, FrameLayout frameLayout, CustomImageView preview, TextView author, TextView online, TextView roomName, TextView mobileFlag) {
        roomName.setText(bean.getName());
        author.setText(bean.getNick());
        online.setText(bean.getOnline());

        // Only the exact string "1" shows the mobile flag; null or any other value hides it.
        if ("1".equals(bean.getIsVertical())) {
            mobileFlag.setVisibility(View.VISIBLE);
        } else {
            mobileFlag.setVisibility(View.GONE);
        }
        //当在线人数大于10000时，显示中文的 XX.X万
        if (NumberUtils.parseIntCeil(bean.getOnline()) > 10000) {
            // Example: an online count of 12345 becomes 1.2345 and is shown as "1.2" followed by
            // the ten-thousand suffix.
            double onlineCount = NumberUtils.parseIntCeil(bean.getOnline()) / 10000.0;
            online.setText(String.format("%2.1f", onlineCount) + "万");
        } else {
            online.setText(bean.getOnline());
        }

        // A new hierarchy is built on every bind: rounded corners from image_radius, 5:3
        // placeholder and failure images, and the image stretched with FIT_XY to fill the box set
        // by adjustImageSize.
        GenericDraweeHierarchy draweeHierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                .setRoundingParams(RoundingParams.fromCornersRadius(SoraApplication.getInstance().getResources().getDimension(R.dimen.image_radius)))
                .setPlaceholderImage(R.drawable.image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(R.drawable.image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        preview.setHierarchy(draweeHierarchy);

        preview.setImageURI(bean.getSrc());
        // The listener is replaced on every bind, so it always captures the bean and flat index
        // currently shown in this card.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.startPlayActivity(activity);
                // The title is compared with the "all" string resource to choose between the
                // all-rooms event and the tag-rooms event; both send the same parameters.
                if (activity.getResources().getString(R.string.all).equals(viewPagerModel.getTitle())) {
                    String eventInfo = DotUtil.buildIdParams(bean.getCate_id(), null, String.valueOf(position), bean.getId());
                    PointManager.getInstance().dot("click_cate_all_room|page_live", eventInfo);
                } else {
                    String eventInfo = DotUtil.buildIdParams(bean.getCate_id(), null, String.valueOf(position), bean.getId());
                    PointManager.getInstance().dot("click_cate_tag_room|page_live", eventInfo);
                }
            }
        });
    }

    private void bindThreeTypes(final ViewHolder holder, List<ThreeTypeBean> threeTypes) {
        // Clears buttons left from an earlier bind, so a rebound row does not pile up duplicates.
        holder.flowLayout.removeAllViews();
        holder.container.setVisibility(View.VISIBLE);
        // Restores the shared open or closed state, so rebinding a row does not reset what the
        // user toggled.
        if (expanded) {
            holder.flowLayout.setVisibility(View.VISIBLE);
        } else {
            holder.flowLayout.setVisibility(View.GONE);
        }
        for (ThreeTypeBean threeTypeEntity : threeTypes) {

            // indexOf returns the first match, so equal entries in the list all get the first
            // one's index as their tag.
            addFlowButton(holder.flowLayout, threeTypeEntity, threeTypes.indexOf(threeTypeEntity));
        }
        // Toggles by reading the strip's current visibility and records the result in expanded, so
        // later binds of any row reuse it.
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.flowLayout.getVisibility() == View.VISIBLE) {
                    expanded = false;
                    holder.closeButton.setImageResource(R.drawable.three_type_down_icon);
                    holder.flowLayout.setVisibility(View.GONE);
                } else {
                    expanded = true;
                    holder.closeButton.setImageResource(R.drawable.three_type_up_icon);
                    holder.flowLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void addFlowButton(FlowLayout flowLayout, ThreeTypeBean threeTypeEntity, int index) {
        // The index tag is what itemClickListener reads back to know which sub-category was
        // tapped.
        Button flowButton = flowLayout.getFlowButton();
        flowButton.setTag(index);
        flowButton.setText(threeTypeEntity.getName());
        flowLayout.addView(flowButton);
        flowButton.setOnClickListener(itemClickListener);
    }

    /**
     * 点击三级分类后直接接入到该三级分类下
     */
    private void openThirdLevel(int position, boolean isSeeMore) {
        // When offline, only a notice is shown; nothing is launched or logged.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(activity, "网络断开", R.id.notify_live, null);
        } else {
            // An empty sub-category list makes a tap a no-op.
            if (!threeTypes.isEmpty()) {
                Bundle fromBundle = new Bundle();
                fromBundle.putInt("position", position);
                fromBundle.putParcelableArrayList("typeLists", threeTypes);
                fromBundle.putBoolean("isPortCate", false);
                // Reads the first live bean, so liveBeans must be non-empty whenever a
                // sub-category can be tapped.
                fromBundle.putString("title", liveBeans.get(0).getGameName());
                fromBundle.putString("parentCateId", parentCateId);

                SwitchUtil.startActivity(activity, ThirdLevelActivity.class, fromBundle);
                // A see-more tap logs only the parent id. A child tap also logs the chosen
                // sub-category id and its position, so position must be a valid index into
                // threeTypes.
                if (isSeeMore) {
                    PointManager.getInstance().dot("click_cate_tag_more|page_live", DotUtil.buildTidParams(parentCateId));
                } else {
                    PointManager.getInstance().dot("click_cate_tag_child|page_live", DotUtil.buildTidChildPosParams(parentCateId, threeTypes.get(position).getId(), position));
                }
            }
        }

    }

    /**
     * Shared by the flow layout and every sub-category button. Views whose tag is not an Integer
     * are ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Object tag = v.getTag();
            if (tag != null && tag instanceof Integer) {// index
                // A view whose text equals the see-more string opens the list in see-more mode.
                // Any other tagged view counts as picking the sub-category at its tag index.
                if (v instanceof TextView && ((TextView) v).getText().equals(activity.getResources().getString(R.string.common_see_more))) {
                    openThirdLevel((int) tag, true);
                } else {
                    openThirdLevel((int) tag, false);
                }
            }

        }
    };

    /**
     * Shared by every row's strip and starts true, so the strip is first shown open.
     */
    private boolean expanded = true;
}
