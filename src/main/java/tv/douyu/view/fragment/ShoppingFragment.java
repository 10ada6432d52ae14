/*
 * Loads a goods list for a category into GoodsListLayout once three things hold: the fragment is
 * visible, the layout is inflated, and a non-empty category is set. setUserVisibleHint,
 * onViewInflated and setCategory can arrive in any order, so each one records its part, and the
 * one that completes the set calls loadGoods and sets goodsLoaded.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.view.view.GoodsListLayout;

public class ShoppingFragment extends BaseLazyFragment {
    private GoodsListLayout goodsListLayout;
    private String category;
    private boolean visibleToUser = false;
    /**
     * Stops a second load for the same category; setCategory clears it when the category changes.
     */
    private boolean goodsLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.shopping_fragment);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // The null check covers a visibility hint that arrives before onViewInflated has found the
        // layout.
        if (isVisibleToUser && !goodsLoaded && !TextUtils.isEmpty(category) && goodsListLayout != null) {
            goodsListLayout.loadGoods(category, true);
            goodsLoaded = true;
        }
    }


    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        goodsListLayout = (GoodsListLayout) getContentView().findViewById(R.id.goods_list_layout);
        if (visibleToUser && !goodsLoaded && !TextUtils.isEmpty(category)) {
            goodsListLayout.loadGoods(category, true);
            goodsLoaded = true;
        }
    }

    public void setCategory(String category) {
        if (!TextUtils.isEmpty(category)) {
            // Passing the same category again keeps goodsLoaded as it is, so it does not trigger a
            // reload.
            if (!TextUtils.equals(category, this.category)) {
                goodsLoaded = false;
            }
            this.category = category;
            if (visibleToUser && !goodsLoaded) {
                goodsListLayout.loadGoods(this.category, true);
                goodsLoaded = true;
            }
        }
    }
}
