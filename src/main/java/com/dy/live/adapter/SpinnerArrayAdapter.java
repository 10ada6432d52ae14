/*
 * ArrayAdapter for spinner-style choices that marks one recommended value and highlights the
 * current selection. bindView reuses or inflates a row and finds its text view. It appends a
 * localized best-value suffix to the item matching bestValue. It colours the row red with white
 * text when the item's string form equals selectValue's. setSelectValue only stores the value, so
 * rows change only when they are bound again. getPosition also matches by string form, so items
 * with equal toString results are treated as the same.
 */
package com.dy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import java.util.Arrays;
import java.util.List;

import plugin.tv.douyu.android.R;

public class SpinnerArrayAdapter<T> extends ArrayAdapter<T> {

    private static final String TAG = "ZC_CustomArrayAdapter";

    private Context context;
    private List<T> items;
    private int resId;
    /**
     * Both constructors pass 0, so bindView treats the whole row view as the TextView.
     */
    private int textViewId = 0;
    private LayoutInflater inflater;
    /**
     * Compared with items through String.valueOf; a null selectValue matches only an item whose
     * string form is "null".
     */
    private T selectValue;
    /**
     * Matched by identity or equals; null turns the suffix off.
     */
    private T bestValue;


    public SpinnerArrayAdapter(Context context, int resource, T[] objects, T bestValue) {
        super(context, resource, objects);
        init(context, resource, 0, Arrays.asList(objects),bestValue);
    }

    public SpinnerArrayAdapter(Context context, int resource, List<T> objects,T bestValue) {
        super(context, resource, objects);
        init(context, resource, 0, objects, bestValue);
    }


    private void init(Context context, int resource, int textViewResourceId, List<T> objects, T bestValue) {
        this.context = context;
        inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = objects;
        textViewId = textViewResourceId;
        resId = resource;
        this.bestValue=bestValue;
    }

    public void setSelectValue(T selectValue) {
        this.selectValue=selectValue;
    }

    /**
     * Returns the superclass item, taken from the array or list passed to the constructor.
     */
    public T getItemAt(int index) {
        return super.getItem(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, resId);
    }

    /**
     * The layout is a parameter, so the same binding serves any layout whose root, or textViewId
     * child, is a TextView.
     */
    public View bindView(int position, View convertView, ViewGroup parent, int resource) {
        View view;

        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        TextView text;

        try {
            if (textViewId == 0) {
                //  If no custom field is assigned, assume the whole resource is a TextView
                text = (TextView) view;
            } else {
                //  Otherwise, find the TextView field within the layout
                text = (TextView) view.findViewById(textViewId);
            }
        } catch (ClassCastException e) {
            // A row root that is not a TextView ends up here and is rethrown as
            // IllegalStateException.
            MasterLog.f(TAG, "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        T item=getItemAt(position);
        String suffix="";
        if(bestValue!=null){
           // Identity is checked first, then equals; a non-null bestValue keeps equals safe even
           // for a null item.
           if(item==bestValue||(bestValue.equals(item))){
               suffix=" "+context.getString(R.string.txt_best_value);
           }
        }

        MasterLog.c(TAG,"item:"+item+"\nmSelectValue:"+selectValue+"\nmBestValue:"+bestValue+"\nsuffix:"+suffix);
        // Items must not be null: a null item fails the instanceof test and its toString call then
        // throws.
        if (item instanceof CharSequence) {
            text.setText(item+suffix);
        } else {
            text.setText(item.toString()+suffix);
        }

        // Example: with items 1, 2, 3 and selectValue 2, only the second row gets the water_red
        // background and white text; the others are reset to white with dark text, since views are
        // recycled.
        if(String.valueOf(item).equals(String.valueOf(selectValue))){
            text.setBackgroundColor(context.getResources().getColor(R.color.water_red));
            text.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            text.setBackgroundColor(context.getResources().getColor(R.color.white));
            text.setTextColor(context.getResources().getColor(R.color.black_primary_text));
        }

        return view;
    }

    /**
     * Replaces ArrayAdapter's equals-based lookup: returns the first position whose string form
     * equals t's, or -1 if none does.
     */
    public int getPosition(T t){
        int result = -1;
        int count = this.getCount();
        for (int position = 0; position < count; position++) {
            if (String.valueOf(getItemAt(position)).equals(String.valueOf(t))) {
                result = position;
                break;
            }

        }
        return result;
    }
}
