package tv.douyu.control.api;

import java.util.List;

/**
 * Callback for requests whose result is a list of entities.
 */
public interface BaseListCallback<T> {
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
     *
     * @param list 该泛型需要是实体类
     */
    void onSuccess(List<T> list);
}
