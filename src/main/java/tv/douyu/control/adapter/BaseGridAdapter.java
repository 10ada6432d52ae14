/*
 * Generic base for grid adapters that hold a list of items, with optional deferred binding: views
 * and positions queued in lazyBeans are bound later by flushLazyBeans through bindLazyView.
 * getView returns null here, so subclasses supply the item views, and the lazy flag is only stored
 * for them to read.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseGridAdapter<T> extends BaseAdapter {

	protected List<T> items;
	protected LayoutInflater inflater = null;
	protected List<LazyBean> lazyBeans = new ArrayList<LazyBean>();
	private boolean lazy;
	
	public BaseGridAdapter(List<T> items) {
		this.items = items;
	}
	
	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// An empty list gives null instead of an index error; a non-empty list still throws for an
		// index out of range.
		return items.size() > 0 ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	/**
	 * Created from the first context passed in and reused for every later call.
	 */
	protected LayoutInflater getInflater(Context context) {
		if (inflater != null) {
			return inflater;
		} else {
			inflater = LayoutInflater.from(context);
			return inflater;
		}
	}
	
	 public boolean getLazy(){return lazy;}
	 
	 public void setLazy(boolean lazy){this.lazy=lazy;}
	 
	 public void bindLazyView(View view,int position){}
	 
	 /**
	  * Binds queued views in the order they were added, then empties the queue so each is bound
	  * once.
	  */
	 public void flushLazyBeans(){
		 for(int i = 0; i < lazyBeans.size(); i++) {
				LazyBean bean = lazyBeans.get(i);
				bindLazyView(bean.view, bean.position);
		 	}
		 lazyBeans.clear();
	 }
	 
	 class LazyBean implements Serializable{
			
			View view;
			Object bean;
			int position;
			
			LazyBean(View view, Object bean, int position){
				this.view = view;
				this.bean = bean;
				this.position = position;
			}
		}
	 
	 /**
	  * Appends to the held list, which may be the caller's own list.
	  */
	 public void addItems(List<T> items){
			for (T liveBean : items) {
				this.items.add(liveBean);
			}
		 }
	 
	 public void clearItems() {
			if(!items.isEmpty()){
				this.items.clear();
			}
		}
}
