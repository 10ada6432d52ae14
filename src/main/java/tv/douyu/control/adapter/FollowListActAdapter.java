/*
 * Lists followed rooms with room name, streamer, category, fan count, a mobile badge and a preview
 * image, and supports an edit mode with a check box on each row. setEditMode flips the mode and
 * redraws every row. bindView then slides a check box in or out with the PersonalLetterAnim passed
 * in, but only for rows whose check box visibility is about to change. Rows already in the target
 * state are not animated again.
 */
package tv.douyu.control.adapter;

import com.dy.live.adapter.BaseListAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.FollowBean;
import tv.douyu.view.helper.PersonalLetterAnim;
import tv.douyu.view.view.CustomImageView;

public class FollowListActAdapter extends BaseListAdapter<FollowBean> {

    /**
     * Slide distance in dp, converted to pixels for each animation.
     */
    private static final int OFFSET_DP = 50;
    private Context context;

    private PersonalLetterAnim letterAnim;
    private boolean editMode = false;

    public FollowListActAdapter(Context context, List<FollowBean> List, PersonalLetterAnim letterAnim) {
        super(List);
        this.context = context;
        this.letterAnim = letterAnim;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater(parent.getContext())
                    .inflate(R.layout.view_follow_list_item, parent, false);
        }
        bindView(convertView, position);
        return convertView;
    }

    public void bindView(View convertView, int position) {
        final FollowBean followBean = getItem(position);
        final CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.checkBox_follow);
        final RelativeLayout contextLayout = (RelativeLayout) ViewHolder.get(convertView, R.id.view_context);
        CustomImageView view = (CustomImageView) ViewHolder.get(convertView, R.id.img_follow);
        TextView roomName_txt = (TextView) ViewHolder.get(convertView, R.id.room_name);
        TextView nickname_txt = (TextView) ViewHolder.get(convertView, R.id.room_player);
        TextView gametype_txt = (TextView) ViewHolder.get(convertView, R.id.room_type);
        TextView follownnumber_txt = (TextView) ViewHolder.get(convertView, R.id.room_follow);

        roomName_txt.setText(followBean.getRoomName());
        nickname_txt.setText(followBean.getNickName());
        gametype_txt.setText(followBean.getGameTagName());
        follownnumber_txt.setText(followBean.getFans());

        TextView mobile_flag_txt = (TextView) ViewHolder.get(convertView, R.id.mobile_flag_txt);

        String isVertical = followBean.getIsVertical();
        // Only the exact string "1" shows the mobile badge; null or any other value hides it.
        if ("1".equals(isVertical)) {
            mobile_flag_txt.setVisibility(View.VISIBLE);
        } else {
            mobile_flag_txt.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().loadImage(view, followBean.getRoomSrc());

        //动画显示
        if (editMode) {
            //仅第一次显示
            if (checkBox.getVisibility() == View.GONE) {
                // The box slides in and the content shifts, both by the negative 50 dp offset.
                checkBox.setAnimation(letterAnim.getShowAnim(-DisPlayUtil.dip2px(context, OFFSET_DP)));
                contextLayout.setAnimation(letterAnim.getShiftAnim(-DisPlayUtil.dip2px(context, OFFSET_DP)));
            }
            checkBox.setVisibility(View.VISIBLE);
            // The check state comes from the bean, so a recycled view shows the choice for its
            // current row.
            checkBox.setChecked(followBean.isCheck());

        } else {
            // This reverses the entry: the box hides with the negative offset while the content
            // shifts back by the positive one.
            if (checkBox.getVisibility() == View.VISIBLE) {
                checkBox.setAnimation(letterAnim.getHideAnim(-DisPlayUtil.dip2px(context, OFFSET_DP)));
                contextLayout.setAnimation(letterAnim.getShiftAnim(DisPlayUtil.dip2px(context, OFFSET_DP)));
            }
            // Only the box is cleared; followBean.isCheck is not changed here.
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }
    }

    public void setEditMode(boolean enable) {
        this.editMode = enable;
        notifyDataSetChanged();
    }
}
