/*
 * Base list adapter that serves items from a caller-supplied list, reporting zero items when the
 * list is null and using each position as its id. getView here returns null, and subclasses such
 * as RankAdapter2 build the row views. getInflater creates a LayoutInflater on first use and then
 * keeps reusing it.
 */
package com.dy.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater = null;
    protected List<T> items;

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(final int i) {
        // Needs a non-null list and an index within range; otherwise the list lookup throws.
        return items.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public View getView(final int i, final View view, final ViewGroup viewGroup) {
        return null;
    }

    /**
     * Caches the inflater made from the first context passed, so later calls ignore their context
     * argument.
     */
    protected LayoutInflater getInflater(Context context) {
        LayoutInflater result = null;
        if (inflater != null) {
            result = inflater;
        } else {
            result = LayoutInflater.from(context);
            inflater = result;
        }
        return result;
    }
}
