/*
 * Runs the SDK's status check: find the phone number (cached, from one_key_reg, or from network
 * info), then the order relationship (cached for a day or queried), then the idKey user check.
 * Each step is an asynchronous FlowApi/HttpHelper call whose callback class calls back into this
 * object, sharing the static config, phoneNumber, currentState and finished. notifyResult delivers
 * only final codes to the SdkResult; 9998 marks progress messages that are never delivered. A
 * 3-second timeout reports a failure based on currentState.
 */
package com.unicom.xiaowo.inner.order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.unicom.xiaowo.inner.ipflow.api.FlowApi;
import com.unicom.xiaowo.inner.ipflow.system.SdkVersion;
import com.unicom.xiaowo.inner.ipflow.listener.UserFlowListener;
import com.unicom.xiaowo.inner.ipflow.stats.ResultSender;
import com.unicom.xiaowo.inner.ipflow.support.util.AppSettings;
import com.unicom.xiaowo.inner.ipflow.support.util.FlowLog;
import com.unicom.xiaowo.inner.ipflow.http.HttpHelper;
import com.unicom.xiaowo.inner.ipflow.http.ResponseHandler;
import com.unicom.xiaowo.inner.ipflow.util.DeviceUtil;
import com.unicom.xiaowo.inner.ipflow.interfaces.PhoneNumberListener;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.valronor.codec.TripleDesUtil;

