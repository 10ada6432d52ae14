/*
 * Draws each share channel as a cell built in code, with a 44dp icon above a centred name. Taps go
 * to the base class selection. The selected cell shows the highlight text colour and a fully
 * opaque icon, and the others show grey text with the icon at 0.6 alpha.
 */
package tv.douyu.control.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.douyu.model.bean.ShareBean;

/**
 * 分享弹窗中的渠道宫格: 图标在上、名称在下, 选中项半透明高亮
 */
public class ShareWindowAdapter extends ShareAdapter {

    public ShareWindowAdapter(List<ShareBean> shareBeans) {
        super(shareBeans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout item;
        ImageView icon;
        TextView name;
        // A recycled view is reused only if it is a LinearLayout with exactly two children. The
        // casts then assume icon first and name second, which is the order the build branch adds
        // them.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 2) {
            item = (LinearLayout) convertView;
            icon = (ImageView) item.getChildAt(0);
            name = (TextView) item.getChildAt(1);
        } else {
            // Both sizes are converted from dp with the parent's display metrics. With density
            // 2.0, for example, the padding is 16 px and the icon is 88 px square.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, parent.getResources().getDisplayMetrics());
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, parent.getResources().getDisplayMetrics());
            item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            icon = new ImageView(parent.getContext());
            item.addView(icon, new LinearLayout.LayoutParams(size, size));
            name = new TextView(parent.getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Half the vertical padding, about 4dp, separates the name from the icon.
            nameParams.topMargin = padding / 2;
            item.addView(name, nameParams);
        }
        ShareBean bean = getItem(position);
        // getIcon is used as a drawable resource id, not a URL, so the channel icons must be
        // bundled resources.
        icon.setImageResource(bean.getIcon());
        name.setText(bean.getName());
        // Colour and alpha are set on every bind because a recycled cell may previously have been
        // the selected one.
        boolean selected = position == selectedPosition;
        name.setTextColor(selected ? Color.parseColor("#ff7700") : Color.parseColor("#666666"));
        icon.setAlpha(selected ? 1f : 0.6f);
        item.setOnClickListener(createSelectListener(position));
        return item;
    }
}
