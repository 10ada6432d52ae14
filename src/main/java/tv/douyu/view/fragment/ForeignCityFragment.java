/*
 * Lists a province's cities in a vertical RecyclerView through CityAdapter. The province and the
 * click listener must be set, through setProvince or setProvinceAndListener, before the view is
 * created. initRecyclerView reads cities and itemClickListener only once, when it builds the
 * adapter. Later calls replace the fields but do not reach the adapter that is already bound.
 */
package tv.douyu.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.CityAdapter;
import tv.douyu.model.bean.CityBean;
import tv.douyu.model.bean.Province;

public class ForeignCityFragment extends BaseLazyFragment {
    private RecyclerView recyclerView;
    private CityAdapter cityAdapter;
    private Activity activity;
    private List<CityBean> cities = new ArrayList<>();
    private Province province;
    private CityAdapter.OnClickItemListener itemClickListener;

    public static ForeignCityFragment newInstance() {
        return new ForeignCityFragment();
    }

    public void setProvince(Province province) {
        this.province = province;
        // The empty initial list is replaced by the province's city list; a null province throws
        // here.
        this.cities = province.getCity();
    }

    public void setProvinceAndListener(Province province, CityAdapter.OnClickItemListener itemClickListener) {
        this.province = province;
        this.cities = province.getCity();
        this.itemClickListener = itemClickListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_china_city);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is kept for the layout manager and the adapter built next.
        activity = getActivity();

        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.city_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        cityAdapter = new CityAdapter(activity, cities);
        // If only setProvince was called, the listener passed here is null.
        cityAdapter.setClickListener(itemClickListener);
        recyclerView.setAdapter(cityAdapter);
    }

}
