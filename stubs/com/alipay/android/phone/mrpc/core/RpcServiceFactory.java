/* Stand-in for the mobile RPC library's service factory (vendor SDK, not served). */
package com.alipay.android.phone.mrpc.core;

public interface RpcServiceFactory {

    <T> T getRpcProxy(Class<T> serviceInterface, RpcConfig config);
}
