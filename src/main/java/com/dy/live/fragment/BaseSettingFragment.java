package com.dy.live.fragment;

import android.app.Fragment;

/**
 * 设置页面的基类, 只比{@link Fragment} 多了一个抽象方法.
 */
public abstract class BaseSettingFragment extends Fragment {

    /**
     * Subclasses load their stored values into their controls here.
     */
    protected abstract void initSettings();
}
