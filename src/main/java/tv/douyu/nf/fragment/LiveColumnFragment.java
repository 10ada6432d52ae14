/*
 * Shows a column's games as tabbed pages plus a drop-down grid for picking a game. The presenter
 * is wired to a repository and to this view in onAttach, destroyed in onDetach, and loads the
 * games. Either lazyLoad or the retry button asks it to load, and showColumnGames receives the
 * result and fills the pager adapter once. The menu button opens a PopupWindow that lists the
 * presenter's games; it is built lazily and reused until onDestroyView drops it. Picking a game
 * pins it through the presenter and rebuilds the pages from the presenter's top games.
 */
package tv.douyu.nf.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.core.model.bean.Column;
import tv.douyu.core.model.bean.Game;
import tv.douyu.core.model.repository.LiveColumnRepository;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.Contract.LiveColumnContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.BasePagerAdapter;
import tv.douyu.nf.adapter.adapter.LiveColumnPagerAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

/**
 * 分类列表界面
 */
public class LiveColumnFragment extends TablayoutFragment implements LiveColumnContract.View {
    /**
     * Shared by newInstance and onAttach so the stored and read keys match.
     */
    private static final String columnKey = "column";
    /**
     * Created with the fragment, but it only has a repository and a view to report to after
     * onAttach.
     */
    private LiveColumnContract.Presenter presenter = new LiveColumnContract.Presenter();

    public static LiveColumnFragment newInstance(Column column){
        LiveColumnFragment fragment = new LiveColumnFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(LiveColumnFragment.columnKey, column);
        fragment.setArguments(bundle);
        return fragment;
    }

    @InjectView(R.id.menu)
    ImageView menu;

    @InjectView(R.id.select_column)
    View selectColumn;

    @InjectView(R.id.tabframe)
    View tabFrame;

