/*
 * Lists Province entries in the city_item row layout. Each row's click goes to
 * OnClickItemListener: onOpenProvince when the province has cities, onSelectProvince when it has
 * none. Both calls pass the bound position and name.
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

import tv.douyu.model.bean.Province;

/**
 * 省份列表(与城市列表同一行布局, 带箭头); 点击回调省份位置和名称: 有城市的省份打开城市列表, 否则选中整个省份
 */
public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {

    private Context context;
    private List<Province> provinces;
    private OnClickItemListener clickListener;

    public ProvinceAdapter(Context context, List<Province> provinces) {
        this.context = context;
        this.provinces = provinces;
    }

    public void setClickListener(OnClickItemListener listener) {
        this.clickListener = listener;
    }

    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is inflated from the shared city row layout, and the holder caches its name
        // TextView.
        View convertView = LayoutInflater.from(context).inflate(R.layout.city_item, parent, false);
        return new ProvinceViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ProvinceViewHolder holder, final int position) {
        final Province province = provinces.get(position);
        holder.nameView.setText(province.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set.
                if (clickListener == null) {
                    return;
                }
                // A province with cities opens its city list; one without is chosen as a whole.
                if (province.getCity() != null && !province.getCity().isEmpty()) {
                    clickListener.onOpenProvince(position, province.getName());
                } else {
                    clickListener.onSelectProvince(position, province.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return provinces == null ? 0 : provinces.size();
    }

    static class ProvinceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ProvinceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_textview);
        }
    }

    /**
     * Open means drilling into the province's city list, and select means choosing the province
     * itself.
     */
    public interface OnClickItemListener {
        void onSelectProvince(int position, String provinceName);

        void onOpenProvince(int position, String provinceName);
    }
}
