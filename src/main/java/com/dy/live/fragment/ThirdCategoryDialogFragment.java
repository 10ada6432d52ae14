/*
 * Shows a titled list of categories in a dialog and reports the one tapped. newInstance stores the
 * title and list in the arguments, and onCreate reads them back. onViewCreated binds the title
 * view and the list, which initCategoryList fills through ThirdCategoryAdapter. A tap hands the
 * item at that position to OnThirdCategoryClickListener, if one is set, and then dismisses the
 * dialog.
 */
package com.dy.live.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.live.bean.ThirdCategoryBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

public class ThirdCategoryDialogFragment extends DialogFragment {
    public static final String ARG_TITLE = "title_tag";
    public static final String ARG_CATE_LIST = "cate_list";

    private String title = "";
    private List<ThirdCategoryBean> categories = new ArrayList<>();

    TextView titleView;
    ListView categoryListView;

    private OnThirdCategoryClickListener categoryClickListener;

    /**
     * The list is cast to Serializable, so the caller has to pass a list type that implements it,
     * such as ArrayList; otherwise the cast throws.
     */
    public static ThirdCategoryDialogFragment newInstance(String title, List<ThirdCategoryBean> list) {
        ThirdCategoryDialogFragment fragment = new ThirdCategoryDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putSerializable(ARG_CATE_LIST, (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置三级分类的选中事件
     */
    public void setCategoryClickListener(OnThirdCategoryClickListener listener) {
        categoryClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getArguments().getString(ARG_TITLE);
        categories = (List) getArguments().getSerializable(ARG_CATE_LIST);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog's title bar is removed before inflation, and the layout supplies its own
        // title view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.layout_third_cate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.mTxtTitleSecondCate);
        categoryListView = (ListView) view.findViewById(R.id.mListCategory3);
        initCategoryList();
    }

    /**
     * 初始化ListView：设置数据集、绑定监听
     */
    private void initCategoryList() {
        titleView.setText(title);
        categoryListView.setAdapter(new ThirdCategoryAdapter(categories, getActivity()));
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's getItem result, which is the bean at
                // that index.
                ThirdCategoryBean selectCategoryBean = (ThirdCategoryBean) parent.getItemAtPosition(position);
                if (categoryClickListener != null) {
                    categoryClickListener.onCategoryClick(selectCategoryBean);
                }
                // Dismisses after every tap, whether or not a listener is set.
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /*三级分类适配器*/
    private class ThirdCategoryAdapter extends BaseAdapter {

        private List<ThirdCategoryBean> categories;//三级分类
        private Context context;

        /**
         * Keeps the same list reference the fragment read, not a copy.
         */
        public ThirdCategoryAdapter(List<ThirdCategoryBean> lists, Context context) {
            this.categories = lists;
            this.context = context;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so the click handler relies on the position instead.
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused: the ViewHolder stored as the row's tag avoids repeating
            // findViewById for recycled views.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.second_category_item, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.txt_firstCategory);
                holder.checkMark = (ImageView) convertView.findViewById(R.id.check_mark);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (categories != null) {
                holder.nameText.setText(categories.get(position).getName());
                // The check mark background is set in both branches, so a reused row never keeps
                // the previous item's state.
                if (categories.get(position).isChecked()){
                    holder.checkMark.setBackgroundResource(R.drawable.check);
                }else {
                    holder.checkMark.setBackgroundResource(R.drawable.check_no);
                }
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView nameText;
            public ImageView checkMark;
        }
    }

    /**
     * 三级分类选中事件监听
     */
    public interface OnThirdCategoryClickListener {
        /**
         * Event：分类选中
         * @param categoryBean 三级分类对象
         */
        void onCategoryClick(ThirdCategoryBean categoryBean);
    }
}