    private Column column;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.setRepository(new LiveColumnRepository(context));
        presenter.setView(this);
        if(getArguments() != null) this.column = getArguments().getParcelable(LiveColumnFragment.columnKey);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.destroy();
    }

    @Override
    BasePagerAdapter createPagerAdapter() {
        return new LiveColumnPagerAdapter(getChildFragmentManager());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_live_column;
    }

    @Override
    protected void lazyLoad(boolean isVisibleToUser) {
        super.lazyLoad(isVisibleToUser);
        if(isVisibleToUser && !hasAdapterData() && column != null && !TextUtils.isEmpty(column.getShort_name()))
            presenter.loadColumnGames(column);
    }

    @Override
    public void showColumnGames(List<Game> games) {
        if(viewPager != null){
            viewPager.setVisibility(View.VISIBLE);
            // With a single game there is one page, so the tab strip is hidden; two or more games
            // show it.
            if(games.size() > 1) tabFrame.setVisibility(View.VISIBLE);
            else tabFrame.setVisibility(View.GONE);
        }
        // Only the first result fills the adapter; later results still update visibility but leave
        // the pages as they are. Menu picks replace the pages by calling setGames directly.
        if(!hasAdapterData()) ((LiveColumnPagerAdapter)getPagerAdapter()).setGames(games);
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Same guard as lazyLoad minus the visibility check, and likewise a no-op once the adapter
        // holds data.
        if(!hasAdapterData() && column != null && !TextUtils.isEmpty(column.getShort_name())) presenter.loadColumnGames(column);
    }

    @OnClick(R.id.menu)
    void menu(){
        // With an empty game list the button does nothing and logs nothing.
        if(column != null && !presenter.getGames().isEmpty()) {
            showColumnMenu(menu, presenter.getGames());
            PointManager.getInstance().dot("click_cate_sel|page_live");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Keeps up to four pages on each side of the current one alive, so switching among nearby
        // game pages does not rebuild them.
        viewPager.setOffscreenPageLimit(4);
    }

    private PopupWindow popupWindow;
    private WindowAdapter windowAdapter = null;
    private RecyclerView recyclerView = null;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup and its views belong to the destroyed view hierarchy; clearing them makes the
        // next showColumnMenu build them afresh.
        popupWindow = null;
        windowAdapter = null;
        recyclerView = null;
    }

    public void showColumnMenu(final ImageView anchor, List<Game> list){
        int screenWidth = ViewUtil.getScreenWidth(anchor.getContext());
        // The popup is built on the first call only; later calls reuse it and just refresh its
        // data.
        if(popupWindow == null){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.nf_view_window_live_column_menu,null);
            // The minimum height is one item row: on a 1080 px wide screen it is 360 px, the same
            // as WindowAdapter's item height.
            view.setMinimumHeight((int) (screenWidth / 3f));
            view.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupWindow != null)  popupWindow.dismiss();
                }
            });

            recyclerView = (RecyclerView)view.findViewById(R.id.recylerview);
            windowAdapter = new WindowAdapter(view.getContext());
            windowAdapter.setOnItemListener(new WindowAdapter.OnItemListener() {
                @Override
                public void onItemClick(int position, BaseViewHolder holder, Game game) {
                    if(popupWindow != null) popupWindow.dismiss();
                    // Nothing happens when the picked game equals the presenter's top game at the
                    // current page index.
                    if(!game.equals(presenter.getTopGames().get(viewPager.getCurrentItem()))) {
                        // Position 0 just goes to the first page. Any other pick is logged with a
                        // 1-based pos, pinned, and the pages are rebuilt from the updated top
                        // games.
                        if (position == 0) {
                            viewPager.setCurrentItem(0);
                            PointManager.getInstance().dot("click_cate_sel_all|page_live");
                        } else {
                            PointManager.getInstance().dot("click_cate_sel_tag|page_live",
                                    DotUtil.buildKeyValueParams(new String[]{"cid", game.getCate_id(), "tid", game.getTag_id(), "pos", String.valueOf(position + 1)}));
                            presenter.pinGame(column, game);
                            ((LiveColumnPagerAdapter) getPagerAdapter()).setGames(presenter.getTopGames());
                            // Going to page 0 before page 1 makes the pager move to page 1 even
                            // when it was already there, so the rebuilt page 1 ends up selected.
                            viewPager.setCurrentItem(0);
                            viewPager.setCurrentItem(1);
                        }
                    }
                }
            });
            recyclerView.setAdapter(windowAdapter);
            // MATCH_PARENT for both sides; true makes the popup focusable so it can take
            // touches and the back key.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nf_black_transparent_80)));
            // Every way the popup closes (background tap, outside touch or back key) restores the
            // closed menu icon and hides the selectColumn overlay.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    anchor.setImageResource(R.drawable.open_checktype);
                    selectColumn.setVisibility(View.GONE);
                }
            });
            popupWindow.setOutsideTouchable(true);
        }
        // A second tap while the popup is open changes nothing.
        if(!popupWindow.isShowing()){
            selectColumn.setVisibility(View.VISIBLE);
            anchor.setImageResource(R.drawable.open_checktype_p);
            windowAdapter.setNewData(list);
            // Nine or more games get a fixed list height of seven sixths of the screen width, e.g.
            // 1080 + 1080 / 6 = 1260 px on a 1080 px screen. The height is set on the layout
            // params before the popup is shown.
            if(list.size() >= 9) {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                params.height = screenWidth + screenWidth / 6;
            }
            popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * Grid adapter for the popup; each row's height is a third of the screen width.
     */
    private static class WindowAdapter extends BaseAdapter<Game>{
        private int itemHeight;

        public WindowAdapter(Context context){
            super(R.layout.nf_view_item_live_often_game,null);
            itemHeight = (int) (ViewUtil.getScreenWidth(context) / 3f);
        }

        @Override
        protected void setItemHeight(BaseViewHolder holder, int position) {
            // Applied to the child view on every bind, overriding the height given by its layout.
            holder.getView(R.id.child).getLayoutParams().height = itemHeight;
        }

        @Override
        protected int getItemType(int position) {
            return 0;
        }

        @Override
        protected void convertItem(final int position, final BaseViewHolder holder, final Game game) {
            // An entry whose tag name equals 全部 shows a bundled drawable through a res URI instead
            // of a downloaded icon; both branches forward clicks the same way.
            if(TextUtils.equals(game.getTag_name(), "全部")){
                holder.setText(R.id.name_txt, game.getTag_name());
                Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.all_type)).build();
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.cover_img), uri);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time and passed on as it was; clicks are
                        // ignored until a listener is set.
                        if(listener != null) listener.onItemClick(position, holder, game);
                    }
                });
            }else{
                holder.setText(R.id.name_txt, game.getTag_name());
                ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.cover_img), NetUtil.formatUrl(game.getIcon_url()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) listener.onItemClick(position, holder, game);
                    }
                });
            }
        }

        interface OnItemListener{
            void onItemClick(int position, BaseViewHolder holder, Game game);
        }

        private OnItemListener listener;

        public void setOnItemListener(OnItemListener listener){
            this.listener = listener;
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

}
