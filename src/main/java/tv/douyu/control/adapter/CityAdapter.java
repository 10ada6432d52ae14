/*
 * Shows a list of cities in a RecyclerView and reports taps back with the city's code and name.
 * onCreateViewHolder and onBindViewHolder hand off to the public createCityViewHolder and
 * bindCity. On each bind, the row's root view gets a new click listener that reads whichever
 * OnClickItemListener is set at tap time.
 */
package tv.douyu.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.CityBean;

public class CityAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CityBean> cities;

    /**
     * May be null; taps are then ignored.
     */
    private OnClickItemListener clickListener;

    public void setClickListener(OnClickItemListener listener) {
        clickListener = listener;
    }

    public CityAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createCityViewHolder, so this cast always holds.
        bindCity((CityViewHolder)holder, position);
    }

    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the inflater applies no layout params from the item's root
        // attributes.
        View convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null, false);
        return new CityViewHolder(convertView);
    }

    /**
     * Replaces the list reference and redraws all rows; a null list shows no rows, because
     * getItemCount treats it as empty.
     */
    public void setCities(List<CityBean> mCitys) {
        this.cities = mCitys;
        notifyDataSetChanged();
    }

    public void bindCity(CityViewHolder holder, int position) {
        final CityBean city = cities.get(position);

        holder.setName(city.getName());
        // The city is captured at bind time, so a tap reports the city shown in that row until the
        // holder is bound again.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(city.getCode(),city.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (cities == null) ? 0 : cities.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView nameView;

        public CityViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            // Each row hides its arrow icon once, when the holder is created.
            rootView.findViewById(R.id.arrow_imageview).setVisibility(View.GONE);
            nameView = (TextView) rootView.findViewById(R.id.name_textview);
        }

        public void setName(String name) {
            nameView.setText(name);
        }

        public View getRootView() {
            return rootView;
        }

    }

    public interface OnClickItemListener {
        void onItemClick(int code, String name);
    }

}
