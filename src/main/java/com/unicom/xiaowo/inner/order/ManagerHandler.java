/*
 * Runs on the looper thread of the OrderManager that created it and turns sendLogEvent messages
 * into statistics reports through ResultSender.
 */
package com.unicom.xiaowo.inner.order;

import android.os.Handler;
import android.os.Message;

import com.unicom.xiaowo.inner.ipflow.stats.ResultSender;
import com.unicom.xiaowo.inner.ipflow.entity.ResultInfo;
import com.unicom.xiaowo.inner.ipflow.http.HttpClientUtil;

class ManagerHandler extends Handler {

	final OrderManager manager;

	ManagerHandler(OrderManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The array is {type, subType, result} as built by sendLogEvent: subType becomes the
			// status, result the event code, and type is passed as send's last argument.
			String[] rawData = (String[]) msg.obj;
			// Reuses the client built in initSdk, so log events are expected only after initSdk
			// has run.
			HttpClientUtil.setClient(manager.httpClient);
			ResultInfo resultInfo = new ResultInfo();
			resultInfo.setStatus(rawData[1]);
			resultInfo.setEventCode(rawData[2]);
			// Created lazily on the first event and then reused.
			if (manager.resultSender == null) {
				manager.resultSender = new ResultSender(manager.context);
			}
			manager.resultSender.send(manager.context, resultInfo, rawData[0]);
			break;
		}
	}

}
