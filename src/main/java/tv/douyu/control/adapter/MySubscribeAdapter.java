/*
 * Lists subscribed authors with name and avatar. setEditMode flips a flag and refreshes, and
 * getView then shows or hides each row's checkbox. A slide animation runs only when the checkbox's
 * current visibility differs from the mode. Recycled rows already carry the current visibility, so
 * only rows bound right after a mode change animate.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import douyu.domain.extension.ImageLoader;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.view.view.CustomImageView;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.SubscribeAuthorBean;
import tv.douyu.view.helper.PersonalLetterAnim;

/**
 * "我的订阅"作者列表, 编辑状态下左侧滑出勾选框
 */
public class MySubscribeAdapter extends BaseAdapter {

    /**
     * 勾选框滑入的宽度(dp)
     */
    private static final int OFFSET_DP = 50;

    private final Context context;
    private final List<SubscribeAuthorBean> authors;
    private final PersonalLetterAnim letterAnim;
    /**
     * Changed only through setEditMode, which refreshes the rows.
     */
    private boolean editMode = false;

    public MySubscribeAdapter(Context context, List<SubscribeAuthorBean> authors, PersonalLetterAnim letterAnim) {
        this.context = context;
        this.authors = authors;
        this.letterAnim = letterAnim;
    }

    @Override
    public int getCount() {
        return authors == null ? 0 : authors.size();
    }

    @Override
    public SubscribeAuthorBean getItem(int position) {
        return authors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subscribe_author, parent, false);
        }
        SubscribeAuthorBean author = getItem(position);
        CheckBox checkBox = ViewHolder.get(convertView, R.id.cb_subscribe_author);
        View contentLayout = ViewHolder.get(convertView, R.id.layout_subscribe_author);
        TextView nameText = ViewHolder.get(convertView, R.id.tv_subscribe_name);
        nameText.setText(author.getAuthorName());
        CustomImageView avatar = ViewHolder.get(convertView, R.id.iv_subscribe_avatar);
        ImageLoader.getInstance().loadImage(avatar, AvatarUrlManager.getInstance().getAvatarUrl("", author.getAuthorUid()));

        if (editMode) {
            // The animations are set only when the checkbox is about to appear, so rows that are
            // already showing it don't replay the slide. Both offsets are OFFSET_DP converted to
            // pixels.
            if (checkBox.getVisibility() == View.GONE) {
                checkBox.setAnimation(letterAnim.getShowAnim(-DisPlayUtil.dip2px(context, OFFSET_DP)));
                contentLayout.setAnimation(letterAnim.getShiftAnim(-DisPlayUtil.dip2px(context, OFFSET_DP)));
            }
            checkBox.setVisibility(View.VISIBLE);
            // The checked state comes from the bean. This adapter never writes isCheck itself.
            checkBox.setChecked(author.isCheck());
        } else {
            if (checkBox.getVisibility() == View.VISIBLE) {
                checkBox.setAnimation(letterAnim.getHideAnim(-DisPlayUtil.dip2px(context, OFFSET_DP)));
                // The content shift uses the opposite sign of the entering shift.
                contentLayout.setAnimation(letterAnim.getShiftAnim(DisPlayUtil.dip2px(context, OFFSET_DP)));
            }
            // Leaving edit mode clears only the checkbox. The beans' isCheck values are left as
            // they are.
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 进入/退出编辑状态, 刷新所有行
     */
    public void setEditMode(boolean enable) {
        // Refreshing rebinds every visible row, so each one runs its transition.
        this.editMode = enable;
        notifyDataSetChanged();
    }
}
