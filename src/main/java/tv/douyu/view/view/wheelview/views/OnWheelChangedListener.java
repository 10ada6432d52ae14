/*
 * WheelView calls this after its current index changes, passing the old and new index.
 */
package tv.douyu.view.view.wheelview.views;

/**
 * 滚轮当前项改变的回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
