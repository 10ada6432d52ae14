/*
 * Sends captured face images, with a token and business type, for verification and returns the
 * parsed FaceVerify. verifyFace builds and encodes a FaceVerifyRequest and passes the parameters
 * to the inherited apiProcess. It then decodes the reply with that same request object.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.api.model.FaceVerify;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

public class FaceVerifyApi extends BaseApi {
    private String token;
    private String images;
    private String bizType;

    public FaceVerifyApi(String token, String images, String bizType) {
        this.token = token;
        this.images = images;
        this.bizType = bizType;
    }

    public FaceVerify verifyFace() {
        FaceVerifyRequest faceVerifyRequest =
                new FaceVerifyRequest(token, images, bizType);
        Bundle urlParam = faceVerifyRequest.encode();
        // Errors from sending or decoding are caught and logged, and the caller gets a FaceVerify
        // with success false.
        try {
            String response = apiProcess(urlParam);
            return faceVerifyRequest.decodeFaceVerify(response);
        } catch (Exception e) {
            Logger.get().i("jdoe", "face verify error: " + e.getMessage());
            FaceVerify faceVerify = new FaceVerify();
            faceVerify.success = false;
            return faceVerify;
        }
    }

    @Override
    public void process() {

    }
}
