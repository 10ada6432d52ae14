/*
 * Wraps three RPC service proxies (bug-track log upload, app-list command fetch and device-data
 * reporting) behind one process-wide instance that is built on first use. The constructor creates
 * all three proxies from a single RpcConfig that points at HttpConstant's URL. If any step throws,
 * the proxies not yet created stay null. getAppList and uploadLog call their proxies directly on
 * the caller's thread. reportDeviceData instead hands the request to a new thread and polls the
 * shared static lastReportResult until it is filled or the wait runs out.
 */
package com.alipay.security.mobile.module.http;

import android.content.Context;
import android.util.Log;

import com.alipay.android.phone.mrpc.core.DefaultRpcServiceFactory;
import com.alipay.android.phone.mrpc.core.RpcConfig;
import com.alipay.android.phone.mrpc.core.RpcServiceFactory;
import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.commonutils.LogUtil;
import com.alipay.security.mobile.module.http.constant.HttpConstant;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.vkeydfp.AppListCmdService;
import com.alipay.tscenter.biz.rpc.vkeydfp.DeviceDataReportService;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.request.DeviceDataReportRequest;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListCmdResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.AppListResult;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.DeviceDataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityRpcClient implements SecurityRpcApi {
	/**
	 * Sole instance, created lazily under the class lock in getInstance.
	 */
	private static SecurityRpcClient instance = null;

	private Context context = null;
	private RpcServiceFactory rpcFactory = null;

	private BugTrackMessageService bugTrackService = null;

	DeviceDataReportService deviceDataReportService = null;
	private AppListCmdService appListCmdService = null;

	/**
	 * Static slot the report thread writes into; reportDeviceData calls are serialised so each
	 * reads the result of its own request.
	 */
	static volatile DeviceDataReportResult lastReportResult = null;

	private SecurityRpcClient(Context context) {
		this.context = context;

		try {
			// All three proxies share this one config, so they all target the same URL. An
			// exception here leaves the later proxies null, and reportDeviceData and uploadLog
			// check for that before use.
			RpcConfig config = new RpcConfig();
			config.setUrl(HttpConstant.getUrl());
			this.rpcFactory = new DefaultRpcServiceFactory(context);
			this.bugTrackService = this.rpcFactory
					.getRpcProxy(BugTrackMessageService.class, config);
			this.deviceDataReportService = this.rpcFactory
					.getRpcProxy(DeviceDataReportService.class, config);
			this.appListCmdService = this.rpcFactory
					.getRpcProxy(AppListCmdService.class, config);
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	/**
	 * The first caller's context is kept. Later calls return the same instance and ignore their
	 * argument. The method is synchronized so that two threads cannot each build an instance.
	 */
	public static synchronized SecurityRpcClient getInstance(Context context) {
		if (instance == null) {
			instance = new SecurityRpcClient(context);
		}
		return instance;
	}

	@Override
	public AppListResult getAppList(String os, String userId, String token,
			String apdid) {
		// Returns null when the proxy call throws. That includes a null appListCmdService, because
		// the resulting NullPointerException is caught as well.
		AppListCmdResult appListCmdResult = null;
		try {
			AppListCmdRequest appListCmdRequest = new AppListCmdRequest();
			appListCmdRequest.os = os;
			appListCmdRequest.apdid = apdid;
			appListCmdRequest.userId = userId;
			appListCmdRequest.token = token;
			appListCmdResult = this.appListCmdService
					.getAppListCmd(appListCmdRequest);
		} catch (Exception e) {
		}
		return appListCmdResult;
	}

	@Override
	public synchronized DeviceDataReportResult reportDeviceData(DeviceDataReportRequest paramDeviceDataReportRequest)
  {
    // A null request returns null without starting any thread.
    DeviceDataReportResult reportResult = null;

    if (paramDeviceDataReportRequest != null)
    {
      if (this.deviceDataReportService != null)
      {
        try
        {
          // Cleared before the thread starts so the poll below cannot pick up an earlier request's
          // result.
          lastReportResult = null;
          new Thread(new DeviceDataReportTask(this, paramDeviceDataReportRequest))
          .start();

          // poll every 50 ms until the report thread stores a result
          for (int i = 300000; 
            (lastReportResult == null) && (i >= 0); i -= 50) {
            // The counter starts at 300000 and drops by 50 for each 50 ms sleep, so the wait is at
            // most 6001 sleeps, about 300 seconds. After that the method returns whatever
            // lastReportResult holds, which is null if nothing was stored.
            Thread.sleep(50L);
          }
        }
        catch (Exception localException) {
          // An interrupted sleep lands here, and the method still returns the current value of
          // lastReportResult.
          LogUtil.logException(localException);
        }
      }
      reportResult = lastReportResult;
    }

    return reportResult;
  }

	@Override
	public boolean uploadLog(String msg) {
		boolean hasUpload = false;

		// A blank message returns false without any network call.
		if (!CommonUtils.isBlank(msg)) {
			if (this.bugTrackService != null) {
				Log.d("APSecuritySdk", "msg:" + msg);
				String uploadLog = null;
				try {
					// Any exception from the call leaves uploadLog null, and the blank check below
					// then treats that as failure.
					uploadLog = this.bugTrackService
							.logCollect(CommonUtils.formatLogMessage(msg));
				} catch (Exception exception) {
				}

				if (!CommonUtils.isBlank(uploadLog)) {
					try {
						// The reply must be JSON whose success field is a Boolean. For example,
						// {"success":true} gives true, while a missing field raises JSONException
						// and gives false.
						JSONObject localJSONObject = new JSONObject(uploadLog);
						hasUpload = ((Boolean) localJSONObject.get("success"))
								.booleanValue();
					} catch (JSONException localJSONException) {
						LogUtil.logException(localJSONException);
						hasUpload = false;
					}
				} else {
					hasUpload = false;
				}

				Log.d("APSecuritySdk", "msg:" + uploadLog);
			} else {
				hasUpload = false;
			}
		}
		return hasUpload;
	}
}
