/*
 * Lets the user pick a province or city and returns the choice to the caller as a result intent
 * with "code" and "name" extras. On create it parses city_info.json from the assets and splits off
 * the last entry as the foreign group. It then pages between a domestic fragment, which shows
 * provinces or one province's cities, and a foreign fragment. The radio group and the pager mirror
 * each other, and atProvinceLevel records whether the domestic page is showing cities, so back
 * returns to the province list before leaving.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.control.adapter.CityAdapter;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.adapter.ProvinceAdapter;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.Province;
import tv.douyu.view.fragment.ChinaCityFragment;
import tv.douyu.view.fragment.ForeignCityFragment;

/**
 * 修改城市页面
 */
public class SelectLocationActivity extends BaseBackActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup tabGroup;
    private RadioButton chinaRadio, foreignRadio;
    private ViewPager pager;
    private ForeignCityFragment foreignFragment; // 国外的
    private ChinaCityFragment chinaFragment;
    private List<Province> provinces = new ArrayList<Province>();
    private Province foreignProvince;
    /**
     * Set false when a province is opened and true whenever the province list is shown again.
     */
    private boolean atProvinceLevel = true;
    /**
     * The domestic code is "provinceIndex,cityId"; for example, opening province 3 and tapping
     * city 12 gives "3,12" and the name "province city". A foreign choice always uses 0 as the
     * first part and puts the foreign_city text before the name.
     */
    private CityAdapter.OnClickItemListener cityClickListener = new CityAdapter.OnClickItemListener() {
        @Override
        public void onItemClick(int cityId, String cityName) {

            Intent intent = new Intent();
            if (foreignRadio.isChecked()) {
                intent.putExtra("code", "0," + cityId).putExtra("name", Util.getString(R.string.foreign_city) + " " + cityName);
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else {
                intent.putExtra("code", provinceIndex + "," + cityId).putExtra("name", provinceName + " " + cityName);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        }
    };
    /**
     * Choosing a province itself returns only its index as the code, such as "3", with the
     * province name.
     */
    private ProvinceAdapter.OnClickItemListener provinceClickListener = new ProvinceAdapter.OnClickItemListener() {
        @Override
        public void onSelectProvince(int position, String provinceName) {
            Intent intent = new Intent();
            intent.putExtra("code", String.valueOf(position)).putExtra("name", provinceName);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onOpenProvince(int position, String provinceName) {
            // Stores the index and name that the city listener later combines into the result, so
            // this must run before a domestic city click.
            chinaFragment.showCities(position);
            provinceIndex = position;
            SelectLocationActivity.this.provinceName = provinceName;
            atProvinceLevel = false;
        }
    };
    /**
     * Written only by onOpenProvince; both stay at their defaults until a province is opened.
     */
    private int provinceIndex;
    private String provinceName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        bindViews();
        loadCities();
    }

    private void bindViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        chinaRadio = (RadioButton) findViewById(R.id.china_rb);
        foreignRadio = (RadioButton) findViewById(R.id.foreign_rb);
        tabGroup = (RadioGroup) findViewById(R.id.radio_group);
        tabGroup.setOnCheckedChangeListener(this);
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.addOnPageChangeListener(this);
    }

    @Override
    public void initToolBar(int layoutId) {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On API 19 and above the action layout is padded by the status bar height, so its content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            findViewById(R.id.action_layout).setPadding(0, StatusBarUtil.getStatusBarHeight(getContext3()), 0, 0);
        }
    }

    private void loadCities() {
        // The asset must hold a top-level "data" field containing an array of provinces.
        String jsonStr = readAssetFile(this, "city_info.json");
        JSONObject data = JSONObject.parseObject(jsonStr);
        String listStr = data.getString("data");
        provinces = JSONObject.parseArray(listStr, Province.class);
        // the last entry holds the foreign cities
        int lastIndex = provinces.size() - 1;
        foreignProvince = provinces.get(lastIndex);
        // Removing that entry keeps the foreign group out of the domestic list; for example, 35
        // parsed entries leave 34 provinces.
        provinces.remove(lastIndex);
        List<Fragment> fragments = new ArrayList<Fragment>();
        chinaFragment = ChinaCityFragment.newInstance();
        chinaFragment.setData(provinces, provinceClickListener, cityClickListener);
        fragments.add(chinaFragment);
        foreignFragment = ForeignCityFragment.newInstance();
        foreignFragment.setProvinceAndListener(foreignProvince, cityClickListener);
        fragments.add(foreignFragment);
        // Page 0 is domestic and page 1 is foreign, matching the checks in onCheckedChanged and
        // onPageSelected.
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                return;
        }
    }

    /**
     * Reads the whole asset in one read call, using available() as the buffer size, and decodes it
     * as UTF-8. Any error is printed and gives "", and the stream is closed in finally.
     */
    public static String readAssetFile(Context context, String fileName) {
        String text = "";
        InputStream stream = null;
        try {
            stream = context.getResources().getAssets().open(fileName);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            text = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return text;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The page checks stop the radio listener and the page listener from setting each other
        // again when the pager is already on the right page.
        if (checkedId == R.id.china_rb && pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
        }
        if (checkedId == R.id.foreign_rb && pager.getCurrentItem() != 1) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0 && !chinaRadio.isChecked()) {
            chinaRadio.setChecked(true);
        }
        if (position == 1 && !foreignRadio.isChecked()) {
            foreignRadio.setChecked(true);
        }

        // Selecting the domestic page always returns it to the province list.
        if (chinaRadio.isChecked() && chinaFragment != null) {
            chinaFragment.showProvinces();
            atProvinceLevel = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBackPressed() {
        // Back first steps from a city list to the province list, and only leaves the screen from
        // the province level or from the foreign tab.
        if (chinaRadio.isChecked() && !atProvinceLevel) {
            chinaFragment.showProvinces();
            atProvinceLevel = true;
        } else {
            super.onBackPressed();
        }
    }

}
