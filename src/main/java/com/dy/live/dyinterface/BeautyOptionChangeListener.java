/*
 * Receives beauty-filter changes: the on/off state with its types, new values, and completion.
 */
package com.dy.live.dyinterface;

/**
 * 美颜选项 监听
 */
public interface BeautyOptionChangeListener {

    void onBeautyOptionChanged(boolean isEnable, int[] type);

    void onBeautyValuesChanged(int[] values);

    void onBeautyFinish();

}
