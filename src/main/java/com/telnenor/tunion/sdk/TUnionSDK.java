package com.telnenor.tunion.sdk;

import android.content.Context;

import com.telnenor.tunion.core.ServiceManager;
import com.telnenor.tunion.core.TUnionSDKImpl;

/**
 * TUnionSDK 类提供 SDK 引出的 API 接口功能，暨把内部实现层引出这些 API，隐藏 SDK 内部实现层的类型。
 */
public class TUnionSDK implements BaseService {

	/**
	 * 异步初始化 TUnionSDK，初始化结果通过 {@link TUnionSDKInitCallback} 回调通知外部。
	 * 
	 * @param ctx
	 *            Android 环境上下文
	 * @param appKey
	 *            对应 Tunion 的 appKey
	 * @param appSecret
	 *            对应 Tunion 的 appSecret
	 * @param cb
	 *            初始化结果的回调
	 */
	public static synchronized void asyncInit(Context ctx, String appKey,
			String appSecret, TUnionSDKInitCallback cb) {
		// The SDK facade itself is registered under TUnionSDK.class; calls are ignored unless that
		// registration resolves to a TUnionSDKImpl.
		BaseService svr = findService(TUnionSDK.class);
		if (svr != null && svr instanceof TUnionSDKImpl) {
			((TUnionSDKImpl) svr).asyncInit(ctx, appKey, appSecret, cb);
		}
	}

	/**
	 * 查找对应类型的服务实例。<br>
	 * 如果服务实现不存在，将会返回 null。
	 * 
	 * @param serviceClass
	 *            服务类型类引用
	 * @return 服务实现对象的引用，如果未找到，返回 null
	 * @see TUnionSDK#getService(Class)
	 * @see BaseService
	 */
	private static <T> T findService(Class<T> serviceClass) {
		// A null class yields null instead of reaching the service manager.
		return (serviceClass == null ? null : ServiceManager.getInstance().getService(serviceClass));
	}

	/**
	 * 提供服务类型类型引用，探查系统中的服务实现，返回类型化的实例。<br>
	 * <strong>注意：</strong>如果 SDK 尚未初始化， 此方法直接返回 null。
	 * 
	 * @param serviceClass
	 *            服务接口类型的类类型描述，通常是 XxxService.class
	 * @return 类型化的服务实例
	 */
	public static <T> T getService(Class<T> serviceClass) {
		// Returns null until the implementation reports isInited, so callers cannot reach services
		// before asynchronous initialization finishes, even if they are registered.
		BaseService it = findService(TUnionSDK.class);
		return (it != null && it instanceof TUnionSDKImpl
				&& ((TUnionSDKImpl) it).isInited ? findService(serviceClass) : null);
	}

	/**
	 * 控制是否开启 TUnion SDK 相关的调试日志。
	 * 
	 * @param isEnabled
	 *            是否开启调试日志
	 */
	public static void setEnableDebugLog(boolean isEnabled) {
		// Silently does nothing when no TUnionSDKImpl is registered, so the flag is not remembered
		// for a later registration.
		BaseService svr = findService(TUnionSDK.class);
		if (svr != null && svr instanceof TUnionSDKImpl) {
			((TUnionSDKImpl) svr).setEnableDebugLog(isEnabled);
		}
	}

	/**
	 * 通知 SDK 内部实现执行销毁。
	 */
	public static void onDestroy() {
		// Like the other static entry points, a missing or foreign implementation makes this a
		// no-op.
		BaseService svr = findService(TUnionSDK.class);
		if (svr != null && svr instanceof TUnionSDKImpl) {
			((TUnionSDKImpl) svr).onDestroy();
		}
	}

	/**
	 * The facade needs no setup of its own; real initialization goes through asyncInit.
	 */
	@Override
	public void init(final Context ctx) {
		// No operation.
	}
}
