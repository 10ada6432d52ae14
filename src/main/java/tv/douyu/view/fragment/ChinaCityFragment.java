/*
 * Lets the user pick a province, then a city, in one RecyclerView by swapping adapters. setData
 * must run before the view is created, because onViewCreated calls showProvinces, which builds the
 * province adapter from the provinces and listener held at that moment. The class itself never
 * calls showCities; the caller does, with the tapped position.
 */
package tv.douyu.view.fragment;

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
import tv.douyu.control.adapter.ProvinceAdapter;
import tv.douyu.model.bean.CityBean;
import tv.douyu.model.bean.Province;

/**
 * The Chinese part of the location picker: first the provinces; opening one shows its cities in
 * the same list, and showProvinces goes back. The data and listeners are set before the view is
 * made.
 */
public class ChinaCityFragment extends BaseLazyFragment {

    private RecyclerView recyclerView;
    /**
     * Empty until setData replaces it with the caller's list, which is kept by reference.
     */
    private List<Province> provinces = new ArrayList<>();
    private ProvinceAdapter.OnClickItemListener provinceClickListener;
    private CityAdapter.OnClickItemListener cityClickListener;
    private ProvinceAdapter provinceAdapter;

    public static ChinaCityFragment newInstance() {
        return new ChinaCityFragment();
    }

    public void setData(List<Province> provinces, ProvinceAdapter.OnClickItemListener provinceClickListener,
                        CityAdapter.OnClickItemListener cityClickListener) {
        this.provinces = provinces;
        this.provinceClickListener = provinceClickListener;
        this.cityClickListener = cityClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_china_city);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.city_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        showProvinces();
    }

    public void showProvinces() {
        // Before onViewCreated there is no list to fill, so the call is ignored.
        if (recyclerView == null) {
            return;
        }
        // The province adapter is built once and reused, so going back keeps the same adapter; a
        // setData after this point does not reach it.
        if (provinceAdapter == null) {
            provinceAdapter = new ProvinceAdapter(getActivity(), provinces);
            provinceAdapter.setClickListener(provinceClickListener);
        }
        recyclerView.setAdapter(provinceAdapter);
    }

    /** The cities of the province at position. */
    public void showCities(int position) {
        // Out-of-range positions and calls before the view exists are ignored.
        if (recyclerView == null || position < 0 || position >= provinces.size()) {
            return;
        }
        List<CityBean> cities = provinces.get(position).getCity();
        // A fresh city adapter each time; a province without a city list shows an empty list
        // instead of failing.
        CityAdapter cityAdapter = new CityAdapter(getActivity(), cities == null ? new ArrayList<CityBean>() : cities);
        cityAdapter.setClickListener(cityClickListener);
        recyclerView.setAdapter(cityAdapter);
        // Jump to the top so the new list is not shown at the old scroll offset.
        recyclerView.scrollToPosition(0);
    }
}
