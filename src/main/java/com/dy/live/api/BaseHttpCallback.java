package com.dy.live.api;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * describe：okHttp回调基类
 */

public abstract class BaseHttpCallback extends StringCallback {

}
