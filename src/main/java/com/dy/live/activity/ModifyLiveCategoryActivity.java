/*
 * Lets the user pick a live-stream category in three levels. Start-up loads the first-level list,
 * checks its first entry and loads that entry's second-level list. Tapping a second-level item
 * loads its third-level children and shows them in a dialog fragment; if there are none, the
 * second-level tag itself is taken. In normal mode the choice is sent with updateRoomCate, copied
 * into the shared room bean, and the activity finishes with RESULT_OK. When isForApply is set,
 * nothing is saved: the choice goes back only as result extras, and the activity stays open.
 */
package com.dy.live.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.dy.live.adapter.FirstCategoryAdapter;
import com.dy.live.adapter.SecondCategoryAdapter;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.api.HttpCallbackArray;
import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.bean.RoomBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.fragment.ThirdCategoryDialogFragment;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.dialog.IDismissListener;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.ToastUtils;

/**
 * Registers itself as the third-level dialog's click listener, so onCategoryClick is where a
 * third-level pick arrives.
 */
public class ModifyLiveCategoryActivity extends BaseActivity implements CategoryParams, ThirdCategoryDialogFragment.OnThirdCategoryClickListener {
    public static final String TAG = "ZC_ModifyLiveCategoryActivity";
    private boolean isForApply = false; // 申请房间时的修改
    private TextView currentCategoryView; // 顶部显示当前分类名称
    private RecyclerView firstCategoryRecycler;
    private RecyclerView secondCategoryRecycler;
    private FirstCategoryAdapter firstCategoryAdapter;
    private SecondCategoryAdapter secondCategoryAdapter;
    /**
     * Written on each second-level tap and read later by onCategoryClick, which pairs it with the
     * chosen third-level id; a pick always uses the most recently tapped second-level tag.
     */
    private String selectedTagId = ""; // 已选中的二级分类id
    private boolean isVertical; // 是否是竖屏直播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获取开播时的横竖屏标志
        isVertical = getIntent().getBooleanExtra("isVertical", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        int layoutId;
        // Orientation and layout are chosen together, so a landscape stream always gets the
        // landscape layout.
        if (isVertical) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutId = R.layout.activity_change_category;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutId = R.layout.activity_change_category_land;
        }
        return layoutId;
    }

    @Override
    protected void initData() {
        // Defaults to false, which is normal mode where the choice is saved to the server.
        isForApply = getIntent().getBooleanExtra("isForApply", false);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.actionbar_title)).setText(R.string.title_liveCategory);
        currentCategoryView = (TextView) findViewById(R.id.mTxtCurrentCategory);
        // Shows the temporary category passed in "tmpCate", but afterViews runs
        // showCurrentCategory afterwards, which replaces this text whenever a room bean exists.
        if(isForApply){
            String loginTmpCate = getIntent().getStringExtra("tmpCate");
            currentCategoryView.setText(loginTmpCate);
        }

        initFirstCategoryList();
        initSecondCategoryList();
    }

    private void initSecondCategoryList() {
        secondCategoryRecycler = (RecyclerView) findViewById(R.id.cate2_recyclerview);
        secondCategoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        secondCategoryAdapter = new SecondCategoryAdapter(new ArrayList<SecondCateGoryBean>(), this);
        secondCategoryAdapter.setOnItemClickListener(new SecondCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SecondCateGoryBean item) {
                // Repeated quick taps are dropped, so one tap starts only one third-level request.
                if (UIUtils.isFastClick()) {
                    return;
                }
                selectedTagId = item.getTagId();
                String tagName = item.getTag_name();
                // 加载分类信息
                loadThirdCategories(selectedTagId, tagName);
            }
        });
        secondCategoryRecycler.setAdapter(secondCategoryAdapter);
        secondCategoryRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    private void initFirstCategoryList() {
        firstCategoryRecycler = (RecyclerView) findViewById(R.id.cate1_recyclerview);
        firstCategoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        firstCategoryAdapter = new FirstCategoryAdapter(new ArrayList<FirstCategoryBean>(), this);
        firstCategoryAdapter.setOnItemClickListener(new FirstCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FirstCategoryBean item) {
                if (UIUtils.isFastClick()) {
                    return;
                }
                // This load passes true for showLoading because the user started it; the start-up
                // load passes false and reuses the dialog that is already open.
                loadSecondCategories(item.getCateId() , item.getShortName() , true );

            }
        });
        firstCategoryRecycler.setAdapter(firstCategoryAdapter);
        firstCategoryRecycler.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void afterViews() {
        // 显示当前直播分类
        showCurrentCategory();
        // 加载第一层分类信息
        loadFirstCategories();
    }

    private void showCurrentCategory() {
        RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
        if(roomBean==null) return;
        // Builds "game-child". For example, game "A" and child "B" show "A-B", game "A" with an
        // empty child shows "A", and an empty game with child "B" shows "-B".
        currentCategoryView.setText(TextUtils.isEmpty(roomBean.getGameName())?"":UserRoomInfoManager.getInstance().getRoomBean().getGameName());
        //子类型
        if(!TextUtils.isEmpty(roomBean.getChildName())){
            currentCategoryView.append("-"+roomBean.getChildName());
        }

    }

    // 加载一级分类
    private void loadFirstCategories() {
        // The dialog can be cancelled, and cancelling it gives RESULT_CANCELED and closes the
        // screen, so a user who will not wait leaves the picker entirely.
        showLoadingDialog(this, getStringById(R.string.text_progressing) , true , new IDismissListener() {
            @Override
            public void onDismiss() {
                ModifyLiveCategoryActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
        DYApiManager.getInstance().loadColumnList(new HttpCallbackArray<FirstCategoryBean>() {
            @Override
            public void onSuccess(List<FirstCategoryBean> result, String resultMsg) {
                // This callback never dismisses the loading dialog. It stays up until the
                // second-level callback closes it, so the two start-up requests share one dialog.
                if (result.size() > 0) {
                    // 更新 adapter
                    firstCategoryAdapter.setItems(result);
                    FirstCategoryBean bean = firstCategoryAdapter.getItem(0);

                    // The first column is marked checked to match the second-level list that is
                    // loaded for it just below.
                    bean.setChecked(true);

                    loadSecondCategories(bean.getCateId(), bean.getShortName() , false);
                }else{
                    ToastUtils.show("分类数据错误,请刷新当前页面...");
                }
            }

            @Override
            public void onFailure(int code, String ex) {
                showToast(ex);
            }
        });
    }

    // 加载二级分类
    private void loadSecondCategories(String cateId, String shortName , boolean showLoading) {
        // The request is not sent if the id or the name is empty. In that case only a toast
        // appears, and no dialog is opened or closed.
        if (TextUtils.isEmpty(cateId) || TextUtils.isEmpty(shortName)) {
            showToast(getStringById(R.string.text_illegal_params));
            return;
        }

        if(showLoading){
            showLoadingDialog(this, getStringById(R.string.text_progressing), true, new IDismissListener() {
                @Override
                public void onDismiss() {
                    ModifyLiveCategoryActivity.this.setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }

        DYApiManager.getInstance().loadColumnDetail(cateId, shortName, new HttpCallbackArray<SecondCateGoryBean>() {
            @Override
            public void onSuccess(List<SecondCateGoryBean> result, String resultMsg) {
                dismissDialog();
                // An empty result leaves the previous second-level items on screen instead of
                // clearing them.
                if (result.size() > 0) {
                    secondCategoryAdapter.setItems(result);
                }
            }

            @Override
            public void onFailure(int code, String ex) {
                dismissDialog();
                showToast(ex);
            }
        });
    }

    // 加载三级分类
    private void loadThirdCategories(final String tagId, final String tagName) {
        if (TextUtils.isEmpty(tagId) || TextUtils.isEmpty(tagName)) {
            showToast(getStringById(R.string.text_illegal_params));
            return;
        }
        showLoadingDialog(this, getStringById(R.string.text_progressing));
        DYApiManager.getInstance().loadChildCates(tagId, new HttpCallbackArray<ThirdCategoryBean>() {
            @Override
            public void onSuccess(List<ThirdCategoryBean> result, String resultMsg) {
                // When children exist, the dialog is closed before the fragment is shown, and the
                // fragment's picks come back through onCategoryClick.
                if (result.size() > 0) {
                    dismissDialog();
                    ThirdCategoryDialogFragment dialogFragment = ThirdCategoryDialogFragment.newInstance(tagName, result);
                    dialogFragment.setCategoryClickListener(ModifyLiveCategoryActivity.this);
                    dialogFragment.show(getFragmentManager(), TAG);
                } else {
                    // 没有三级分类 直接保存此类型
                    if (!isForApply) {
                        // "0" stands for the third-level id when there is none. showLoading is
                        // false because the dialog opened above is still showing, and
                        // saveCategory's callbacks dismiss it.
                        saveCategory(tagId, "0", tagName, false);
                    } else {
                        // In apply mode the result is set but the activity is not finished. The
                        // user leaves by going back, and goBack leaves this RESULT_OK in place
                        // because isForApply is true.
                        dismissDialog();
                        currentCategoryView.setText(tagName);
                        Intent data = new Intent();
                        data.putExtra("apply_tagId", tagId);
                        data.putExtra("apply_tagName", tagName);
                        ModifyLiveCategoryActivity.this.setResult(RESULT_OK, data);
                    }
                }
            }

            @Override
            public void onFailure(int code, String ex) {
                showToast(getString(R.string.toast_data_error));
                dismissDialog();
            }
        });
    }


    // 三级分类检索的点击事件
    @Override
    public void onCategoryClick(ThirdCategoryBean categoryBean) {
        // Fast repeat taps and null beans are both ignored, so neither can start a second save.
        if (UIUtils.isFastClick() || categoryBean == null) {
            return;
        }
        String cateId = categoryBean.getId();
        String cateName = categoryBean.getName();
        if (!isForApply) {
            // dy直接修改直播分类信息，申请直播不走这个
            saveCategory(selectedTagId, cateId, cateName, true);
        } else {
            currentCategoryView.setText(cateName);
            Intent intent = new Intent();
            // Unlike the path with no third level, this result also carries apply_3ID, so the
            // caller can tell whether a third level was chosen.
            intent.putExtra("apply_tagId", selectedTagId);
            intent.putExtra("apply_3ID", cateId);
            intent.putExtra("apply_tagName", cateName);
            setResult(RESULT_OK, intent);
        }
    }

    // 直接修改时直接保存此分类信息
    private void saveCategory(String tagId, String cate3Id, final String tagName, boolean showLoading) {
        // The "0" placeholder is not empty, so it passes this check.
        if (TextUtils.isEmpty(tagId) || TextUtils.isEmpty(cate3Id) || TextUtils.isEmpty(tagName)) {
            showToast(getString(R.string.text_illegal_params));
            return;
        }
        if (showLoading) {
            showLoadingDialog(this, getStringById(R.string.text_progressing));
        }
        DYApiManager.getInstance().updateRoomCate(tagId, cate3Id, new HttpCallback() {
            @Override
            public void onSuccess(Object o, String resultMsg) {
                dismissDialog();
                // 保存成功后给room信息赋值
                UserRoomInfoManager.getInstance().getRoomBean().setGameName(tagName);
                currentCategoryView.setText(tagName);
                Intent data = new Intent();
                data.putExtra("tagName", tagName);
                // The result carries only "tagName"; callers in normal mode get neither tag id.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
                dismissDialog();
            }
        });
    }

    // 返回键
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the result code chosen in goBack is still the
        // one applied.
        goBack();
    }

    @Override
    public void goBack() {
        // Normal mode always reports cancellation on back, because a successful save has already
        // finished the activity. Apply mode keeps whatever result a pick set earlier, and that is
        // RESULT_OK with the apply extras once a choice has been made.
        if (!isForApply) {
            setResult(RESULT_CANCELED);
        }
        super.goBack();
    }
}
