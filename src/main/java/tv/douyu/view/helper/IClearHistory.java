/*
 * Single-method callback; each implementer decides what clearing its history means.
 */
package tv.douyu.view.helper;

/**
 * 清空历史记录
 */
public interface IClearHistory {
    public abstract void clearHistory();
}
