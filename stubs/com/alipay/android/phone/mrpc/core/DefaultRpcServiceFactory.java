/* Stand-in for the mobile RPC library's default factory (vendor SDK and its security gateway, not served): the
 * proxies stand in for the remote services, which cannot be reached. Each call answers at once with the
 * service's "not done" answer: a String result is {"success":false}, a result bean is a new, empty instance
 * (nothing reported, nothing listed), a boolean is false. */
package com.alipay.android.phone.mrpc.core;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DefaultRpcServiceFactory implements RpcServiceFactory {

    private static final String TAG = "RpcServiceFactory";

    private final Context context;

    public DefaultRpcServiceFactory(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(final Class<T> serviceInterface, final RpcConfig config) {
        return (T) Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class<?>[]{serviceInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        Log.d(TAG, "rpc " + serviceInterface.getSimpleName() + "." + method.getName()
                                + " to " + config.getUrl() + ": service not available");
                        Class<?> type = method.getReturnType();
                        if (type == String.class) {
                            return "{\"success\":false}";
                        }
                        if (type == boolean.class) {
                            return false;
                        }
                        if (type == void.class) {
                            return null;
                        }
                        if (type.isPrimitive()) {
                            return 0;
                        }
                        return type.newInstance();
                    }
                });
    }
}
