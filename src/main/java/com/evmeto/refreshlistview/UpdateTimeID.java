/*
 * Declares one constant, PERSONAL_LETTER, used as one list's last-update-time key.
 */
package com.evmeto.refreshlistview;

/**
 * 下拉刷新列表"上次更新时间"的存储键: 每个列表一个
 */
public enum UpdateTimeID {
    PERSONAL_LETTER
}
