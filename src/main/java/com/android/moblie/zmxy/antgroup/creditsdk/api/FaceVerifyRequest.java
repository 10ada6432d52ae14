/*
 * Describes the face-verification call and turns its reply into a FaceVerify. The constructor sets
 * the inherited appId, method, version and params fields. Both decode and decodeFaceVerify run the
 * reply through the base decode, then map the text with JsonCodec.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import com.android.moblie.zmxy.antgroup.creditsdk.api.model.FaceVerify;
import com.android.moblie.zmxy.antgroup.creditsdk.util.AppUtil;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

public class FaceVerifyRequest extends BaseInterfaceCoder {
    public FaceVerifyRequest(String token, String images, String bizType) {
        this.appId = AppUtil.getAppId();
        this.method = "zhima.auth.face.verify";
        this.version = "1.0";
        // Images come first here; for images "i", token "t" and type "b" the text is
        // "images=i&token=t&biz_type=b".
        this.params = "images=" + images
                + "&token=" + token
                + "&biz_type=" + bizType;

    }

    @Override
    public Object decode(String s) {
        return decodeFaceVerify(s);
    }

    public FaceVerify decodeFaceVerify(String response) {
        Logger.get().i("jdoe", "face verify original response is " + response);
        String responseResult = String.valueOf(super.decode(response));
        try {
            Logger.get().i("jdoe", "face verify response is " + responseResult);
            FaceVerify faceVerify = (FaceVerify) com.alipay.jsoncodec.JsonCodec.fromJson(responseResult, FaceVerify.class);
            // A null result is rethrown so the catch treats it like a parse error, returning a
            // FaceVerify with success false and no error details.
            if (faceVerify == null) {
                throw new RuntimeException("face verify can not decode");
            }

            return faceVerify;
        } catch (Exception e) {
            FaceVerify faceVerify = new FaceVerify();
            faceVerify.success = false;
            return faceVerify;
        }
    }
}
