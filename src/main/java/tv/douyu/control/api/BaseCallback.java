package tv.douyu.control.api;

/**
 * Callback for requests whose result is one entity.
 */
public interface BaseCallback<T> {
    /**
     * 请求开始调用
     */
    void onStart();

    /**
     * 请求完成调用
     */
    void onFinish();

    /**
     * 请求失败
     */
    void onFailure(String code, String msg);

    /**
     * 请求成功
     */
    void onSuccess(T data);
}
