/*
 * Turns every error that a service observable reports into an ApiException and routes it to one of
 * two hooks. Both hooks do nothing by default and onCompleted is empty, so a subclass only has to
 * supply onNext and override the hooks it needs. Server answers keep the server's own code, while
 * parse failures and all other failures get the fixed codes of ApiException.
 */
package tv.douyu.core.model.service.utils;

import com.alibaba.fastjson.JSONException;

import douyu.commonlib.utils.Exception.DataException;
import douyu.domain.ApiException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * Subscriber for the service observables. An error answer of the server (a {@link DataException}
 * with its code, or an HTTP error status) goes to {@link #onFailure}; any other error (network,
 * parsing) goes to {@link #onException}.
 */
public abstract class APICallback<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // A DataException carries the error number the server put in its answer, so that number
        // becomes the code.
        if (e instanceof DataException) {
            ApiException exception = new ApiException(e, ((DataException) e).error, e.getMessage());
            onFailure(exception);
        } else if (e instanceof HttpException) {
            ApiException exception = new ApiException(e, ((HttpException) e).code(), e.getMessage());
            onFailure(exception);
        } else if (e instanceof JSONException) {
            // Parse failures and all other failures keep the original throwable as the cause but
            // get fixed codes and messages.
            onException(new ApiException(e, ApiException.PARSE_ERROR, "数据解析错误"));
        } else {
            onException(new ApiException(e, ApiException.UNKNOWN, "网络异常 稍后请重新尝试"));
        }
    }

    /**
     * The server answered with an error.
     */
    protected void onFailure(ApiException e) {
    }

    /**
     * The request failed or its answer could not be read.
     */
    protected void onException(ApiException e) {
    }
}
