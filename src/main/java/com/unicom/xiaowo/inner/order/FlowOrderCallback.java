/*
 * Handles the server's order-relationship query started by OrderManager.queryOrderStatus and
 * updates the cached order info. A found order leads on to the idKey-gated user check, while any
 * other answer ends the flow with 1004.
 */
package com.unicom.xiaowo.inner.order;

import org.json.JSONArray;

import com.unicom.xiaowo.inner.ipflow.listener.UserFlowListener;
import com.unicom.xiaowo.inner.ipflow.model.UserFlowResult;

class FlowOrderCallback implements UserFlowListener {

	final OrderManager manager;

	FlowOrderCallback(OrderManager orderManager) {
		this.manager = orderManager;
	}
	public void onFlowOrderResult(int resultCode, boolean isOrdered,
			UserFlowResult result) {
		JSONArray array = new JSONArray();
		// Three cache outcomes: order info stored (valid for a day), "no_order_info" (a cached
		// negative answer), or "" on a failed query, so the next run queries again.
		if (resultCode == 0) {
			if (isOrdered) {
				if (result.getOrderInfo().length() > 0) {
					// Subtype "0" marks a fresh server query; checkCachedOrder sends "1" for a
					// cache hit.
					manager.sendLogEvent("LogGetFlowOrder", "0", "uone0022");
					manager.notifyResult(9998,
							"查询到订购关系，并缓存：" + result.getOrderInfo(), false);
					array.put(result.getOrderInfo());
					OrderManager.config.setOrderInfo(result.getOrderInfo());
					manager.queryFlowOrder();
				} else {
					OrderManager.config.setOrderInfo("no_order_info");
					manager.notifyResult(1004, "无订购关系", true);
				}
			} else {
				OrderManager.config.setOrderInfo("no_order_info");
				manager.notifyResult(1004, "无订购关系", true);
			}
		} else {
			OrderManager.config.setOrderInfo("");
			manager.notifyResult(1004, "没有获取到订购关系", true);
		}
		// Stamped on every branch, including failure; with order info "" the cache still counts as
		// empty.
		OrderManager.config.setOrderTime(System.currentTimeMillis());
	}
	@Override
	public void onResult(int resultCode, boolean isOrdered, Object result) {
		onFlowOrderResult(resultCode, isOrdered, (UserFlowResult) result);
	}
}
