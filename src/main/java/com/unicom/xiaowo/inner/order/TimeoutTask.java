/*
 * Runs 3 seconds after the phone-number request and reports a timeout for whichever step
 * currentState shows is still pending.
 */
package com.unicom.xiaowo.inner.order;

class TimeoutTask implements Runnable {
	final OrderManager manager;

	TimeoutTask(OrderManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// State 0 means a result was already delivered, so nothing is reported.
		switch (manager.currentState) {
		case 1003:
			manager.notifyResult(1003, "获取手机号码失败", true);
			break;
		case 1011:
			manager.notifyResult(1011, "系统超时", true);
			break;
		case 1012:
			manager.notifyResult(1012, "系统超时", true);
			break;
		}
		// Set in every case, so later callbacks of this run deliver nothing until initSdk runs
		// again.
		manager.finished = true;
	}
}
