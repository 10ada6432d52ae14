/*
 * ArrayAdapter that writes each char sequence into the txtdanmuItem text view of a row inflated
 * from the constructor's layout. A ViewHolder kept as the row's tag saves the text view lookup, so
 * recycled rows only get new text. Unlike DanmuAdapter, it sets no text size, leaving that to the
 * layout.
 */
package com.dy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import plugin.tv.douyu.android.R;

public class HelperDanmuAdapter extends ArrayAdapter<CharSequence> {

    private Context context;
    private List<CharSequence> texts;
    private LayoutInflater inflater;
    private int layoutResId;

    public HelperDanmuAdapter(Context context, int resource, List<CharSequence> objects) {
        super(context, resource, objects);
        init(context, resource, objects);
    }
    private void init(Context context, int resource, List<CharSequence> objects) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.texts = objects;
        layoutResId = resource;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Uses the parent for layout params but does not attach, as the list adds the row itself.
        if(convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
        }
        ViewHolder viewHolder;

        // A fresh row has no tag, so its holder is built once and then reused whenever the view is
        // recycled.
        if(convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.txtdanmuItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads from the list given to the superclass constructor.
        CharSequence item = getItem(position);
        viewHolder.textView.setText(item);

        return convertView;
    }

    private static class ViewHolder {
        TextView textView;
    }
}
