/*
 * Turns a request into an Android Bundle and turns a server reply back into a plain string. encode
 * reads the four protected fields as they stand at call time, so they must be set beforehand. It
 * AES-encrypts params, RSA-signs the plaintext params and RSA-encrypts the AES key. decode undoes
 * only the AES step, and only when the reply's encrypted flag is set.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.api.model.BasicResult;
import com.android.moblie.zmxy.antgroup.creditsdk.util.AesUtil;
import com.android.moblie.zmxy.antgroup.creditsdk.util.AppUtil;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.util.RsaUtil;

abstract public class BaseInterfaceCoder {

	protected String appId;
	protected String method;
	protected String version;
	protected String params;

	public Bundle encode() {
		Logger.get().d(BaseInterfaceCoder.class.getSimpleName(),"encode");
		Bundle bundle = new Bundle();
		// app_id is added only when set, while method and version are put even when null.
		if (appId != null) {
			bundle.putString("app_id", appId);
		}
		bundle.putString("charset", "UTF-8");
		bundle.putString("base_url", AppUtil.getBaseUrl());
		bundle.putString("method", method);
		bundle.putString("version", version);
		bundle.putString("channel", "appsdk");
		bundle.putString("platform", "zmop");
		try {
			Logger.get().d(BaseInterfaceCoder.class.getSimpleName(),params);
			// All three crypto results are computed before any of the four crypto keys is put. If
			// one step throws, the bundle is still returned, holding only the plain fields.
			String encryptedParams = AesUtil.encrypt(params);
			String sign = RsaUtil.sign(params,
					AppUtil.getSignKey());
			bundle.putString("encrypted_key",
					RsaUtil.encrypt(AesUtil.getKey(),
							AppUtil.getEncryptKey()));
			bundle.putString("encryption_mode", "aes");
			bundle.putString("params", encryptedParams);
			bundle.putString("sign", sign);
		} catch (Exception e) {
			Logger.get().d(BaseInterfaceCoder.class.getSimpleName(),"Rsa or aes error");
			Logger.get().d(BaseInterfaceCoder.class.getSimpleName(),e.getMessage());
		}
		Logger.get().d(BaseInterfaceCoder.class.getSimpleName(),bundle.toString());
		return bundle;
	}

	public Object decode(String response) {
		Logger.get().d(BaseInterfaceCoder.class.getSimpleName(),"decode");
		Object value = null;
		try {
			// A reply that fails to parse or decrypt ends in the catch, and the method then
			// returns null.
			BasicResult back = (BasicResult) com.alipay.jsoncodec.JsonCodec.fromJson(
					response, BasicResult.class);
			if (!back.encrypted) {
				value = back.biz_response;
			} else {
				String biz_response = AesUtil.decrypt(back.biz_response);
				Logger.get().d(BaseInterfaceCoder.class.getSimpleName(),"data back=" + biz_response);
				value = biz_response;
			}
		} catch (Exception e) {
			Logger.get().d(BaseInterfaceCoder.class.getSimpleName(),"decode error");
		}
		return value;
	}

}
