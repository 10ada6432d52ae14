/*
 * Receives the phone number found from network info after one_key_reg gave none. An empty answer
 * ends the run with 1003 and clears the cached number, while a number is cached and leads on to
 * the order check.
 */
package com.unicom.xiaowo.inner.order;

import android.text.TextUtils;

import com.unicom.xiaowo.inner.ipflow.interfaces.PhoneNumberListener;

class PhoneNumberCallback implements PhoneNumberListener {

	final OrderManager manager;

	PhoneNumberCallback(OrderManager manager) {
		this.manager = manager;
	}

	@Override
	public void onPhoneNumber(String phone) {
		if (TextUtils.isEmpty(phone)) {
			manager.notifyResult(1003, "获取手机号码失败", true);
			OrderManager.config.setEncodedPhone("");
			OrderManager.config.setPhoneNumber("");
		} else {
			manager.phoneNumber = phone;
			manager.notifyResult(9998, "获取手机号码成功，并缓存手机号码："+manager.phoneNumber, false);
			OrderManager.config.setPhoneNumber(manager.phoneNumber);
			OrderManager.config.setEncodedPhone(manager.encodePhone(manager.context, manager.phoneNumber));
			// Clearing the order info forces a fresh order query for the new number.
			OrderManager.config.setOrderInfo("");
			manager.checkCachedOrder();
		}
	}
}
