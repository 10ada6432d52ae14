/*
 * ArrayAdapter that shows each char sequence in a row inflated from the layout given to the
 * constructor, writing it into the text view with id txtdanmuItem. Rows are recycled: a ViewHolder
 * stored as the row's tag keeps the found text view, so findViewById runs once per row view. Text
 * size is applied in sp only when a holder is first created, so setTextSize affects rows built
 * after the call and not rows already holding a holder.
 */
package com.dy.live.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import plugin.tv.douyu.android.R;

public class DanmuAdapter extends ArrayAdapter<CharSequence> {

    private static final String TAG = "ZC_DanmuAdapter";

    private Context context;
    private List<CharSequence> texts;
    private LayoutInflater inflater;
    /**
     * In sp units; defaults to 12.
     */
    private int textSize = 12;
    private int backgroundRes = R.drawable.circular_danmu_item_bg;
    private int layoutResId;

    public DanmuAdapter(Context context, int resource, List<CharSequence> objects) {
        super(context, resource, objects);
        init(context, resource, 0, objects);
    }

    public DanmuAdapter(Context context, int resource, CharSequence[] objects) {
        super(context, resource, objects);
        init(context, resource, 0, Arrays.asList(objects));
    }

    private void init(Context context, int resource, int textViewResourceId, List<CharSequence> objects) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.texts = objects;
        layoutResId = resource;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates with the parent so the layout params apply, but without attaching, because the
        // list adds the row itself.
        if(convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
        }


        ViewHolder viewHolder;

        // A freshly inflated row has no tag, so it gets a holder once; after that the holder comes
        // back with the recycled view.
        if(convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.txtdanmuItem);
            // Reads textSize at holder creation time, so a later size change does not reach this
            // row.
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getItem reads the list or array given to the superclass constructor.
        CharSequence item = getItem(position);
        viewHolder.textView.setText(item);

        return convertView;
    }

    private static class ViewHolder {
        TextView textView;
    }
}
