/*
 * Maps the result code of the user check started by OrderManager.queryFlowOrder to a final SDK
 * result code and message.
 */
package com.unicom.xiaowo.inner.order;

import com.unicom.xiaowo.inner.ipflow.listener.CheckUserListener;
import com.unicom.xiaowo.inner.ipflow.model.CheckUserResult;

class AuthResultCallback implements CheckUserListener {

	final OrderManager manager;

	AuthResultCallback(OrderManager orderManager) {
		this.manager = orderManager;
	}

	@Override
	public void onResult(int resultCode, CheckUserResult result) {
		// Cancels the pending 3-second timeout first, so it cannot later report 1003/1011/1012 or
		// set finished after this real answer. Codes not listed here deliver nothing.
		manager.mainHandler.removeCallbacks(manager.timeoutTask);
		switch (resultCode) {
		// 请求成功
		case 0:
			manager.notifyResult(0, "鉴权成功", true);
			break;
		// 没有定购
		case 1:
		case 2:
		case 9999:
			manager.notifyResult(1004, "无订购关系", true);
			break;
		// 用户已定购但流量用完
		case 3:
			manager.notifyResult(1010, "订购套餐流量已用完", true);
			break;
		// 已定购，IDKEY不一致
		case 4:
			manager.notifyResult(1005, "IDKEY不一致，请激活", true);
			break;
		}
	}
}
