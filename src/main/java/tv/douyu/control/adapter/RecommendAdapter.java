/*
 * Lists recommended apps, one row per RecommendBean, showing icon, name, description and a
 * download button. The adapter does no downloading itself. Each button's tag is set to its row
 * position, and one shared click listener set by the page reads that tag to find the app.
 */
package tv.douyu.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.RecommendBean;
import tv.douyu.view.view.CustomImageView;

/**
 * 应用推荐列表: 图标、名称、简介和下载按钮(按钮的tag为行位置, 点击交给页面处理下载)
 */
public class RecommendAdapter extends BaseGridAdapter<RecommendBean> {

    /**
     * Shared by every row's download button. It stays null until setOnDownloadClickListener is
     * called, and the buttons then get no listener.
     */
    private View.OnClickListener onDownloadClickListener;

    public RecommendAdapter(List<RecommendBean> items) {
        super(items);
    }

    public void setOnDownloadClickListener(View.OnClickListener listener) {
        this.onDownloadClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is no recycled view. A recycled row keeps whatever
        // listener and tag it had until they are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_app, parent, false);
        }
        RecommendBean bean = getItem(position);
        // A null item leaves the row as it was inflated or recycled, so stale content from another
        // position can remain.
        if (bean == null) {
            return convertView;
        }
        CustomImageView icon = ViewHolder.get(convertView, R.id.iv_recommend_icon);
        TextView name = ViewHolder.get(convertView, R.id.tv_recommend_name);
        TextView desc = ViewHolder.get(convertView, R.id.tv_recommend_desc);
        Button download = ViewHolder.get(convertView, R.id.btn_recommend_download);
        ImageLoader.getInstance().loadImage(icon, bean.getIcon());
        name.setText(bean.getName());
        desc.setText(bean.getDescription());
        // An app that is already downloaded shows a disabled button, so only apps not yet
        // downloaded can start a download.
        download.setText(bean.isDownloaded() ? "已下载" : "下载");
        download.setEnabled(!bean.isDownloaded());
        // The position is boxed so the shared listener can read it back with getTag() and map the
        // click to this row's bean.
        download.setTag(Integer.valueOf(position));
        download.setOnClickListener(onDownloadClickListener);
        return convertView;
    }
}
