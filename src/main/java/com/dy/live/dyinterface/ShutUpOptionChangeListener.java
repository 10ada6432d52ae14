/*
 * Reports shut-up option changes, with the enable state and operations, and closing.
 */
package com.dy.live.dyinterface;

/**
 * 禁言选项 监听
 */
public interface ShutUpOptionChangeListener {

    void onShutUpOptionChanged(boolean isEnable, String[] operations);

    void onShutUpClose();

}
