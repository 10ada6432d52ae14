/*
 * Shows the letters of the personal inbox: sender avatar and nick, subject, time, and an unread
 * dot. Pages are appended through setItems into a list the adapter owns, and clear empties it.
 * Edit mode works as in MySubscribeAdapter: a checkbox slides in when the visibility changes, and
 * checked rows also get a tinted background. The editable flag is only stored and is not read when
 * binding.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.PersonalLetterModel;
import tv.douyu.view.helper.PersonalLetterAnim;
import tv.douyu.view.view.CustomImageView;

/**
 * 站内私信列表: 发信人头像、昵称、标题、时间, 未读显示红点; 编辑状态下左侧滑出勾选框, 勾选的行着色
 */
public class PersonalLetterAdapter extends BaseAdapter {

    /**
     * Width of the checkbox slide, in dp, converted to pixels for each animation.
     */
    private static final int OFFSET_DP = 50;

    private final Context context;
    private final PersonalLetterAnim letterAnim;
    /**
     * Owned by the adapter. getItems returns this live list, so callers' edits show on the next
     * refresh.
     */
    private final List<PersonalLetterModel> items = new ArrayList<>();
    private boolean editMode = false;
    /**
     * 可编辑: 长按一行或切换过编辑后为true; 勾选框只随编辑状态(editMode)
     */
    private boolean editable = false;

    public PersonalLetterAdapter(Context context, PersonalLetterAnim letterAnim) {
        this.context = context;
        this.letterAnim = letterAnim;
    }

    public List<PersonalLetterModel> getItems() {
        return items;
    }

    /**
     * 追加一页私信
     */
    public void setItems(List<PersonalLetterModel> models) {
        // A null page still refreshes the list. The same page passed twice is appended twice.
        if (models != null) {
            items.addAll(models);
        }
        notifyDataSetChanged();
    }

    /**
     * Used before reloading from the first page, since setItems only appends.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Same as getItem. Neither checks bounds.
     */
    public PersonalLetterModel getLetter(int position) {
        return items.get(position);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        // Stores the flag without refreshing the rows.
        this.editable = editable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PersonalLetterModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_letter, parent, false);
        }
        PersonalLetterModel item = getItem(position);
        CheckBox checkBox = ViewHolder.get(convertView, R.id.checkbox_edit_personal_letter);
        RelativeLayout itemLayout = ViewHolder.get(convertView, R.id.linearlayout_item);
        CustomImageView avatar = ViewHolder.get(convertView, R.id.iv_personal_letter_avatar);
        View unread = ViewHolder.get(convertView, R.id.view_personal_letter_unread);
        TextView sender = ViewHolder.get(convertView, R.id.tv_personal_letter_sender);
        TextView title = ViewHolder.get(convertView, R.id.tv_personal_letter_title);
        TextView time = ViewHolder.get(convertView, R.id.tv_personal_letter_time);

        sender.setText(item.src_nick);
        title.setText(item.sub);
        // ts is read as epoch seconds and multiplied by 1000 for Date. A zero or unparseable value
        // shows an empty time. The formatter uses the device's default locale and time zone.
        long seconds = NumberUtils.parseLongCeil(item.ts);
        time.setText(seconds > 0 ? new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000)) : "");
        // The dot shows only for letters that are not read.
        unread.setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().loadImage(avatar, AvatarUrlManager.getInstance().getAvatarUrl("", item.src_id));

        if (editMode) {
            // The slide runs only when the checkbox changes visibility, the same rule as in
            // MySubscribeAdapter.
            if (checkBox.getVisibility() == View.GONE) {
                checkBox.setAnimation(letterAnim.getShowAnim(-DisPlayUtil.dip2px(context, OFFSET_DP)));
                itemLayout.setAnimation(letterAnim.getShiftAnim(-DisPlayUtil.dip2px(context, OFFSET_DP)));
            }
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(item.isCheck());
            // Checked rows are tinted and other rows are white, so a recycled row never keeps a
            // stale tint.
            itemLayout.setBackgroundColor(item.isCheck() ? Color.parseColor("#220000ff") : Color.WHITE);
        } else {
            if (checkBox.getVisibility() == View.VISIBLE) {
                checkBox.setAnimation(letterAnim.getHideAnim(-DisPlayUtil.dip2px(context, OFFSET_DP)));
                itemLayout.setAnimation(letterAnim.getShiftAnim(DisPlayUtil.dip2px(context, OFFSET_DP)));
            }
            // Outside edit mode, checkboxes are cleared and every row goes back to white. The
            // models' check flags are not touched.
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
            itemLayout.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
}
