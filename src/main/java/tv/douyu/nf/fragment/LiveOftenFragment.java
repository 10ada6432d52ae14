/*
 * Shows a list of frequently visited tags, together with the loading, failed and empty states
 * around it, and acts as the view side of a presenter. onAttach gives the presenter this fragment
 * and a repository. initView builds the adapter and asks for the list, and the contract methods
 * then switch which state is on screen. The adapter field also marks whether the view is alive:
 * onDestroyView nulls it, and hasItems and showOftenBanners read it to decide whether content is
 * shown. Tapping a row opens a live page for that tag and logs a click event.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.dy.live.activity.MZLiveActivity;
import com.dy.live.utils.SwitchUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.core.model.bean.BtViewPagerModel;
import tv.douyu.core.model.repository.LiveOftenRepository;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GameBean;
import tv.douyu.nf.Contract.LiveOftenContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.LiveOftenAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.nf.presenter.LiveOftenPresenter;
import tv.douyu.view.activity.WebActivity;

public class LiveOftenFragment extends BindFragment implements LiveOftenContract.View {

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

    @InjectView(R.id.load_empty)
    View loadEmpty;

    @InjectView(R.id.empty_icon)
    ImageView emptyIcon;

    @InjectView(R.id.empty_message)
    TextView empty_message;

    @InjectView(R.id.empty_retry)
    TextView empty_retry;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Null before initView and after onDestroyView, which is why hasItems and showOftenBanners
     * test it.
     */
    private LiveOftenAdapter adapter;

    private LiveOftenPresenter presenter = new LiveOftenPresenter();

    public static LiveOftenFragment newInstance() {
        return new LiveOftenFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_often_game;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view and repository are set here, before any view exists, so the presenter is ready
        // when initView calls requestOften; onDetach destroys it.
        presenter.setView(this);
        presenter.setRepository(new LiveOftenRepository(context));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.destroy();
    }

    @Override
    protected void initView() {
        if (hasItems()) {
            hideLoading();
            close();
            loadEmpty.setVisibility(View.GONE);
            loadFailed.setVisibility(View.GONE);
        }

        adapter = new LiveOftenAdapter(getContext(), null);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int i) {
                // i is the adapter position, but the logged pos is one-based: tapping the first
                // row sends pos 1, with that row's page id as tid.
                List<BtViewPagerModel> models = adapter.getData();
                openLiveRoom(models.get(i));

                PointManager.getInstance().dot("click_freq_tag|page_live",
                        DotUtil.buildKeyValueParams(new String[]{"pos", String.valueOf(i + 1), "tid",
                        models.get(i).getPageID()}));
            }
        });
        // The list is requested on every view creation, since a fresh adapter is built each time.
        presenter.requestOften();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the adapter marks the view as gone, so showOftenBanners ignores presenter
        // results that arrive late.
        adapter = null;
    }


    private void openLiveRoom(BtViewPagerModel models) {
        GameBean gameBean = new GameBean();

        // The tag's title and page id travel in a GameBean, which is serialized into the bundle
        // under the key gameBean.
        gameBean.setCate_id("temp");
        gameBean.setTagName(models.getTitle());
        gameBean.setTag_id(models.getPageID());
        gameBean.setPush_nearby(models.getPush_nearby());

        Bundle bundle = new Bundle();
        bundle.putSerializable("gameBean", gameBean);
        SwitchUtil.startActivity(getActivity(), MZLiveActivity.class, bundle);
    }

    //--------------------------------MVP View层接口的实现------------------------

    @Override
    public void showOftenBanners(List<BtViewPagerModel> models) {
        // A result arriving after onDestroyView is dropped; initView requests the list again.
        if (adapter == null) {
            return;
        }
        // A null or empty list shows the empty view with its icon and message and hides its retry
        // text; the adapter is left untouched.
        if (models == null || models.isEmpty()) {
            loadEmpty.setVisibility(View.VISIBLE);
            loadFailed.setVisibility(View.GONE);
            ImageLoader.getInstance().loadImage((View) emptyIcon, R.drawable.live_often_empty_icon);
            empty_message.setText(getResources().getString(R.string.nf_live_often_no_data));
            empty_retry.setVisibility(View.GONE);
        } else {
            // The recycler view is made visible again because showMessage hides it on failure.
            recyclerView.setVisibility(View.VISIBLE);
            loadEmpty.setVisibility(View.GONE);
            loadFailed.setVisibility(View.GONE);
            adapter.setNewData(models);
        }
    }

    @Override
    public void showLoading() {
        // The spinner only covers an empty screen, so a reload over rows that are already shown
        // keeps them visible; the null check covers views cleared by the injector's reset.
        if (loading != null && !hasItems()) {
            loading.setVisibility(View.VISIBLE);
            loadEmpty.setVisibility(View.GONE);
            loadFailed.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.more)
    public void errorMore() {
        // Opens the help page in a WebActivity, passing the url and title as extras.
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("url", APIHelper.getInstance().getHelperUrl());
        intent.putExtra("title", getResources().getString(R.string.title_help));
        getContext().startActivity(intent);
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Without a network only a toast appears, so a request is sent only when a connection is
        // available.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getResources().getString(R.string.nf_error_disconnected));
        } else {
            presenter.requestOften();
        }
    }


    @Override
    public void showMessage(String errorMsg) {
        // A failure replaces the screen with the failed view only when nothing is listed yet; rows
        // already shown stay up.
        if (loadFailed != null && !hasItems()) {
            loadFailed.setVisibility(View.VISIBLE);
            loadEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void close() {
        if (loadFailed != null) {
            loadFailed.setVisibility(View.GONE);
        }
    }


    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }


    private boolean hasItems() {
        // True only when an adapter exists and holds at least one row.
        return adapter != null && !adapter.getData().isEmpty();
    }
}
