/*
 * Backs a list of video authors found by search. Each row is inflated once, reused afterwards, and
 * filled from the SearchVideoAuthorBean at its position; of its fields only the nickname is
 * written into the row.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.SearchVideoAuthorBean;

public class VideoSearchAuthorAdapter extends BaseAdapter {
    private Context context;
    private List<SearchVideoAuthorBean> authors;

    /**
     * Leaves context and authors null, so getCount returns 0 and the list shows no rows.
     */
    public VideoSearchAuthorAdapter() {

    }

    public VideoSearchAuthorAdapter(Context context, List<SearchVideoAuthorBean> authors) {
        this.context = context;
        this.authors = authors;
    }

    @Override
    public int getCount() {
        return authors == null ? 0 : authors.size();
    }

    @Override
    public Object getItem(int position) {
        return getAuthor(position);
    }

    public SearchVideoAuthorBean getAuthor(int position) {
        // Null only for a missing or empty list; any other position goes straight to List.get.
        return authors != null && authors.size() > 0 ? authors.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent only when no row is offered for reuse; a recycled row keeps
            // its views.
            convertView = View.inflate(context, R.layout.search_author_item, null);
        }
        SearchVideoAuthorBean bean = getAuthor(position);

        ImageView iv_search_author_avatar = ViewHolder.get(convertView, R.id.iv_search_author_avatar);
        TextView tv_search_author_item_name = ViewHolder.get(convertView, R.id.tv_search_author_item_name);
        TextView tv_search_author_item_online_count = ViewHolder.get(convertView, R.id.tv_search_author_item_online_count);
        TextView tv_search_author_item_follow_count = ViewHolder.get(convertView, R.id.tv_search_author_item_follow_count);
        TextView tv_search_author_living = ViewHolder.get(convertView, R.id.tv_search_author_living);

        tv_search_author_item_name.setText(bean.getNickName());


        return convertView;
    }


}
