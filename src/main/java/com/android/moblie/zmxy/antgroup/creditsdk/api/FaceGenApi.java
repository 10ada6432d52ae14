/*
 * Asks the remote service to start a face authentication and returns the reply as a FaceGen.
 * generateFace builds a FaceGenRequest from the four stored strings and encodes it into URL
 * parameters. It sends them through the inherited apiProcess and lets the same request object
 * decode the raw reply.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.api.model.FaceGen;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

public class FaceGenApi extends BaseApi {
    private String token;
    private String authMsg;
    private String apiKey;
    private String bizType;

    public FaceGenApi(String token, String authMsg, String apiKey, String bizType) {
        this.token = token;
        this.authMsg = authMsg;
        this.apiKey = apiKey;
        this.bizType = bizType;
    }

    public FaceGen generateFace() {
        FaceGenRequest faceGenRequest =
                new FaceGenRequest(token, authMsg, apiKey, bizType);
        Bundle urlParams = faceGenRequest.encode();

        // Errors from sending or decoding are caught and logged, and the caller gets a FaceGen
        // with success false instead of an exception.
        try {
            String response = apiProcess(urlParams);
            return faceGenRequest.decodeFaceGen(response);
        } catch (Exception e) {
            Logger.get().i("jdoe", "face gen error: " + e.getMessage());

            FaceGen faceGen = new FaceGen();
            faceGen.success = false;
            return faceGen;
        }
    }

    @Override
    public void process() {

    }
}
