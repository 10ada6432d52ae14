/*
 * Base for fragments that show a TabLayout over a ViewPager, with spinner and failure placeholders
 * driven by the BaseView callbacks. The pager adapter is created lazily through createPagerAdapter
 * and cached until resetPagerAdapter or onDestroyView clears it, after which the next
 * getPagerAdapter builds a new one. initView attaches the adapter and the tabs, and hides the
 * placeholders only when the adapter already has data.
 */
package tv.douyu.nf.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import douyu.domain.BaseView;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.view.activity.WebActivity;

public abstract class TablayoutFragment extends BindFragment implements BaseView {

    @InjectView(R.id.tablayout)
    TabLayout tabLayout;

    @InjectView(R.id.viewpager)
    ViewPager viewPager;

    @InjectView(R.id.error_message)
    TextView errorMessage;

    @InjectView(R.id.more)
    TextView more;

    @InjectView(R.id.retry)
    TextView retry;

    @InjectView(cn.pedant.SweetAlert.R.id.loading)
    View loading;

    @InjectView(R.id.load_failed)
    View loadFailed;

    /**
     * Null until first requested, and null again after resetPagerAdapter or onDestroyView.
     */
    private BasePagerAdapter pagerAdapter = null;

    protected BasePagerAdapter getPagerAdapter() {
        if (pagerAdapter == null) {
            pagerAdapter = createPagerAdapter();
        }
        return pagerAdapter;
    }

    protected void resetPagerAdapter(){
        pagerAdapter = null;
    }

    /**
     * Package-private, so a concrete subclass must live in this package.
     */
    abstract BasePagerAdapter createPagerAdapter();

    @Override
    protected void initView() {
        viewPager.setAdapter(getPagerAdapter());
        // Must follow setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        if(hasAdapterData()){
            hideLoading();
            close();
        }
    }

    @OnClick(R.id.more)
    public void errorMore(){
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("url", APIHelper.getInstance().getHelperUrl());
        intent.putExtra("title",getResources().getString(R.string.title_help));
        getContext().startActivity(intent);
    }

    /**
     * Reads the cached field directly, so it reports false rather than creating an adapter when
     * none exists.
     */
    protected boolean hasAdapterData() {
        return pagerAdapter != null && pagerAdapter.hasData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped along with the view so that the next initView gets a fresh adapter from
        // createPagerAdapter.
        pagerAdapter = null;
    }

    @Override
    public void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        if (loadFailed != null) {
            viewPager.setVisibility(View.GONE);
            loadFailed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void close() {
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
    }
}
