/*
 * Binds the "nearby" list of one live category: an optional tag grid row followed by room cards
 * that show distance and city instead of viewer counts. The tag grid is rebuilt on every bind and
 * can be folded with an arrow. Each tag button opens `MZLiveActivity` for the column's `game`,
 * passing the tapped index and a nearby flag, and logs a different event for the "more" button
 * than for an ordinary tag. `moreText` is shared between `addTags`, which writes it as the sixth
 * tag's name, and the click handler, which recognises "more" by comparing names with it.
 */
package tv.douyu.nf.adapter.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.dy.live.activity.MZLiveActivity;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.WrapperModel;
import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.bean.Room;
import tv.douyu.core.model.bean.ThirdLevelInfo;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.model.bean.GameBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class LiveColumNearAdapter extends BaseAdapter<WrapperModel> {

    private Game game;
    private Activity activity;

    public LiveColumNearAdapter(Activity context, Game game, List<WrapperModel> data) {
        super(data);
        // Loaded once here. `addTags` stores it as a tag name, and the click listener later
        // compares names against it to tell the "more" button apart.
        moreText = context.getString(R.string.nf_more);
        this.activity = context;
        this.game = game;
    }


    @Override
    protected void bindHeader(BaseViewHolder holder, int headerPosition) {

    }

    @Override
    protected int getLayoutId(int viewType) {
        // Type 1 selects the tag grid. Every other type is bound as a nearby room card, so its
        // object must be a `Room`.
        switch (viewType) {
            // type 1 is the third level tag list
            case 1:
                return R.layout.nf_view_item_live_third_tag;
            default:
                return R.layout.nf_view_item_room_near;
        }
    }

    String moreText;


    @Override
    protected void bindItem(int position, BaseViewHolder holder, WrapperModel data) {
        switch (getLayoutId(data.getType())) {
            case R.layout.nf_view_item_live_third_tag:
                // The object for type 1 must be a list of `ThirdLevelInfo`. The cast is unchecked,
                // so a wrong element type only fails later, when an element is read.
                final List<ThirdLevelInfo> third = (List<ThirdLevelInfo>) data.getObject();
                final TableLayout tableLayout = (TableLayout) holder.getView(R.id.view_item_tag_table_layout);
                // The grid is rebuilt from scratch on each bind, so a recycled holder never keeps
                // tags from an earlier item.
                addTags(tableLayout, third);
                holder.setOnClickListener(R.id.view_item_tag_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Folds or unfolds the grid and swaps the arrow icon to match. Visibility
                        // is read from the view itself, so the state survives only as long as that
                        // view is not rebound.
                        if (tableLayout.getVisibility() == View.VISIBLE) {
                            tableLayout.setVisibility(View.GONE);
                            holder.setImageResource(R.id.view_item_tag_arrow, R.drawable.three_type_down_icon);
                        } else {
                            tableLayout.setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.view_item_tag_arrow, R.drawable.three_type_up_icon);
                        }
                    }
                });
                break;
            case R.layout.nf_view_item_room_near:
                Room room = (Room) data.getObject();
                // The online slot shows the room's distance, formatted by `NumberUtils`, instead
                // of a viewer count.
                holder.setText(R.id.online, NumberUtils.formatDistance(room.getDistance()));
                holder.setText(R.id.author, room.getNickname());
                holder.setText(R.id.room_name, room.getRoom_name());
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview), NetUtil.formatUrl(room.getRoom_src()));
                if (room.getIsVertical() == 1) {
                    holder.setVisible(R.id.mobile_flag, true);
                } else {
                    holder.setVisible(R.id.mobile_flag, false);
                }

                String city = room.getAnchor_city();
                // An empty or null city hides the label. Setting visibility in both branches keeps
                // recycled cards from showing a stale city.
                if (!TextUtils.isEmpty(city)) {
                    holder.setVisible(R.id.city, true);
                    holder.setText(R.id.city, city);
                } else {
                    holder.setVisible(R.id.city, false);
                }
                break;
        }
    }

    /**
     * Lays out tags in rows of up to three, each button weighted 1 so the buttons share a row
     * equally. With five tags, row one holds indices 0–2 and row two holds 3–4. An empty list
     * still adds one empty row.
     */
    private void addTags(TableLayout tableLayout, List<ThirdLevelInfo> newInfos) {
        int count = newInfos.size();
        // Clears buttons added by a previous bind before the new rows are added.
        if (tableLayout.getChildCount() > 0) {
            tableLayout.removeAllViews();
        }
        Button button;
        if (count <= 3) {
            // a single row
            TableRow row1 = new TableRow(LiveColumNearAdapter.this.context);
            for (int i = 0; i < count; i++) {
                ThirdLevelInfo info = newInfos.get(i);
                button = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, row1, false);
                button.setText(info.getName());
                ((TableRow.LayoutParams) button.getLayoutParams()).weight = 1;
                row1.addView(button);
                setTagClick(button, i, info);

            }
            tableLayout.addView(row1);
        } else if (count <= 6) {

            // Four to six tags: the first row always takes exactly three, and the remainder go
            // into the second row.
            TableRow row1 = new TableRow(LiveColumNearAdapter.this.context);
            for (int i = 0; i < 3; i++) {
                button = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, row1, false);
                button.setText(newInfos.get(i).getName());
                ((TableRow.LayoutParams) button.getLayoutParams()).weight = 1;
                row1.addView(button);
                setTagClick(button, i, newInfos.get(i));
            }
            TableRow row2 = new TableRow(LiveColumNearAdapter.this.context);
            for (int i = 3; i < count; i++) {
                button = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, row1, false);
                button.setText(newInfos.get(i).getName());
                ((TableRow.LayoutParams) button.getLayoutParams()).weight = 1;
                row2.addView(button);
                setTagClick(button, i, newInfos.get(i));
            }
            tableLayout.addView(row1);
            tableLayout.addView(row2);
        } else {
            // only six tags are shown, the last one opens the full list
            List<ThirdLevelInfo> thirdInfoTemp = newInfos.subList(0, 6);
            // `subList` is a view of the caller's list, so this renames the sixth `ThirdLevelInfo`
            // object itself to the "more" text. With nine tags, indices 0–4 keep their names and
            // index 5 becomes "more"; tags 6–8 are not shown.
            thirdInfoTemp.get(5).setName(moreText);
            TableRow row1 = new TableRow(LiveColumNearAdapter.this.context);
            for (int i = 0; i < 3; i++) {
                button = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, row1, false);
                button.setText(thirdInfoTemp.get(i).getName());
                ((TableRow.LayoutParams) button.getLayoutParams()).weight = 1;
                row1.addView(button);
                setTagClick(button, i, thirdInfoTemp.get(i));
            }
            TableRow row2 = new TableRow(LiveColumNearAdapter.this.context);
            for (int i = 3; i < 6; i++) {
                button = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, row1, false);
                button.setText(thirdInfoTemp.get(i).getName());
                ((TableRow.LayoutParams) button.getLayoutParams()).weight = 1;
                row2.addView(button);
                setTagClick(button, i, thirdInfoTemp.get(i));
            }
            tableLayout.addView(row1);
            tableLayout.addView(row2);

        }
    }

    /**
     * `pos` is the zero-based button index, so the "more" button always carries 5. Nothing happens
     * when `game` is null.
     */
    private void setTagClick(View button, final int pos, final ThirdLevelInfo info) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (game != null) {
                    // The "more" button is recognised by name. It logs only category and tag ids,
                    // while an ordinary tag also logs its one-based position and its own id.
                    if (info.getName().equals(moreText)) {
                        PointManager.getInstance().dot("click_cate_tag_more|page_live",
                                DotUtil.buildKeyValueParams(new String[]{"cid", game.getCate_id(), "tid", game.getTag_id()}));
                    } else {
                        PointManager.getInstance().dot("click_cate_tag_child|page_live",
                                DotUtil.buildKeyValueParams("cid", game.getCate_id(), "tid", game.getTag_id(), "pos", String.valueOf(pos + 1), "child", info.getId()));
                    }
                    Bundle bundle = new Bundle();
                    // The bean describes the column's `game`, not the tapped tag. The tag is
                    // identified only by the "index" extra, and "near" is always true from this
                    // adapter.
                    GameBean bean = new GameBean();
                    bean.setTag_id(game.getTag_id());
                    bean.setTagName(game.getTag_name());
                    bean.setPush_nearby(game.getPush_nearby());
                    bundle.putSerializable("gameBean", bean);
                    bundle.putInt("index", pos);
                    bundle.putBoolean("near", true);
                    SwitchUtil.startActivity(activity, MZLiveActivity.class, bundle);
                }
            }
        });
    }
}
