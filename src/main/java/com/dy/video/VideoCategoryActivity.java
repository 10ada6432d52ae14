/*
 * Two-level category picker. afterViews fetches the first-level categories (the short list when
 * the isShort extra is true, the full list otherwise), fills the left list, checks the first entry
 * and shows its children on the right. Tapping a first-level row swaps the second-level list;
 * tapping a second-level row returns cate1id, cate2id and cate2name with RESULT_OK and finishes.
 * The caller reads these in onActivityResult under request code 256.
 */
package com.dy.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dy.live.activity.BaseActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallbackArray;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

public class VideoCategoryActivity extends BaseActivity {

    public static final String TAG = "ZC_ModifyLiveCategoryActivity";

    private VideoFirstCateAdapter firstCateAdapter;
    private VideoSecondCateAdapter secondCateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_category;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        TextView actionBarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionBarTitle.setText("视频分类");
        findViewById(R.id.t1).setVisibility(View.GONE);
        initFirstCateRecycler();
        initSecondCateRecycler();
    }

    @Override
    protected void afterViews() {
        Intent intent = getIntent();
        // A missing extra defaults to false, so the full category list is requested.
        boolean isShort = intent.getBooleanExtra("isShort", false);
        if(isShort){
            requestShortCategories();
        }else{
            requestCategories();
        }
    }

    private void initSecondCateRecycler() {
        RecyclerView cate2Rec = (RecyclerView) findViewById(R.id.cate2_recyclerview);
        cate2Rec.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters start empty and are filled when a request returns; onCategoriesLoaded uses
        // them, so the recyclers must already be set up by then.
        secondCateAdapter = new VideoSecondCateAdapter(new ArrayList<>(), this);
        secondCateAdapter.setOnItemClickListener(new VideoSecondCateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoSecondCateBean bean) {
                // Taps that UIUtils.isFastClick flags are dropped, so a rapid double tap does not
                // set the result twice.
                if (UIUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent();
                // The ids go out as strings because the bean getters return text; the receiver
                // parses them back.
                intent.putExtra("cate1id", bean.getCate1_id());
                intent.putExtra("cate2id", bean.getCate2_id());
                intent.putExtra("cate2name", bean.getCate2_name());
                VideoCategoryActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        cate2Rec.setAdapter(secondCateAdapter);
        cate2Rec.setItemAnimator(new DefaultItemAnimator());
    }

    private void initFirstCateRecycler() {
        RecyclerView cate1Rec = (RecyclerView) findViewById(R.id.cate1_recyclerview);
        cate1Rec.setLayoutManager(new LinearLayoutManager(this));
        firstCateAdapter = new VideoFirstCateAdapter(new ArrayList<>(), this);
        firstCateAdapter.setOnItemClickListener(new VideoFirstCateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoFirstCateBean bean) {
                showSecondCategories(bean);
            }
        });
        cate1Rec.setAdapter(firstCateAdapter);
    }

    private void requestShortCategories() {
        DYApiManager.getInstance().loadFirstCategories(new HttpCallbackArray<VideoFirstCateBean>() {
            @Override
            public void onSuccess(List<VideoFirstCateBean> data, String msg) {
                MasterLog.f("vhua", "requestShortCategoryInfo  list = " + data);
                dismissDialog();
                if (data != null) {
                    onCategoriesLoaded(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request is only logged, and both lists stay empty.
                dismissDialog();
                MasterLog.f("vhua", "requestShortCategoryInfo  error = " + code + "\nmsg = " + msg);
            }
        });
    }

    private void requestCategories() {
        DYApiManager.getInstance().loadVideoCategories(new HttpCallbackArray<VideoFirstCateBean>() {
            @Override
            public void onSuccess(List<VideoFirstCateBean> data, String msg) {
                MasterLog.f("vhua", "getVideoCateInfo  list = " + data);
                dismissDialog();
                if (data != null) {
                    onCategoriesLoaded(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissDialog();
                MasterLog.f("vhua", "getVideoCateInfo  error = " + code + "\nmsg = " + msg);
            }
        });
    }

    private void onCategoriesLoaded(List<VideoFirstCateBean> list) {
        // A null or empty list leaves both columns unchanged.
        if (list == null || list.size() <= 0) {
            return;
        }
        firstCateAdapter.setCateList(list);
        VideoFirstCateBean cate1 = firstCateAdapter.getCate(0);
        // The first category is marked before it is bound, so the adapter draws it selected and
        // records it as checkedCate.
        cate1.setChecked(true);
        showSecondCategories(cate1);
    }

    private void showSecondCategories(VideoFirstCateBean cate1) {
        List<VideoSecondCateBean> cate2 = cate1.getSecondCateList();
        // A null child list keeps the previous second-level entries on screen.
        if (cate2 != null) {
            secondCateAdapter.setBeans(cate2);
        }
    }

}
