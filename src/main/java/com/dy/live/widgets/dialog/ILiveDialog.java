/*
 * Declares what a live dialog offers callers: showing through a FragmentManager, dismissing,
 * querying visibility, and setting listeners, title and content, cancel behaviour and an asset
 * path. The two-argument listener setters take an extra button label string.
 */
package com.dy.live.widgets.dialog;

import android.app.FragmentManager;

/**
 * 主播端对话框的公共接口(BaseFragmentDialog及其子类)
 */
public interface ILiveDialog {

    void show(FragmentManager manager);

    /**
     * 可在任意线程调用的关闭
     */
    void dismissSafely();

    void dismiss();

    boolean isShowing();

    void setSingleButtonListener(ISingleButtonListener listener);

    void setSingleButtonListener(ISingleButtonListener listener, String confirmButtonText);

    void setTwoButtonListener(ITwoButtonListener listener);

    void setTwoButtonListener(ITwoButtonListener listener, String cancelButtonText);

    void setDismissListener(IDismissListener listener);

    void setTitleAndContent(String title, String content);

    void setCancelOptions(boolean canceledOnTouchOutside, boolean cancelable);

    /**
     * assets中的资源路径(如GIF动画)
     */
    void setAssetPath(String path);
}
