/*
 * Binds a list that mixes live room cards with a block of sub-category tag buttons for one parent
 * game. Each WrapperModel's type picks a layout through getItemLayout, and convert switches on
 * that layout to cast the wrapped object to a Room or to a list of ThirdLevelInfo. fillTags lays
 * the tags out in rows of at most three. bindTagClick gives each button a handler that logs a dot
 * event and opens MZLiveActivity with the game's tag data and the tapped index. The game, activity
 * and moreLabel set in the constructor are shared by every tag handler.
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
import com.dy.live.utils.SwitchUtil;
import tv.douyu.model.bean.GameBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class LiveThirdLevelAdapter extends BaseAdapter<WrapperModel> {

    private Activity activity;
    private Game game;

    /**
     * Localized text for the "more" button. bindTagClick compares tag names against it to tell the
     * more button apart from real tags.
     */
    String moreLabel;

    public LiveThirdLevelAdapter(Activity activity, Game game, List<WrapperModel> rooms) {
        super(rooms);
        moreLabel = activity.getString(R.string.nf_more);
        this.game = game;
        this.activity = activity;
    }

    @Override
    protected int getItemLayout(int type) {
        // Type 2 is the tag block. Any other type, including an unknown one, falls back to the
        // room card.
        switch (type){
            case 2:
                return R.layout.nf_view_item_live_third_tag;
            default:
                return R.layout.nf_view_item_room;
        }
    }

    @Override
    protected void onBindHeader(BaseViewHolder holder, int position) {

    }

    @Override
    protected void convert(int position, BaseViewHolder holder, WrapperModel wrapperModel) {
        // Switching on the layout rather than on the raw type keeps convert in step with
        // getItemLayout, so unknown types are bound as rooms.
        switch (getItemLayout(wrapperModel.getType())) {
            case R.layout.nf_view_item_room:
                Room item = (Room) wrapperModel.getObject();
                // Uses the same scaling as the other room cards: above 10000 the value is divided
                // by 10000, so 123456 passes 12.3456 to nf_online_num.
                holder.setText(R.id.online, item.getOnline() > 10000 ?
                        holder.getContext().getResources().getString(R.string.nf_online_num, (double) item.getOnline() / 10000)
                        : "" + item.getOnline());
                holder.setText(R.id.author, item.getNickname());
                holder.setText(R.id.room_name, item.getRoom_name());
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.preview), NetUtil.formatUrl(item.getRoom_src()));
                if (item.getIsVertical() == 1) {
                    holder.setVisible(R.id.mobile_flag, true);
                } else {
                    holder.setVisible(R.id.mobile_flag, false);
                }

                // A null or empty city hides the label, so a rebound holder does not show an
                // earlier room's city.
                String city = item.getAnchor_city();
                if (!TextUtils.isEmpty(city)) {
                    holder.setVisible(R.id.city, true);
                    holder.setText(R.id.city, city);
                } else {
                    holder.setVisible(R.id.city, false);
                }
                break;
            case R.layout.nf_view_item_live_third_tag:
                // Items of type 2 are expected to wrap a list of ThirdLevelInfo. This cast is
                // unchecked, so a wrong element type only fails when an element is read.
                List<ThirdLevelInfo> list = (List<ThirdLevelInfo>) wrapperModel.getObject();
                TableLayout tagTable = (TableLayout) holder.getView(R.id.view_item_tag_table_layout);

                fillTags(tagTable, list);
                // The arrow collapses or expands the tag table and swaps its icon to match. A new
                // listener is set on every bind, so it acts on the table captured for this holder.
                holder.setOnClickListener(R.id.view_item_tag_arrow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tagTable.getVisibility() == View.VISIBLE) {
                            tagTable.setVisibility(View.GONE);
                            holder.setImageResource(R.id.view_item_tag_arrow, R.drawable.three_type_down_icon);

                        } else {
                            tagTable.setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.view_item_tag_arrow, R.drawable.three_type_up_icon);

                        }
                    }
                });
                break;
        }
    }

    private void fillTags(TableLayout tagTable, List<ThirdLevelInfo> list) {
        int size = list.size();
        // A reused holder may still hold tag rows from an earlier bind, so they are removed before
        // the rows are rebuilt.
        if (tagTable.getChildCount() > 0) {
            tagTable.removeAllViews();
        }
        // Up to three tags fill a single row. An empty list adds one empty row.
        if (size <= 3) {
            TableRow tb1 = new TableRow(context);
            for (int i = 0; i < size; i++) {
                ThirdLevelInfo info = list.get(i);
                // Every button gets a layout weight of 1.0, so the buttons in a row split its
                // width evenly.
                Button b1 = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, tb1, false);
                b1.setText(info.getName());
                ((TableRow.LayoutParams) b1.getLayoutParams()).weight = 1.0f;
                tb1.addView(b1);
                bindTagClick(b1, i, info);
            }
            tagTable.addView(tb1);
        } else if (size <= 6) {
            TableRow tb1 = new TableRow(context);
            for (int i = 0; i < 3; i++) {
                Button b1 = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, tb1, false);
                b1.setText(list.get(i).getName());
                ((TableRow.LayoutParams) b1.getLayoutParams()).weight = 1.0f;
                tb1.addView(b1);
                bindTagClick(b1, i, list.get(i));
            }

            TableRow tb2 = new TableRow(context);
            for (int i = 3; i < size; i++) {
                Button b1 = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, tb1, false);
                b1.setText(list.get(i).getName());
                ((TableRow.LayoutParams) b1.getLayoutParams()).weight = 1.0f;
                tb2.addView(b1);
                bindTagClick(b1, i, list.get(i));
            }
            tagTable.addView(tb1);
            tagTable.addView(tb2);
        } else {
            // More than six tags: show the first five and turn the sixth into a "more" button
            List<ThirdLevelInfo> newList = list.subList(0, 6);
            // The sixth entry is renamed in place. As a result, its click handler matches
            // moreLabel and logs the more event, and the index passed on for it is 5.
            newList.get(5).setName(moreLabel);

            TableRow tb1 = new TableRow(context);
            for (int i = 0; i < 3; i++) {
                Button b1 = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, tb1, false);
                b1.setText(newList.get(i).getName());
                ((TableRow.LayoutParams) b1.getLayoutParams()).weight = 1.0f;
                tb1.addView(b1);
                bindTagClick(b1, i, newList.get(i));
            }

            TableRow tb2 = new TableRow(context);
            for (int i = 3; i < 6; i++) {
                Button b1 = (Button) inflater.inflate(R.layout.nf_view_item_live_third_tag_item, tb1, false);
                b1.setText(newList.get(i).getName());
                ((TableRow.LayoutParams) b1.getLayoutParams()).weight = 1.0f;
                tb2.addView(b1);
                bindTagClick(b1, i, newList.get(i));
            }
            tagTable.addView(tb1);
            tagTable.addView(tb2);
        }
    }

    /**
     * index is the tag's zero-based position in the shown rows. It goes into the launched screen's
     * arguments unchanged, while the dot event reports it one-based.
     */
    private void bindTagClick(View b1, final int index, final ThirdLevelInfo info) {
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a game, a tap logs nothing and opens no screen.
                if (game != null) {
                    // Any tag whose name equals moreLabel is treated as the more button, whatever
                    // its position.
                    if (info.getName().equals(moreLabel)) {
                        PointManager.getInstance().dot("click_cate_tag_more|page_live", DotUtil.buildKeyValueParams(new String[]{"cid", game.getCate_id(), "tid", game.getTag_id()}));
                    } else {
                        PointManager.getInstance().dot("click_cate_tag_child|page_live", DotUtil.buildKeyValueParams("cid", game.getCate_id(), "tid", game.getTag_id(), "pos", String.valueOf(index + 1), "child", info.getId()));
                    }
                    // Only the game's tag id, tag name and push_nearby flag are copied into the
                    // GameBean. The bean is handed to MZLiveActivity under "gameBean", with the
                    // tapped index under "index".
                    Bundle arg = new Bundle();
                    GameBean gameBean = new GameBean();
                    gameBean.setTag_id(game.getTag_id());
                    gameBean.setTagName(game.getTag_name());
                    gameBean.setPush_nearby(game.getPush_nearby());
                    arg.putSerializable("gameBean", gameBean);
                    arg.putInt("index", index);
                    SwitchUtil.startActivity(activity, MZLiveActivity.class, arg);
                }
            }
        });
    }
}
