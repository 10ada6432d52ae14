/*
 * Converts the JSON reply bodies of the check-user and flow-info requests into model objects. Both
 * methods return null when the text is not JSON or lacks rescode or resmsg, and the callbacks
 * report that null as code 1.
 */
package com.unicom.xiaowo.inner.ipflow.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.unicom.xiaowo.inner.ipflow.model.CheckUserResult;
import com.unicom.xiaowo.inner.ipflow.model.UserFlowResult;

public class ResponseParser {

    public static CheckUserResult parseCheckResult(String result) {
        CheckUserResult checkUserResult = new CheckUserResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            checkUserResult.setRescode(jsonObject.getString("rescode"));
            checkUserResult.setResmsg(jsonObject.getString("resmsg"));
        } catch (JSONException e) {
            checkUserResult = null;
        }

        return checkUserResult;
    }

    public static UserFlowResult parseFlowResult(String result) {
        UserFlowResult flowResult = new UserFlowResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String rescode = jsonObject.getString("rescode");
            flowResult.setRescode(rescode);
            flowResult.setResmsg(jsonObject.getString("resmsg"));
            // data is read only for rescode 0000, so a non-success reply keeps no data. A success
            // reply without a data array makes the method return null.
            if (rescode.equals("0000")) {
                JSONArray dataArray = jsonObject.getJSONArray("data");
                flowResult.setData(dataArray.toString());
            }
        } catch (JSONException e) {
            flowResult = null;
        }

        return flowResult;
    }

}
