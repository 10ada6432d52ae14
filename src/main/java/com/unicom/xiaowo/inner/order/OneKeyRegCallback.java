/*
 * Handles the one_key_reg response that should carry the user's phone number. A usable account
 * caches the number and moves on to the order check. Every other outcome (HTTP failure, error
 * code, empty account, bad JSON) falls back to FlowApi.getPhoneNumberByNetInfo, whose answer
 * arrives in PhoneNumberCallback.
 */
package com.unicom.xiaowo.inner.order;

import android.text.TextUtils;
import android.util.Log;

import com.unicom.xiaowo.inner.ipflow.api.FlowApi;
import com.unicom.xiaowo.inner.ipflow.http.ResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OneKeyRegCallback extends ResponseHandler {
	final OrderManager manager;

	OneKeyRegCallback(OrderManager manager) {
		this.manager = manager;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		FlowApi.getPhoneNumberByNetInfo(this.manager.context,
				this.manager.phoneNumberCallback);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			JSONObject regObj = new JSONObject(responseString)
					.optJSONObject("one_key_reg");
			// Success needs both a "one_key_reg" object and an empty or missing "err_cd".
			if ((regObj != null)
					&& (TextUtils.isEmpty(regObj
							.optString("err_cd")))) {
				if (TextUtils
						.isEmpty(regObj.getString("user_acct"))) {
					FlowApi.getPhoneNumberByNetInfo(this.manager.context,
							this.manager.phoneNumberCallback);
					return;
				}
				this.manager.phoneNumber = regObj
						.getString("user_acct");
				this.manager.notifyResult(9998, "获取手机号码成功，并缓存手机号码："
						+ this.manager.phoneNumber, false);
				OrderManager.config.setPhoneNumber(this.manager.phoneNumber);
				// The encoded form is what queryOrderStatus later sends to the server.
				OrderManager.config.setEncodedPhone(this.manager.encodePhone(
						this.manager.context, this.manager.phoneNumber));
				// Clearing the order info makes checkCacheValid fail, so a newly found number
				// always gets a fresh order query rather than another number's cached answer.
				OrderManager.config.setOrderInfo("");
				this.manager.checkCachedOrder();
				return;
			}
			FlowApi.getPhoneNumberByNetInfo(this.manager.context,
					this.manager.phoneNumberCallback);
			return;
		} catch (JSONException e) {
			Log.e("SdkInit",
					"getPhoneNumber catch JSONException e:"
							+ e.getMessage());
			FlowApi.getPhoneNumberByNetInfo(this.manager.context,
					this.manager.phoneNumberCallback);
		}
	}
}
