/*
 * Describes the face-initialisation call and parses its reply into a FaceGen. The constructor
 * fills the inherited appId, method, version and params fields before encode is used.
 * decodeFaceGen first runs the reply through the base decode, then maps the resulting text onto
 * FaceGen with JsonCodec.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import com.android.moblie.zmxy.antgroup.creditsdk.api.model.FaceGen;
import com.android.moblie.zmxy.antgroup.creditsdk.util.AppUtil;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

public class FaceGenRequest extends BaseInterfaceCoder {
    public FaceGenRequest(String token, String authMsg, String apiKey, String bizType) {

        this.appId = AppUtil.getAppId();
        this.method = "zhima.auth.face.init";
        this.version = "1.0";
        // Values are joined as given: token "t", auth message "m", key "k" and type "b" give
        // "token=t&auth_msg=m&api_key=k&biz_type=b".
        this.params = "token=" + token
                + "&auth_msg=" + authMsg
                + "&api_key=" + apiKey
                + "&biz_type=" + bizType;
    }

    @Override
    public Object decode(String s) {
        return decodeFaceGen(s);
    }

    public FaceGen decodeFaceGen(String response) {
        Logger.get().i("jdoe", "face gen code original response is " + response);
        String responseResult = String.valueOf(super.decode(response));
        Logger.get().i("jdoe", "face gen code response is " + responseResult);
        try {
            FaceGen faceGen = (FaceGen) com.alipay.jsoncodec.JsonCodec.fromJson(responseResult, FaceGen.class);
            // A null result is rethrown so that it lands in the same catch as a parse error, which
            // returns a FaceGen holding the exception message and the fixed unknown-error code.
            if (faceGen == null) {
                throw new RuntimeException("face gen is invalid");
            }

            return faceGen;
        } catch (Exception e) {
            FaceGen faceGen = new FaceGen();
            faceGen.error_message = e.getMessage();
            faceGen.error_code = "ZMCSP.unknown_error";
            return faceGen;
        }
    }
}