import java.nio.charset.UnsupportedCharsetException;
import java.util.IllegalFormatException;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {
	/**
	 * Static so the callback classes can reach it as OrderManager.config; replaced with a fresh
	 * AppSettings on every initSdk.
	 */
	static AppSettings config;
	Context context;
	private SdkResult result;
	private boolean loaded = false;
	/**
	 * The step waiting on a server (1003 phone number, 1011 order, 1012 user check) that
	 * TimeoutTask reports on; reset to 0 after any delivered result.
	 */
	int currentState = 0;
	private String imsi = "";
	String phoneNumber = "";
	/**
	 * Once true, notifyResult delivers nothing until the next initSdk resets it; TimeoutTask sets
	 * it.
	 */
	boolean finished;
	com.loopj.android.http.AsyncHttpClient httpClient;
	ResultSender resultSender;

	/**
	 * Handler() binds to the looper of the thread building this object, so the first
	 * IpFlow.getInstance call must run on a looper thread, normally the main one.
	 */
	Handler mainHandler = new ManagerHandler(this);

	Runnable timeoutTask = new TimeoutTask(this);

	UserFlowListener flowOrderCallback = new FlowOrderCallback(this);

	private ResponseHandler phoneCallback = new OneKeyRegCallback(this);

	PhoneNumberListener phoneNumberCallback = new PhoneNumberCallback(this);

	/*--------------------------------API接口部分-----------------------------------*/

	public int getDebugMode(Context context) {
		if (null == config) {
			config = new AppSettings(context);
		}
		return config.getDebugMode();
	}

	public void setDebugMode(Context context, int debugMode) {
		if (null == config) {
			config = new AppSettings(context);
		}
		FlowLog.info("SET debugMode::" + debugMode);
		config.setDebugMode(debugMode);
	}

	/**
	 * The log masks a non-empty idKey as "***" and shows an empty one as is.
	 */
	public void refreshStatus(Context context, int type, int resultCode, String phoneNumber, String idKey) {
		FlowLog.debug("type=" + type + ", resCode=" + resultCode + ", phoneNumber=" + phoneNumber + ", idKey="
				+ (TextUtils.isEmpty(idKey) ? idKey : "***"));
		// Uses the credentials stored by an earlier initSdk; without all three it stops here.
		if (null == config) {
			config = new AppSettings(context);
		}
		//检查SDK状态
		if (TextUtils.isEmpty(config.getSpid()) || TextUtils.isEmpty(config.getAppid()) || TextUtils.isEmpty(config.getKey())) {
			notifyResult(9998, "请先初始化SDK", false);
			return;
		}

		String success = "";
		switch (type) {
		// 0-订购
		case 0:
			// Order result: on success (resultCode 0) a new idKey is derived by hashing the number
			// plus the current time, which is only done when a number is given.
			if (!TextUtils.isEmpty(phoneNumber)) {
				config.setPhoneNumber(phoneNumber);
				config.setEncodedPhone(encodePhone(context, phoneNumber));
				if (resultCode == 0) {
					config.setIdKey(DeviceUtil.hash(phoneNumber + System.currentTimeMillis()));
				}
			}
			// Clearing the order info and time forces a fresh server query, and storing the
			// current IMSI stops the next initSdk from reporting a changed number.
			if (resultCode == 0) {
				config.setOrderInfo("");
				config.setOrderTime(0L);
				config.setImsi(imsi);
			}
			success = resultCode == 0 ? "订购状态" : "订购";

			// Reruns the whole check with the stored credentials and the listener from the last
			// initSdk, which may be null if init never ran here.
			if (resultCode == 0) {
				initSdk(context, config.getSpid(), config.getAppid(), config.getKey(), result);
			}
			break;
		// 1-退订
		case 1:
			if (!TextUtils.isEmpty(phoneNumber)) {
				config.setPhoneNumber(phoneNumber);
				config.setEncodedPhone(encodePhone(context, phoneNumber));
			}

			if (resultCode == 0) {
				// Unsubscribe success caches a negative answer for a day and drops the idKey, so
				// the next check ends at 1004 without asking the server.
				config.setOrderInfo("no_order_info");
				config.setOrderTime(System.currentTimeMillis());
				config.setIdKey("");
			}
			success = resultCode == 0 ? "退订状态" : "退订";

			if (resultCode == 0) {
				initSdk(context, config.getSpid(), config.getAppid(), config.getKey(), result);
			}
			break;

		// 2-激活
		case 2:
			if (!TextUtils.isEmpty(phoneNumber)) {
				config.setPhoneNumber(phoneNumber);
				config.setEncodedPhone(encodePhone(context, phoneNumber));
			}
			// The literal string "undefined" is ignored, as is an empty key.
			if (!TextUtils.isEmpty(idKey) && !"undefined".equals(idKey)) {
				config.setIdKey(idKey);
			}
			if (resultCode == 0) {
				config.setOrderInfo("");
				config.setOrderTime(0L);
				config.setImsi(imsi);
				success = "激活状态";
			} else {
				success = "激活";
			}

			if (resultCode == 0) {
				initSdk(context, config.getSpid(), config.getAppid(), config.getKey(), result);
			}
			break;
		default:
			break;
		}
		// A 9998 progress message, so the listener never sees it.
		notifyResult(9998, resultCode == 0 ? success + "刷新成功" : success + "失败", false);
	}

	/**
	 * Always returns true; results arrive only through the SdkResult. The reportable codes before
	 * the async steps are 1005 (IMSI changed) and 1003 (no cached number and non-Unicom IMSI).
	 */
	public boolean initSdk(Context context, String spid, String appid, String key, final SdkResult result) {
		this.context = context;
		config = new AppSettings(context);

		config.setSpid(spid);
		config.setAppid(appid);
		config.setKey(key);

		this.result = result;
		loadImsi(context);
		FlowLog.debug("imsi:" + imsi);

		httpClient = new com.loopj.android.http.AsyncHttpClient();
		// 10-second HTTP timeout, separate from the 3-second TimeoutTask.
		httpClient.setTimeout(10000);
		HttpHelper.init(context, httpClient);

		if (!TextUtils.isEmpty(imsi)) {
			sendLogEvent("LogGetImsi", "", "uone0021");
		}

		// Sets the state the timeout reports on and re-enables delivery for this run.
		currentState = 1003;
		finished = false;

		notifyResult(9998, "检查是否缓存过手机号码", false);

		// 缓存H5页面地址
		FlowApi.queryH5UrlList(context, "");

		// A stored IMSI differing from the SIM's stops the run with 1005 before the new IMSI is
		// stored, so each init repeats this until a successful order or activation refresh stores
		// it.
		if (!TextUtils.isEmpty(config.getImsi()) && !imsi.equals(config.getImsi())) {
			notifyResult(1005, "手机号码已变更，请激活", true);
			return true;
		}
		//缓存当前的IMSI
		config.setImsi(imsi);

		// With no cached number, one_key_reg is tried only for a Unicom IMSI.
		if (checkCachedPhone()) {
			checkCachedOrder();
		} else {
			notifyResult(9998, "检查是否为联通号码", false);
			if (DeviceUtil.isUnicomImsi(imsi)) {
				notifyResult(9998, "该手机号码为联通号码", false);
				requestImsiWithTimeout();
			} else {
				notifyResult(1003, "获取手机号码失败", true);
			}
		}
		return true;
	}

	/**
	 * Requires an idKey from an order or activation refresh; without one the run ends with 1005
	 * and no server call.
	 */
	final void queryFlowOrder() {
		if (hasIdKey()) {
			currentState = 1012;
			AuthResultCallback authCallback = new AuthResultCallback(this);
			// 判断是否订购
			FlowApi.checkUser(context, encodePhone(context, phoneNumber), authCallback);
		} else {
			notifyResult(1005, "IDKEY不一致，请激活", true);
		}
	}

	/**
	 * Posting through mainHandler makes the statistics send run on the handler's thread instead of
	 * the caller's.
	 */
	void sendLogEvent(String type, String subType, String result) {
		Message msg = new Message();
		msg.what = 0;
		msg.obj = new String[] { type, subType, result };
		mainHandler.sendMessage(msg);
	}

	/**
	 * Only the first non-9998 result of a run is delivered: finished is set only by the timeout,
	 * but currentState returning to 0 makes the timeout silent. With reportDone the message is
	 * wrapped as JSON {rescode, resmsg, data}, with data holding the page URL list.
	 */
	void notifyResult(int resultCode, String msg, boolean reportDone) {
		if (result != null && !finished && resultCode != 9998) {
			// 回调接口
			if (reportDone) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("rescode", resultCode);
					obj.put("resmsg", msg);
					JSONArray array = buildUrlList(context, resultCode);
					obj.put("data", array);
				} catch (JSONException e) {
				}
				result.onResult(resultCode, obj.toString());
			} else {
				result.onResult(resultCode, msg);
			}
			currentState = 0;
		}
	}

	/**
	 * Entered from initSdk with a cached number, or from either phone-number callback.
	 */
	final void checkCachedOrder() {
		currentState = 1011;

		if (checkCacheValid()) {
			notifyResult(9998, "订购关系已缓存", false);
			// A cached negative answer ends at once; a cached positive one still goes through the
			// idKey user check.
			if ("no_order_info".equals(config.getOrderInfo())) {
				notifyResult(1004, "无订购关系", true);
			} else {
				sendLogEvent("LogGetFlowOrder", "1", "uone0022");
				notifyResult(9998, "有订购关系", false);
				queryFlowOrder();
			}
		} else {
			queryOrderStatus();
		}
	}

	/*--------------------------------内部流程部分-----------------------------------*/

	private void loadImsi(Context context) {
		// Devices below API level 21 use the legacy IMSI getter.
		if (SdkVersion.sdkInt < 21) {
			imsi = DeviceUtil.getImsiLegacy(context);
		} else {
			imsi = DeviceUtil.getImsi(context);
		}
	}

	private void requestOneKeyReg(ResponseHandler callback) {
		JSONObject bodyObj = new JSONObject();
		JSONObject reqObj = new JSONObject();
		try {
			reqObj.put("imsi", imsi);
			bodyObj.put("one_key_reg", reqObj);
			StringEntity entity = new StringEntity(bodyObj.toString(), "UTF-8");
			// A random UUID without hyphens, giving 32 hex characters per request.
			String unikey = UUID.randomUUID().toString().replace("-", "");
			String serverUrl = "one_key_reg?unikey=" + unikey;
			FlowLog.debug("request url: https://gateway.example/user/uac/user/" + serverUrl);
			FlowLog.debug("request param: " + bodyObj.toString());
			// If building the body throws, nothing is posted and only the 3-second timeout, with
			// state 1003, ends the run.
			HttpHelper.post(serverUrl, "one_key_reg", entity, callback);
		} catch (UnsupportedCharsetException e) {
			Log.e("SdkInit",
					"oneKeyRegAndLogin() catch UnsupportedEncodingException e:" + (null == e ? "null" : e.getMessage()));
		} catch (JSONException e) {
			Log.e("SdkInit", "oneKeyRegAndLogin() catch JSONException e:" + (null == e ? "null" : e.getMessage()));
		}
	}

	private boolean hasIdKey() {
		return !TextUtils.isEmpty(config.getIdKey());
	}

	private boolean requestImsiWithTimeout() {
		// The timeout is queued before the request, so it runs even when the request never
		// returns.
		mainHandler.postDelayed(timeoutTask, 3000L);
		requestOneKeyReg(phoneCallback);
		return true;
	}

	private boolean checkCacheValid() {
		boolean valid = false;
		if (TextUtils.isEmpty(config.getOrderInfo())) {
			notifyResult(9998, "订购关系未缓存", false);
		} else {
			// The cache lasts 86400000 ms (24 hours): stored at time T, a check at T plus 90000000
			// ms finds it expired.
			long time = config.getOrderTime();
			// 缓存有效期一天
			if (System.currentTimeMillis() - time > 86400000L) {
				notifyResult(9998, "订购关系缓存已失效", false);
			} else {
				valid = true;
			}
		}
		return valid;
	}

	private void queryOrderStatus() {
		if (TextUtils.isEmpty(phoneNumber)) {
			notifyResult(1003, "获取手机号码失败", true);
		} else {
			notifyResult(9998, "正在查询订购关系", false);
			// Sends the encoded number stored in config, not this.phoneNumber.
			FlowApi.queryUserFlowInfo(context, config.getEncodedPhone(), flowOrderCallback);
		}
	}

	/**
	 * Loads the cached number into phoneNumber as a side effect, which queryOrderStatus and
	 * queryFlowOrder later rely on.
	 */
	private boolean checkCachedPhone() {
		boolean hasPhoneNumber = false;
		phoneNumber = config.getPhoneNumber();
		if (TextUtils.isEmpty(phoneNumber)) {
			notifyResult(9998, "手机号码未缓存", false);
		} else {
			notifyResult(9998, "手机号码已缓存：" + phoneNumber, false);
			hasPhoneNumber = true;
		}
		return hasPhoneNumber;
	}

	String encodePhone(Context context, String phoneNumber) {
		String encodeResult = "";
		if (!TextUtils.isEmpty(phoneNumber)) {
			// An empty number gives "" without calling the cipher; the stored key is the one
			// passed to initSdk.
			encodeResult = TripleDesUtil.encryptBase64(phoneNumber, config.getKey());
		}
		return encodeResult;
	}

	/*--------------------------------接口数据部分-----------------------------------*/

	private JSONArray buildUrlList(Context context, int resultCode) {
		JSONArray array = new JSONArray();
		try {
			String jsonList = config.getH5UrlList();
			// A cached list from FlowApi.queryH5UrlList wins; an empty or "[]" list falls back to
			// the four built-in pages.
			if (!TextUtils.isEmpty(jsonList) && !"[]".equals(jsonList)) {
				Log.i("SdkInit", "Get response url.");
				JSONArray source = new JSONArray(jsonList);
				for (int i = 0; i < source.length(); i++) {
					JSONObject obj = (JSONObject) source.get(i);
					// Each cached entry's JSON text is used as a format string fed phone,
					// "Android", spid and appid, in the same order as formatParams.
					array.put(i, new JSONObject(String.format(obj.toString(), config.getPhoneNumber(), "Android", config.getSpid(), config
							.getAppid())));
				}
			} else {
				Log.i("SdkInit", "Get default url.");
				array = new JSONArray();
				JSONObject obj = new JSONObject();
				obj.put("urlId", "order");
				obj.put("url", formatParams(getServerUrl(), getPagePath(0) + getUrlSuffix(resultCode)));
				array.put(obj);
				obj = new JSONObject();
				obj.put("urlId", "unorder");
				obj.put("url", formatParams(getServerUrl(), getPagePath(1) + getUrlSuffix(resultCode)));
				array.put(obj);
				obj = new JSONObject();
				obj.put("urlId", "active");
				obj.put("url", formatParams(getServerUrl(), getPagePath(2) + getUrlSuffix(resultCode)));
				array.put(obj);
				obj = new JSONObject();
				obj.put("urlId", "flowquery");
				obj.put("url", formatParams(getServerUrl(), getPagePath(3) + getUrlSuffix(resultCode)));
				array.put(obj);
			}
		} catch (JSONException e) {
		} catch (IllegalFormatException e) {
			// A bad format string stops the loop, so the array keeps only the entries built so
			// far.
			notifyResult(9998, "地址出错，请初始化SDK", false);
		}
		return array;
	}

	private String formatParams(String url, String urlPath) {
		return String.format(url + urlPath, config.getPhoneNumber(), "Android", config.getSpid(), config.getAppid());
	}

	private String getServerUrl() {
		String url;
		// Debug mode 0 picks the release server; any other value picks the test server.
		if (config.getDebugMode() == 0) {
			url = "http://api.example/FlowServer/";
		} else {
			url = "http://203.0.113.1:9093/FlowServer/";
		}
		return url;
	}

	private String getUrlSuffix(int resultCode) {
		String suffix = "";

		return suffix;
	}

	private String getPagePath(int type) {
		String path = "";
		// Each path has four %s slots filled by formatParams; the modes differ only in the pid
		// value.
		if (config.getDebugMode() == 0) {
			// 正式环境
			switch (type) {
			case 0: // 订购
				path = "UOne/order.html?phoneNumber=%s&osType=%s&spid=%s&appid=%s&pid=DY0015";
				break;
			case 1: // 退订
				path = "UOne/unorder.html?phoneNumber=%s&osType=%s&spid=%s&appid=%s&pid=DY0015";
				break;
			case 2: // 激活
				path = "UOne/active.html?phoneNumber=%s&osType=%s&spid=%s&appid=%s&pid=DY0015";
				break;
			case 3: // 使用情况
				path = "UOne/flowquery.html?phoneNumber=%s&osType=%s&spid=%s&appid=%s&pid=DY0015";
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				path = "UOne/order.html?phoneNumber=%s&osType=%s&spid=%s&appid=%s&pid=3100000005";
				break;
			case 1:
				path = "UOne/unorder.html?phoneNumber=%s&osType=%s&spid=%s&appid=%s&pid=3100000005";
				break;
			case 2:
				path = "UOne/active.html?phoneNumber=%s&osType=%s&spid=%s&appid=%s&pid=3100000005";
				break;
			case 3:
				path = "UOne/flowquery.html?phoneNumber=%s&osType=%s&spid=%s&appid=%s&pid=3100000005";
				break;
			default:
				break;
			}
		}
		return path;
	}

}
