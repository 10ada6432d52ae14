/*
 * Pages a prebuilt list of views; all paging behavior comes from ViewPager_Adapter.
 */
package tv.douyu.view.view.faceinput;

import android.view.View;

import java.util.List;

import tv.douyu.control.adapter.ViewPager_Adapter;

/**
 * 表情面板的分页适配器: 每页是一个表情宫格
 */
public class FaceVPAdapter extends ViewPager_Adapter {

    public FaceVPAdapter(List<View> views) {
        super(views);
    }
}
